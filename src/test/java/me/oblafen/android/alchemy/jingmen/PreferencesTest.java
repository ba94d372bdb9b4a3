/*
 * Tests the settings screen together with the game screen, each test running activities through
 * Robolectric under GameRunner. Settings are written straight into the preference widgets or
 * picked with simulated taps and dialog buttons. Main then applies them when it is paused and
 * resumed. The tests check what Main's workspace, ElementTile's statics or a started intent show
 * afterwards.
 */
package me.oblafen.android.alchemy.jingmen;

import static me.oblafen.android.alchemy.jingmen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(GameRunner.class)
public class PreferencesTest {

    /**
     * setup() takes the activity through create, start and resume, so its preference list exists.
     * Each call gives a new Preferences instance.
     */
    private Preferences open() {
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    /** A tap on the row of the preference with the given key. */
    private void click(Preferences preferences, String key) {
        // The preference's order is used as its row index, which holds only while the order number
        // matches the row it fills in the list. idle() then runs the posted click work so that any
        // dialog exists before the caller looks for it.
        int position = preferences.findPreference(key).getOrder();
        preferences.getListView().performItemClick(null, position, position);
        idle();
    }

    @Test
    public void changedSettingsTakeEffectBackOnMain() {
        // Main is built before the settings change, so the change must reach an already running
        // game rather than be read at start.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Preferences preferences = open();
        ((CheckBoxPreference) preferences.findPreference("timer")).setChecked(true);
        ((ListPreference) preferences.findPreference("display_mode")).setValue("3");
        // Pausing and resuming Main is what makes it read the new values; without this the asserts
        // below would see the old settings.
        controller.pause().resume();
        draw(main);
        assertTrue(main.workspace.showTimer);
        assertEquals(3, ElementTile.displayMode);
        assertTrue(ElementTile.isTextMode());
        ((ListPreference) preferences.findPreference("display_mode")).setValue("0");
        controller.pause().resume();
        assertEquals(0, ElementTile.displayMode);
    }

    @Test
    public void aLanguageSwitchSortsTheKnownElementsByTheirNewNames() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        draw(main);
        Resources english = ElementTile.resources;
        Map<String, String> german = Map.of("Water", "Wasser", "Fire", "Feuer", "Air", "Luft", "Earth", "Erde");
        // ElementTile.resources is static, so swapping it changes the names for every tile.
        // getString translates only the four basic names and falls back to the English text for
        // any other id.
        ElementTile.resources = new Resources(english.getAssets(), english.getDisplayMetrics(), english.getConfiguration()) {
            @Override
            public String getString(int id) {
                return german.getOrDefault(english.getString(id), english.getString(id));
            }
        };
        ((ListPreference) open().findPreference("language")).setValue("de");
        controller.pause().resume();
        // After the switch to German the order is by the new names: Erde, Feuer, Luft, Wasser,
        // that is EARTH, FIRE, AIR, WATER. In English it would be AIR, EARTH, FIRE, WATER.
        assertEquals(Arrays.asList(EARTH, FIRE, AIR, WATER), new ArrayList<>(Workspace.discovered));
        assertTrue(Workspace.discovered.contains(AIR));
    }

    @Test
    public void wipeAsksThenStartsOver() {
        Main main = startMain();
        // The license is granted by hand because the LicenseChecker shown here only ever answers
        // dontAllow.
        new LicenseCallback(main).allow();
        ElementTile fire = tile(FIRE);
        // Dropping water on fire's centre makes one new element, so four basics plus one give the
        // 5 checked below.
        drag(main, tile(WATER), fire.getBounds().centerX(), fire.getBounds().centerY());
        Preferences preferences = open();
        click(preferences, "wipe");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling leaves the box unchecked and the progress untouched.
        assertFalse(((CheckBoxPreference) preferences.findPreference("wipe")).isChecked());
        assertEquals(5, Workspace.getDiscoveredCount());
        click(preferences, "wipe");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming closes the settings and empties both the discovered set and the combinations.
        assertTrue(preferences.isFinishing());
        assertEquals(0, Workspace.getDiscoveredCount());
        assertTrue(Workspace.combinations.isEmpty());
        // The next draw sets the game up again, so the four basic elements come back.
        draw(main);
        assertEquals(4, Workspace.getDiscoveredCount());
        assertNotNull(tile(WATER));
    }

    @Test
    public void siteDialogOpensTheSiteWithTheUserId() {
        startMain();
        Preferences preferences = open();
        click(preferences, "site");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts a view intent whose data is the app server's address with i
        // set to Main's user id.
        Intent intent = shadowOf(preferences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app-server.example/?i=" + Main.getUserId(), intent.getDataString());
    }
}
