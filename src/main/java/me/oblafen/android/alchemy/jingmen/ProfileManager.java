/*
 * Manages named save profiles for the Main activity and saves and restores the game state of each
 * one. Profiles live in preferences as two parallel newline-joined lists, with names in profiles0
 * and ids in profiles1, and the active id under profile. The dialog factories build the list,
 * new-profile and delete dialogs, whose listeners share selectedIndex and call back into
 * setProfile. Each profile's data sits under its id prefix plus a suffix, and the prefix is empty
 * for Default. The suffixes written by saveState, read by loadState and removed by
 * ConfirmDeleteListener must stay the same.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

final class ProfileManager {

    /**
     * These are the managed dialog ids passed to showDialog and removeDialog.
     */
    static final int PROFILE_LIST_DIALOG_ID = 4;
    static final int NEW_PROFILE_DIALOG_ID = 5;
    static final int CONFIRM_DELETE_DIALOG_ID = 6;

    Main activity;
    /**
     * This is the active profile id. Default, empty or null all map to the unprefixed keys.
     */
    String profile;
    /**
     * This is the list dialog row shared by its listeners. It is set when the dialog is built and
     * on each row tap, and read by the select and delete buttons.
     */
    int selectedIndex;

    public ProfileManager(Main main) {
        this.activity = main;
        // Only the active id is read here; restoring its game is left to loadState.
        this.profile = this.activity.getPreferences(Activity.MODE_PRIVATE).getString("profile", "Default");
    }

    public final Dialog createProfileListDialog() {
        String[] profileNames = this.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles0", "Default").split("\n");
        String[] profileIds = this.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles1", "Default").split("\n");

        // The row whose id matches the active profile is preselected, with row 0 as the fallback.
        // For example, ids "Default" and "abc" with profile "abc" check row 1.
        int checkedItem = 0;
        this.selectedIndex = 0;
        if (this.profile != null) {
            for (int j=0; j<profileNames.length; j++) {
                if (profileIds[j].equals(this.profile)) {
                    this.selectedIndex = checkedItem = j;
                    break;
                }
            }
        }

        // The positive button is add and the negative button is select. ChooseProfileListener gets
        // the id array so it can map selectedIndex to an id.
        return new AlertDialog.Builder(this.activity)
            .setTitle(R.string.profiles)
            .setSingleChoiceItems(profileNames, checkedItem, new ProfileSelectListener(this))
            .setPositiveButton(R.string.add, new AddProfileListener(this))
            .setNegativeButton(R.string.select, new ChooseProfileListener(this, profileIds))
            .setNeutralButton(R.string.delete, new DeleteProfileListener(this))
            .create();
    }

    public final void setProfile(String id) {
        this.setProfile(id, true);
    }

    /**
     * Saves the current profile unless shouldSave is false or no profile is set. It then stores
     * the new id as active and loads that profile's state into the workspace.
     */
    public final void setProfile(String id, boolean shouldSave) {
        // Saving must come before profile changes, because saveState writes under the current id's
        // prefix.
        if (this.profile != null && shouldSave) {
            this.saveState();
        }

        this.profile = id;

        SharedPreferences.Editor editor = this.activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putString("profile", this.profile);
        editor.commit();

        this.loadState();
    }

    public final Dialog createNewProfileDialog() {
        EditText textbox = new EditText(this.activity);
        textbox.setSingleLine();
        // CreateProfileListener finds the text box by this id.
        textbox.setId(31337);

        return new AlertDialog.Builder(this.activity)
            .setTitle(R.string.new_profile)
            .setView(textbox)
            .setPositiveButton(R.string.create, new CreateProfileListener(this))
            .setOnCancelListener(new ProfileCancelListener(this))
            .create();
    }

    public final Dialog createConfirmDeleteDialog() {
        return new AlertDialog.Builder(this.activity)
            .setTitle(R.string.are_you_sure)
            .setPositiveButton(R.string.yes, new ConfirmDeleteListener(this))
            .setNegativeButton(R.string.no, new CancelDeleteListener(this))
            .setOnCancelListener(new DeleteCancelListener(this))
            .create();
    }

    /**
     * Writes the workspace under the active profile's prefix and then requests a backup.
     * Discovered ids and the timer go under "." and ".timer", combinations under ",", tile
     * positions under "w", and the size under "ww" and "wh".
     */
    public final void saveState() {
        Workspace workspace = this.activity.getWorkspace();

        String profile = (this.profile == null || this.profile.equals("") || this.profile.equals("Default")) ? "" : this.profile;

        // The saved timer value is whatever stopTimer returns, and stopTimer is called on every
        // save.
        int timer = workspace.stopTimer();

        SharedPreferences.Editor editor = this.activity.getPreferences(Activity.MODE_PRIVATE).edit();

        Object[] items = Workspace.discovered.toArray();
        // Discovered ids and the timer are saved only when there are at least 4 ids. With fewer,
        // any values saved earlier under these keys stay unchanged.
        if (items.length >= 4) {
            String str = "";
            // This builds a comma-joined list; for example, ids 1, 2, 3 and 4 give "1,2,3,4".
            for (int i=0; i<items.length; i++) {
                if (i > 0) {
                    str += ",";
                }
                str += ((Integer) items[i]).toString();
            }
            editor.putString(profile + ".", str);
            editor.putInt(profile + ".timer", timer);
        }

        items = Workspace.combinations.toArray();
        String str = "";
        // loadState splits this value on commas, so a combination that contains a comma would be
        // read back as separate entries.
        for (int i=0; i<items.length; i++) {
            if (i > 0) {
                str += ",";
            }
            str += (String) items[i];
        }

        editor.putString(profile + ",", str);

        str = "";
        for (ElementTile tile: Workspace.elements) {
            // Each tile gets one line in the form id:centerX:topY, such as "12:40:80", which is
            // the form loadState parses.
            str += tile.getId() + ":" + tile.centerX + ":" + tile.topY + "\n";
        }
        editor.putString(profile + "w", str);

        editor.putInt(profile + "ww", workspace.getWidth());
        editor.putInt(profile + "wh", workspace.getHeight());

        editor.commit();

        Log.d("BACKUP", "Scheduling backup");

        try { // BackupManager is looked up by reflection, it may be absent
            // ClassNotFoundException is logged as no manager found. Any other failure is only
            // logged, and the preferences are already committed by then.
            Class<?> clazz = Class.forName("android.app.backup.BackupManager");
            Object managerInstance = clazz.getConstructor(Context.class).newInstance(this.activity);
            clazz.getMethod("dataChanged").invoke(managerInstance);

            Log.d("BACKUP", "Backup requested");
        }
        catch (ClassNotFoundException e) {
            Log.d("BACKUP", "No backup manager found");
        }
        catch (Throwable e) {
            Log.d("BACKUP", "Scheduling backup failed " + e);
            e.printStackTrace();
        }
    }

    /**
     * Finds the display name for an id in the parallel lists and returns "???" when no id matches.
     */
    private String getProfileName(String id) {
        String[] profileNames = this.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles0", "Default").split("\n");
        String[] profileIds = this.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles1", "Default").split("\n");

        for (int j=0; j<profileNames.length; j++) {
            if (profileIds[j].equals(id)) {
                return profileNames[j];
            }
        }
        return "???";
    }

    /**
     * Replaces the workspace with the active profile's saved state. It resets the workspace, then
     * adds discovered ids, combinations, the last size, the tiles and the timer. It reads the same
     * keys saveState writes, and missing keys read as empty or 0.
     */
    public final void loadState() {
        String profile = this.profile;

        // Only a named profile shows the loaded toast. Default and empty both use the empty
        // prefix.
        if (profile != null && !profile.equals("") && !profile.equals("Default")) {
            Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.loaded_profile), getProfileName(this.profile)), Toast.LENGTH_SHORT).show();
        } else {
            profile = "";
        }

        SharedPreferences preferences = this.activity.getPreferences(Activity.MODE_PRIVATE);
        Workspace workspace = this.activity.getWorkspace();

        workspace.resetWorkspace();

        String[] undecoded = preferences.getString(profile + ".", "").split(",");
        for (String id: undecoded) {
            // Empty pieces are skipped, so a missing value adds nothing. A non-numeric piece
            // throws out of loadState.
            if (id == null || id.length() <= 0) {
                continue;
            }
            Workspace.discovered.add(Integer.parseInt(id));
        }

        undecoded = preferences.getString(profile + ",", "").split(",");
        for (String combination: undecoded) {
            if (combination == null || combination.length() <= 0) {
                continue;
            }
            Workspace.combinations.add(combination);
        }

        int width = preferences.getInt(profile + "ww", 0);
        int height = preferences.getInt(profile + "wh", 0);

        // A saved size is applied only when both values are positive; otherwise lastWidth and
        // lastHeight keep their previous values.
        if (width > 0 && height > 0) {
            Workspace.lastWidth = width;
            Workspace.lastHeight = height;
        }

        undecoded = preferences.getString(profile + "w", "").split("\n");
        for (String element: undecoded) {
            // Lines of 3 characters or fewer are skipped, and so is any line that does not split
            // into exactly 3 parts. The shortest accepted line has the form "1:2:3".
            if (element == null || element.length() <= 3) {
                continue;
            }

            String[] split = element.split(":");
            if (split.length != 3) {
                continue;
            }

            int id = Integer.parseInt(split[0]);
            int centerX = Integer.parseInt(split[1]);
            int topY = Integer.parseInt(split[2]);

            // Ids 0 and -1 and negative positions are dropped. Every other tile is spawned and
            // then moved to its saved position.
            if (id == 0 || id == -1 || centerX < 0 || topY < 0) {
                continue;
            }

            ElementTile tile = workspace.spawnElement(id);
            tile.centerX = centerX;
            tile.topY = topY;
        }

        // The timer falls back to 0 when none was saved, for example when fewer than 4 ids were
        // saved.
        workspace.setSeconds(preferences.getInt(profile + ".timer", 0));
    }

}
