package me.oblafen.android.alchemy.jingmen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the game screen as the launcher does and acts on it as a player would. */
final class Screens {

    /**
     * Element ids as ElementTile.getId() returns them. tile() finds a tile by these.
     */
    static final int WATER = 484984156, FIRE = 1541086402, AIR = 1043842739, EARTH = 1682046878;

    static Main startMain() {
        // the workspace keeps its state in statics, which outlive one test
        Main.ready = false;
        Workspace.initialized = false;
        Workspace.lastWidth = 0;
        Workspace.lastHeight = 0;
        Workspace.clearPositions();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drawn once so the tiles are laid out before a test looks them up.
        draw(main);
        return main;
    }

    static void draw(Main main) {
        Workspace w = main.workspace;
        // The bitmap has the workspace's own size, so drawing sees the real bounds.
        w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static ElementTile tile(int id) {
        for (ElementTile t : Workspace.elements) {
            if (t.getId() == id) return t;
        }
        // Null when no tile with that id is on the workspace.
        return null;
    }

    static void touch(Main main, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        main.workspace.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Every event is followed by a frame, so the workspace reacts as it would between real
        // frames.
        draw(main);
    }

    static void tap(Main main, int x, int y) {
        touch(main, MotionEvent.ACTION_DOWN, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
    }

    /** Picks the tile up by its centre and lets it go at (x, y). */
    static void drag(Main main, ElementTile tile, int x, int y) {
        touch(main, MotionEvent.ACTION_DOWN, tile.getBounds().centerX(), tile.getBounds().centerY());
        touch(main, MotionEvent.ACTION_MOVE, x, y);
        touch(main, MotionEvent.ACTION_UP, x, y);
    }

    /** Lets the tile go over the centre of a view outside the workspace, such as a button. */
    static void dropOn(Main main, ElementTile tile, android.view.View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        main.workspace.getLocationOnScreen(origin);
        // Turns the target's centre into workspace coordinates. For example, a 100×50 target at
        // (300, 900) and a workspace at (0, 100) give (350, 825).
        drag(main, tile, at[0] - origin[0] + target.getWidth() / 2, at[1] - origin[1] + target.getHeight() / 2);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for tasks that talk to the stand-in. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up without failing after 200 rounds of 50 ms (about 10 s). The caller's own
        // assertion then reports it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
