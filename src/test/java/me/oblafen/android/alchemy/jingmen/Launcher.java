package me.oblafen.android.alchemy.jingmen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric plays the phone. It creates Main as the launcher would, lays the window
 * out at a phone's size, saves the screen to target/screen.png and prints what the screen holds.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The decor view is already laid out at the configured size, so its width and height size
        // the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));                 // the first draw places the tiles
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // icons fade in
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder("Tiles:");
        for (ElementTile tile : Workspace.elements) {
            text.append(' ').append(tile.getLabel());
        }
        // Known elements over the total, for example 4/380 at a fresh start.
        text.append("\n").append(main.getString(R.string.elements_open)).append(": ")
                .append(Workspace.getDiscoveredCount()).append('/').append(ElementTile.getElementCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints the title of any dialog still open, such as the licence refusal.
        if (dialog != null && dialog.isShowing()) {
            text.append("\nDialog: ").append(shadowOf(dialog).getTitle());
        }
        System.out.println(text.append("\nScreen saved to target/screen.png"));
    }
}
