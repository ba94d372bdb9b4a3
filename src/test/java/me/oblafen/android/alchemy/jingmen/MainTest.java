/*
 * Robolectric tests of the game screen, run through GameRunner with the Screens helpers for
 * starting Main, drawing, tapping, dragging and finding tiles by element id. A fresh start shows
 * the four basics out of 380 elements, and the licence check ends in the refusal dialog, so tests
 * that combine first call LicenseCallback.allow. Others cover combining by drag and by two taps,
 * undo, drops on the two buttons, menu actions, profiles across a restart, the one-second timer
 * and the import offer from a full game's content provider. Preferences written before startMain
 * take effect because Main.onResume reads them.
 */
package me.oblafen.android.alchemy.jingmen;

import static me.oblafen.android.alchemy.jingmen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class MainTest {

    @Test
    public void startShowsFourTilesAndTheLicenceRefusal() {
        Main main = startMain();
        // Four basic tiles on the workspace, four known elements, and 380 elements in all.
        assertEquals(4, Workspace.elements.size());
        assertNotNull(tile(WATER));
        assertEquals(4, Workspace.getDiscoveredCount());
        assertEquals(380, ElementTile.getElementCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.not_licensed), shadowOf(dialog).getTitle().toString());
        // The positive button is exit, which finishes Main.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nothingCombinesBeforeTheLicenceAllows() {
        Main main = startMain();
        ElementTile fire = tile(FIRE);
        // Water is dropped on Fire's centre, but without the licence callback nothing combines.
        drag(main, tile(WATER), fire.getBounds().centerX(), fire.getBounds().centerY());
        assertNotNull(tile(WATER));
        assertEquals(4, Workspace.getDiscoveredCount());
    }

    @Test
    public void dragCombinesBehindTheLicence() {
        Main main = startMain();
        new LicenseCallback(main).allow();
        ElementTile fire = tile(FIRE);
        drag(main, tile(WATER), fire.getBounds().centerX(), fire.getBounds().centerY());
        // The toast names the pair and the result; Alcohol makes the known count five and replaces
        // the Water tile.
        assertEquals("Water + Fire = Alcohol", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Workspace.getDiscoveredCount());
        assertNull(tile(WATER));
        // The pair is also recorded as combined, with its result id in the array.
        assertTrue(Workspace.isCombined(WATER, FIRE, new int[] {-986054633}));
        // A log line under the tracker's tag records that a combination succeeded.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.equals("/combine/true")));
    }

    @Test
    public void aPairWithNoResultStaysApart() throws Exception {
        Main main = startMain();
        new LicenseCallback(main).allow();
        ElementTile fire = tile(FIRE);
        int x = fire.getBounds().centerX(), y = fire.getBounds().centerY();
        // Two taps on Fire 20 ms apart count as a double tap, which adds a second Fire.
        tap(main, x, y);
        Thread.sleep(20);
        tap(main, x, y);                 // double tap: a second Fire
        assertEquals(5, Workspace.elements.size());
        // The new copy is the last of the five tiles.
        ElementTile copy = Workspace.elements.get(4);
        drag(main, copy, fire.getBounds().centerX(), fire.getBounds().centerY());
        // Fire with Fire has no result, so both tiles stay and nothing new is known.
        assertEquals(5, Workspace.elements.size());
        assertEquals(4, Workspace.getDiscoveredCount());
    }

    @Test
    public void tapToCombineCombinesTwoTappedTiles() {
        // Written before startMain, so onResume sets Workspace.tapToCombine from it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tap_to_combine", true).commit();
        Main main = startMain();
        new LicenseCallback(main).allow();
        ElementTile water = tile(WATER), earth = tile(EARTH);
        tap(main, water.getBounds().centerX(), water.getBounds().centerY());
        tap(main, earth.getBounds().centerX(), earth.getBounds().centerY());
        // Tapping two tiles in turn combines them; the toast lists Earth first.
        assertEquals("Earth + Water = Swamp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void combineOnlyNewRefusesARepeatedCombination() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("combine_only_new", true).commit();
        Main main = startMain();
        new LicenseCallback(main).allow();
        ElementTile earth = tile(EARTH);
        drag(main, tile(AIR), earth.getBounds().centerX(), earth.getBounds().centerY());
        // Air and Earth make Dust, a new element, so the first combination is allowed.
        assertEquals(5, Workspace.getDiscoveredCount());   // Dust is new
        main.workspace.undo();                                  // Air and Earth back, Dust known
        draw(main);
        earth = tile(EARTH);
        drag(main, tile(AIR), earth.getBounds().centerX(), earth.getBounds().centerY());
        // With combine_only_new on, the pair is refused the second time because it has been made
        // already, and Air stays on the workspace.
        assertNotNull(tile(AIR));                               // known result, pair already made
    }

    @Test
    public void doubleTapOnEmptySpaceAddsTheFourBasics() throws Exception {
        Main main = startMain();
        tap(main, 5, 5);
        Thread.sleep(20);
        // A double tap on empty space adds the four basics as one step, so a single undo removes
        // all four.
        tap(main, 5, 5);
        assertEquals(8, Workspace.elements.size());
        main.findViewById(R.id.button_undo).performClick();
        assertEquals(4, Workspace.elements.size());
    }

    @Test
    public void dropOnTheAddButtonDeletesAndUndoBringsItBack() {
        Main main = startMain();
        ElementTile water = tile(WATER);
        // A tile dropped on the add button is deleted.
        dropOn(main, water, main.findViewById(R.id.button_add));
        assertNull(tile(WATER));
        main.findViewById(R.id.button_undo).performClick();
        // Undo brings back the very same tile object.
        assertSame(water, tile(WATER));
        main.findViewById(R.id.button_undo).performClick();
        // A second undo finds an empty history and says so in a toast.
        assertEquals(main.getString(R.string.nothing_to_undo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropOnTheHintsButtonShowsTheElementInfo() throws Exception {
        Main main = startMain();
        // A tile dropped on the hints button opens its info dialog, titled with the element's
        // name.
        dropOn(main, tile(WATER), main.findViewById(R.id.button_hints));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Water", shadowOf(dialog).getTitle().toString());
        View progress = dialog.findViewById(R.id.progress);
        // The article loads in the background; the progress view is hidden once the web view has
        // its content.
        waitFor(() -> progress.getVisibility() == View.GONE);
        WebView web = (WebView) dialog.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p><b>Water</b> is the article"));
        dialog.cancel();
        idle();
        // Cancelling the dialog leaves selectedElement on the Water tile.
        assertSame(main.selectedElement, tile(WATER));
    }

    @Test
    public void menuActionsReachTheWorkspaceAndTheScreens() {
        Main main = startMain();
        // Item 2 clears every tile, and undo restores the four.
        main.onOptionsItemSelected(new RoboMenuItem(2));       // clear
        assertEquals(0, Workspace.elements.size());
        main.workspace.undo();
        assertEquals(4, Workspace.elements.size());
        // Item 3 queues every known element, so after the next draw the four restored tiles are
        // joined by four more.
        main.onOptionsItemSelected(new RoboMenuItem(3));       // put every known element back
        draw(main);
        assertEquals(8, Workspace.elements.size());
        main.onOptionsItemSelected(new RoboMenuItem(6));
        // Item 6 starts Preferences; the add and hints buttons start Grid1 and Hints.
        assertEquals(Preferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.button_add).performClick();
        assertEquals(Grid1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.button_hints).performClick();
        assertEquals(Hints.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profilesKeepTheirOwnProgressAcrossARestart() {
        // The controller is kept so the activity can be paused and destroyed, and onPause saves
        // the state.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        draw(main);
        new LicenseCallback(main).allow();
        ElementTile fire = tile(FIRE);
        // Air on Fire makes a new element, so five are known in the Default profile.
        drag(main, tile(AIR), fire.getBounds().centerX(), fire.getBounds().centerY());
        assertEquals(5, Workspace.getDiscoveredCount());
        main.showDialog(ProfileManager.NEW_PROFILE_DIALOG_ID);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(31337)).setText("Second");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        draw(main);
        assertEquals(4, Workspace.getDiscoveredCount());        // a new profile starts over
        // Pausing saves the second profile as the current one before the restart.
        controller.pause().stop().destroy();

        main = startMain();                                     // restart: still the second profile
        assertEquals(4, Workspace.getDiscoveredCount());
        main.showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 0 and pressing the negative button switches back to Default with its tiles
        // and progress.
        shadowOf(dialog).clickOnItem(0);                        // Default
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(5, Workspace.getDiscoveredCount());
        assertNotNull(tile(-755812327));                        // Energy, where it was left

        main.showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);                        // Second
        // Picking Second and pressing the neutral button asks for confirmation; yes deletes it,
        // leaving Default as the only entry in "profiles0".
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Default", main.getPreferences(0).getString("profiles0", null));
        assertEquals(5, Workspace.getDiscoveredCount());        // Default stays as it was
    }

    @Test
    public void timerTicksOncePerSecondAndShows() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("timer", true).commit();
        Main main = startMain();
        assertTrue(main.workspace.showTimer);
        // seconds is static, so it is reset before the count is checked.
        Workspace.seconds = 0;
        main.workspace.scheduleTimerTick();
        // 3.1 seconds of main-looper time run three one-second ticks, not four.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(3, Workspace.seconds);
    }

    @Test
    public void importOfferBringsInTheFullGamesElements() {
        PackageInfo full = new PackageInfo();
        full.packageName = "com.example.fullgame";
        full.versionCode = 35;
        // An installed package with version code 35 and a provider under its name make the import
        // offer appear once the licence allows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(full);
        Robolectric.buildContentProvider(FullGame.class).create("com.example.fullgame");
        Main main = startMain();
        new LicenseCallback(main).allow();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.import_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The four basics plus the two ids read from the provider make six.
        assertEquals(6, Workspace.getDiscoveredCount());
        // Once the import is accepted, the flag is stored as false so the offer isn't repeated.
        assertFalse(main.getPreferences(0).getBoolean("need_ask_for_import", true));
    }

    /** The full game's content provider: the ids it knows, comma separated, in one cell. */
    public static class FullGame extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"ids"});
            // Two ids with a trailing comma, all in the single "ids" cell.
            cursor.addRow(new Object[] {"124300927,134442983,"});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
