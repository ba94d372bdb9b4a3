/*
 * Sets up the game screen. onCreate keeps a random user id in preferences, reads the version code,
 * gives ElementTile the resources, loads the saved state through ProfileManager and starts a
 * licence check whose callback may later call onLicenseAllowed. onResume copies the default shared
 * preferences into Workspace's fields and statics on every return to the screen, and onPause saves
 * the state again. The static instance lets the static onLicenseAllowed reach the latest Main.
 * Dialogs are built by id in onCreateDialog, and menu items 1 to 6 lead to workspace actions, the
 * profile list and two other screens.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.vending.licensing.LicenseChecker;

import java.util.Locale;

/**
 * The game screen: the workspace with its three buttons, the options menu and the dialogs the
 * listeners open.
 */
public class Main extends Activity {

    public static boolean ready = false;

    /**
     * Set on every onCreate, so it holds the most recently created Main, which onLicenseAllowed
     * uses.
     */
    private static Main instance;
    private static String userId;
    private static int versionCode;
    private static String language;

    public Workspace workspace;
    public ElementTile selectedElement;
    private ProfileManager profileManager;

    public static String getUserId() {
        return userId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Runs once the licence check allowed this copy; only a licensed copy asks for the latest
     * version.
     */
    public static void onLicenseAllowed() {
        // onCreate must have run first, since instance supplies both the context and the Android
        // id; String.valueOf turns a null id into the text "null".
        new VersionCheckTask().execute(userId, versionCode, instance,
                String.valueOf(Build.VERSION.SDK_INT), String.valueOf(instance.getAndroidId()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
        userId = preferences.getString("user_id", null);
        // The id is generated only on the first run and committed at once, so later runs and
        // getUserId see the same value.
        if (userId == null) {
            userId = StringUtils.randomString();
            preferences.edit().putString("user_id", userId).commit();
        }
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the package lookup fails, 0 is reported as the version code.
            versionCode = 0;
        }
        // the discovered set sorts by name, so names must resolve before the workspace exists
        ElementTile.resources = getResources();
        setContentView(R.layout.main);
        workspace = (Workspace) findViewById(R.id.workspace);
        workspace.activity = this;
        // The workspace is linked to this activity before the saved state is loaded into it.
        profileManager = new ProfileManager(this);
        profileManager.loadState();
        findViewById(R.id.button_undo).setOnClickListener(new UndoListener(this));
        findViewById(R.id.button_add).setOnClickListener(new OpenScreenListener(this, Grid1.class));
        findViewById(R.id.button_hints).setOnClickListener(new OpenScreenListener(this, Hints.class));
        // The licence check starts only after the state is loaded; the tests show that drags don't
        // combine until its callback allows.
        new LicenseChecker(this).checkAccess(new LicenseCallback(this));
    }

    public final Workspace getWorkspace() {
        return workspace;
    }

    final String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // settings changed in Preferences take effect here
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        workspace.showTimer = settings.getBoolean("timer", false);
        workspace.vibrationEnabled = settings.getBoolean("vibration", true);
        Workspace.combineOnlyNew = settings.getBoolean("combine_only_new", false);
        Workspace.tapToCombine = settings.getBoolean("tap_to_combine", false);
        workspace.setGridEnabled(settings.getBoolean("grid", true));
        // The mode is stored as a string, so a non-numeric value would throw NumberFormatException
        // here.
        int displayMode = Integer.parseInt(settings.getString("display_mode", "0"));
        // Only a changed mode rebuilds the tiles, so an ordinary resume leaves them as they are.
        if (displayMode != ElementTile.displayMode) {
            // the tiles rebuild their drawables for the new mode
            ElementTile.displayMode = displayMode;
            workspace.reattachElements();
        }
        String newLanguage = settings.getString("language", "");
        // language starts out null, so the first resume in a process always counts as a change,
        // even for the default "".
        if (!newLanguage.equals(language)) {
            // the workspace applies the language on its next first-time draw
            language = newLanguage;
            Workspace.initialized = false;
            workspace.refreshNames();
        }
        // The tick is scheduled on every resume, and each TimerTickTask run schedules the next.
        workspace.scheduleTimerTick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause lets progress survive a restart, as the profile test shows.
        profileManager.saveState();
    }

    public final void showElementInfo(ElementTile tile) {
        selectedElement = tile;
        // A dialog is kept per id once it is created, so removing it makes onCreateDialog build it
        // again for the newly selected tile.
        removeDialog(2);
        showDialog(2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                // Reads selectedElement, so it relies on showElementInfo having set the tile
                // before showDialog(2).
                View view = getLayoutInflater().inflate(R.layout.element_info, null);
                ((TextView) view.findViewById(R.id.combinations)).setText(
                        Html.fromHtml(selectedElement.describeCombinations("<br/>", " = ")));
                String name = selectedElement.getLabel();
                // The lookup runs in the background and fills the inflated view later; the test
                // waits for its progress view to be hidden.
                new WikipediaTask().execute(view, name, Locale.getDefault().getLanguage(), name);
                return new AlertDialog.Builder(this)
                        .setTitle(name)
                        .setIcon(selectedElement.getIconDrawable())
                        .setView(view)
                        .setPositiveButton(R.string.ok, new ResetClickListener(this))
                        .setOnCancelListener(new DialogCancelListener(this))
                        .create();
            // The three profile dialogs are built by ProfileManager under its own ids.
            case ProfileManager.PROFILE_LIST_DIALOG_ID:
                return profileManager.createProfileListDialog();
            case ProfileManager.NEW_PROFILE_DIALOG_ID:
                return profileManager.createNewProfileDialog();
            case ProfileManager.CONFIRM_DELETE_DIALOG_ID:
                return profileManager.createConfirmDeleteDialog();
            // The offer to import progress, with yes and no handled by the two import listeners.
            case 777:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.import_title)
                        .setMessage(R.string.import_message)
                        .setPositiveButton(R.string.yes, new ImportConfirmListener(this))
                        .setNegativeButton(R.string.no, new ImportPromptListener(this))
                        .create();
            // The licence refusal: both the exit button and cancelling the dialog go to exit
            // listeners.
            case 888:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.not_licensed)
                        .setMessage(R.string.not_licensed_message)
                        .setPositiveButton(R.string.exit, new ExitOnClickListener(this))
                        .setOnCancelListener(new ExitOnCancelListener(this))
                        .create();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 6 match the cases in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.shuffle);
        menu.add(0, 2, 0, R.string.clear);
        menu.add(0, 3, 0, R.string.all_elements);
        menu.add(0, 4, 0, R.string.profiles);
        menu.add(0, 5, 0, R.string.suggest);
        menu.add(0, 6, 0, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: workspace.shuffleElements(); return true;
            case 2: workspace.clearElements(); return true;
            case 3: workspace.addAllElements(); return true;
            case 4: showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID); return true;
            case 5: startActivity(new Intent(this, Suggestion.class)); return true;
            case 6: startActivity(new Intent(this, Preferences.class)); return true;
        }
        // Any other item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
