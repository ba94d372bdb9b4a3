/*
 * Fills the three fields of the Suggestion screen, presses send and reads the toast the answer
 * produces. The reply comes from the HTTP handler in GameServers, whose /suggest path answers an
 * error unless all three fields are non-blank after trimming.
 */
package me.oblafen.android.alchemy.jingmen;

import static me.oblafen.android.alchemy.jingmen.Screens.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class SuggestionTest {

    private String send(String src1, String src2, String dst) throws Exception {
        Suggestion suggestion = Robolectric.buildActivity(Suggestion.class).setup().get();
        ((TextView) suggestion.findViewById(R.id.src1)).setText(src1);
        ((TextView) suggestion.findViewById(R.id.src2)).setText(src2);
        ((TextView) suggestion.findViewById(R.id.dst)).setText(dst);
        suggestion.findViewById(R.id.send).performClick();
        // Sending does not finish on the main thread at once, so this polls up to 200 times, 50 ms
        // apart. waitFor gives up without failing, so a timeout shows only as a wrong or null
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aFullSuggestionIsThanked() throws Exception {
        assertEquals("Thank you for your suggestion!", send("Water", "Sun", "Rainbow"));
    }

    @Test
    public void anEmptyFieldGivesTheServersError() throws Exception {
        // The second field is empty, so the toast repeats the server's error body word for word.
        assertEquals("Error: fill in all three fields", send("Water", "", "Rainbow"));
    }
}
