/*
 * Deletes the profile at the list dialog's selected row once the user confirms. It rebuilds the
 * newline-joined name and id lists from preferences without that row and removes that row's saved
 * game keys. It keeps at least one Default entry, switches away if the deleted profile was active,
 * and then reopens the list.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

final class ConfirmDeleteListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    ConfirmDeleteListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Names and ids are two parallel newline-separated lists, so index i in one matches index
        // i in the other.
        String[] names = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles0", "Default").split("\n");
        String[] ids = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles1", "Default").split("\n");

        // The capacity is only a sizing hint. One row is removed, but at least 1 is kept for the
        // Default fallback.
        int capacity = Math.max(1, names.length - 1);
        ArrayList<String> newNames = new ArrayList<String>(capacity);
        ArrayList<String> newIds = new ArrayList<String>(capacity);
        String profile = null;

        for (int i=0; i<names.length; i++) {
            if (i == this.manager.selectedIndex) {
                profile = ids[i];
                // The Default profile keeps its data under an empty prefix, the same rule
                // saveState and loadState use. Deleting Default therefore removes keys such as "."
                // and ",".
                String id = (profile == null || profile.equals("") || profile.equals("Default")) ? "" : profile;

                SharedPreferences.Editor editor = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).edit();
                editor.remove(id + ".");
                editor.remove(id + ".timer");
                editor.remove(id + ",");
                editor.remove(id + "w");
                editor.remove(id + "ww");
                editor.remove(id + "wh");
                editor.commit();
                continue;
            }
            newNames.add(names[i]);
            newIds.add(ids[i]);
        }

        // Deleting the only profile leaves both lists empty, so a Default entry is restored. For
        // example, deleting a lone "Default" row gives "Default" again, with its data cleared.
        if (newNames.size() == 0) {
            newNames.add("Default");
            newIds.add("Default");
        }

        SharedPreferences.Editor editor = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putString("profiles0", TextUtils.join("\n", newNames));
        editor.putString("profiles1", TextUtils.join("\n", newIds));
        editor.commit();

        // The manager switches only when the active profile was deleted, and it moves to the first
        // remaining id. shouldSave is false so the deleted profile's data is not written back.
        if (profile != null && this.manager.profile != null && profile.equals(this.manager.profile)) {
            this.manager.setProfile(newIds.get(0), false);
        }

        // The list dialog is reopened so the user sees the updated rows.
        this.manager.activity.showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
    }

}
