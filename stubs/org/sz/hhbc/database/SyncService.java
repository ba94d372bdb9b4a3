// Stand-in for the ad SDK's download service: downloads nothing, queues the tiles handed to it.
package org.sz.hhbc.database;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {

    public static void download(String tile, Context context, int type, String url, int id, String name) {
        BitmapDownloader.queue.add(tile);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
