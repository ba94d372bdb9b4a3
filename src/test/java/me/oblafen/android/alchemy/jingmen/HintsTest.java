/*
 * Drives the hints screen and the version check against the server the app's tasks call. openHints
 * waits for the first count, which arrives from a background task. The tests cover fetching a hint
 * and the count going down by one, listing and clearing stored hints by long press, a refused
 * fetch shown as an error toast, and a version request once the licence allows.
 */
package me.oblafen.android.alchemy.jingmen;

import static me.oblafen.android.alchemy.jingmen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class HintsTest {

    private Hints openHints() throws Exception {
        Hints hints = Robolectric.buildActivity(Hints.class).setup().get();
        TextView count = (TextView) hints.findViewById(R.id.hints_count);
        // HintCountTask runs in the background, so the test polls until the count text is filled
        // in.
        waitFor(() -> count.getText().length() > 0);
        return hints;
    }

    private int count(Hints hints) {
        // Fails with NumberFormatException if the count text isn't a plain number.
        return Integer.parseInt(((TextView) hints.findViewById(R.id.hints_count)).getText().toString());
    }

    @Test
    public void showsTheCountAndFetchesAHint() throws Exception {
        startMain();
        Hints hints = openHints();
        int before = count(hints);
        assertTrue(before > 0);
        View get = hints.findViewById(R.id.get_a_hint);
        assertEquals(View.VISIBLE, get.getVisibility());
        get.performClick();
        waitFor(() -> hints.adapter.getCount() == 1);
        String hint = hints.adapter.getItem(0);
        // Only the four basics are known, so the hint pairs two of them with an unknown result.
        assertTrue(hint, hint.matches("(Water|Fire|Air|Earth) \\+ (Water|Fire|Air|Earth) = \\?"));
        // A single hint is stored without a colon.
        assertEquals(hint, hints.getPreferences(0).getString("hints", ""));
        // The lower count appears only after a later refresh, so the test waits for it.
        waitFor(() -> count(hints) == before - 1);
        assertEquals(before - 1, count(hints));
    }

    @Test
    public void storedHintsAreListedAndLongPressClearsThem() throws Exception {
        startMain();
        // getPreferences is keyed by the activity class, so hints written through this first
        // instance are what the second instance reads in onCreate.
        Hints first = Robolectric.buildActivity(Hints.class).setup().get();
        first.getPreferences(0).edit().putString("hints", "Water + Fire = ?:Air + Earth = ?").commit();
        Hints hints = openHints();
        assertEquals(2, hints.adapter.getCount());
        hints.findViewById(R.id.list).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "No" leaves both hints in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, hints.adapter.getCount());
        hints.findViewById(R.id.list).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, hints.adapter.getCount());
        // Clearing stores an empty string rather than removing the key.
        assertEquals("", hints.getPreferences(0).getString("hints", null));
        // A tap on the count opens the help dialog, titled with the hints string.
        hints.findViewById(R.id.hints_count).performClick();
        assertEquals(hints.getString(R.string.hints), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aRefusedHintIsShownAsAnError() throws Exception {
        startMain();
        Workspace.discovered.clear();
        Workspace.discovered.add(WATER);                 // the server needs two known names
        Hints hints = openHints();
        new HintFetchTask(hints).execute();
        waitFor(() -> "Error: Invalid server response".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Error: Invalid server response", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hints.adapter.getCount());
    }

    @Test
    public void versionCheckAsksTheServerOnceLicensed() throws Exception {
        java.lang.reflect.Field checked = VersionCheckTask.class.getDeclaredField("checked");
        checked.setAccessible(true);
        checked.set(null, false);                        // asked once a run; earlier tests asked
        Main main = startMain();
        // allow stands in for a licence server's approval.
        new LicenseCallback(main).allow();
        // The HTTP client's log line "1" marks the request; the test polls because it runs in the
        // background.
        waitFor(() -> ShadowLog.getLogsForTag("Alchemy HTTP CLIENT").stream().anyMatch(l -> l.msg.equals("1")));
        assertTrue(ShadowLog.getLogsForTag("Alchemy HTTP CLIENT").stream().anyMatch(l -> l.msg.equals("1")));
    }
}
