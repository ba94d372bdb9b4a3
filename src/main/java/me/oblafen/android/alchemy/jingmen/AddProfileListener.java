/*
 * Handles the profile list's add button by discarding the list dialog and opening the new-profile
 * dialog.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class AddProfileListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    AddProfileListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // removeDialog drops the managed list dialog, so a later showDialog for that id builds a
        // new instance instead of reusing this one.
        this.manager.activity.removeDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
        this.manager.activity.showDialog(ProfileManager.NEW_PROFILE_DIALOG_ID);
    }

}
