/*
 * Tests DataStore's static calls for tile rows and their sync. The @Before step opens the store
 * and empties BitmapDownloader's static cache and queue, which would otherwise carry over between
 * tests. Sync results are read from that cache and queue, from the services started on the
 * application and from the log.
 */
package org.sz.hhbc.database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import me.oblafen.android.alchemy.jingmen.GameRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(GameRunner.class)    // one sandbox for all the tests
public class DataStoreTest {

    private Application app;

    @Before
    public void store() {
        app = RuntimeEnvironment.getApplication();
        new DataStore(app);
        BitmapDownloader.cache.clear();
        BitmapDownloader.queue.clear();
    }

    private static Map<Integer, Integer> map(int... keyValues) {
        Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
        // Arguments alternate key and value, so map(1, 10, 2, 20) gives {1=10, 2=20} in that
        // order. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void savesQueriesUpdatesAndDeletesATilesEntries() {
        assertFalse(DataStore.hasRecords(app));
        DataStore.saveAll("t1", "http://a/1", map(1, 10, 2, 20), 1, "one");
        assertTrue(DataStore.hasRecords(app));
        assertTrue(DataStore.containsKey("t1"));
        assertFalse(DataStore.containsKey("t2"));
        assertEquals(map(1, 10, 2, 20), DataStore.queryMap("t1"));
        DataStore.saveEntry("t1", 2, 7, app);
        DataStore.syncRecords(2);
        // Index 2 of the cached array is the fourth saveAll argument of the tile's first row, 1
        // here. It is not the 2 passed to syncRecords.
        assertEquals("1", BitmapDownloader.cache.get("t1")[2]);   // the first row still has type 1
        DataStore.deleteEntry("t1");
        assertFalse(DataStore.containsKey("t1"));
        // A tile with no rows gives an empty map, not null.
        assertTrue(DataStore.queryMap("t1").isEmpty());
    }

    @Test
    public void syncStartsTheServiceOncePerTileWithItsFirstRow() {
        DataStore.saveAll("t1", "http://a/1", map(1, 10), 4, "one");
        DataStore.saveAll("t1", "http://a/other", map(2, 20), 5, "later");
        DataStore.saveAll("t2", "http://a/2", map(3, 30), 6, "two");
        // t1 is saved twice with different url, id and name. The service is started once for t1,
        // with the first row's values, then for t2, and no third time.
        DataStore.syncRecords(1);
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), first.getComponent().getClassName());
        assertEquals("t1", first.getStringExtra("extra_tile"));
        assertEquals("http://a/1", first.getStringExtra("extra_url"));
        assertEquals("one", first.getStringExtra("name"));
        assertEquals(4, first.getIntExtra("id", 0));
        // The syncRecords argument arrives as extra_type, while the fourth saveAll argument
        // arrives as id.
        assertEquals(1, first.getIntExtra("extra_type", 0));
        assertEquals("t2", shadowOf(app).getNextStartedService().getStringExtra("extra_tile"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void syncCachesEveryTileButDownloadsWhileFewerThanThreeAreQueued() {
        BitmapDownloader.cache.put("t1", new String[] {"t1", "kept", "0", "old"});
        for (int i = 1; i <= 4; i++) DataStore.saveAll("t" + i, "http://a/" + i, map(i, i), 2, "n" + i);
        DataStore.syncRecords(2);
        assertEquals(4, BitmapDownloader.cache.size());
        // An entry already in the cache is not overwritten, yet all four tiles end up cached.
        assertEquals("kept", BitmapDownloader.cache.get("t1")[1]);
        assertArrayEquals(new String[] {"t4", "http://a/4", "2", "n4"}, BitmapDownloader.cache.get("t4"));
        // Four tiles are synced but the queue stops at three, so one tile is cached without being
        // handed on for download.
        assertEquals(3, BitmapDownloader.queue.size());
    }

    @Test
    public void handlerShowsNoticeMinusTenAndDispatchesTheRest() {
        DataStore.handler.sendMessage(Message.obtain(DataStore.handler, -10));
        DataStore.handler.sendMessage(Message.obtain(DataStore.handler, 5));
        shadowOf(Looper.getMainLooper()).idle();
        // -10 shows a toast of the application's label and the notice message joined by a newline.
        // Only the ending is checked because the label comes from the package.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\nNew content is available."));
        // Any other code goes to the Dispatcher, here with type 2.
        assertTrue(ShadowLog.getLogsForTag("Dispatcher").stream().anyMatch(l -> l.msg.equals("code 5 type 2")));
    }
}
