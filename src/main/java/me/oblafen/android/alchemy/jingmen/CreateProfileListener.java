/*
 * Creates a profile from the name typed in the new-profile dialog. It appends the name and a fresh
 * random id to the two parallel preference lists. It then makes the new profile active, which
 * first saves the current profile's state.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

final class CreateProfileListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    CreateProfileListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // 31337 is the id that createNewProfileDialog gives its EditText. The typed name is
        // trimmed before it is used.
        String name = ((TextView) ((AlertDialog) dialog).findViewById(31337)).getText().toString().trim();

        this.manager.activity.removeDialog(ProfileManager.NEW_PROFILE_DIALOG_ID);

        // A blank name creates nothing. The dialog has already been removed at this point.
        if (name == null || name.equals("")) {
            return;
        }

        // The id is 16 random lowercase letters, so its saved data is keyed apart from Default's
        // empty prefix.
        String profile = StringUtils.randomString();

        String names = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles0", "Default");
        names += "\n" + name;

        SharedPreferences.Editor editor = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putString("profiles0", names);

        String ids = this.manager.activity.getPreferences(Activity.MODE_PRIVATE).getString("profiles1", "Default");
        ids += "\n" + profile;
        editor.putString("profiles1", ids);

        editor.commit();

        this.manager.setProfile(profile);
    }

}
