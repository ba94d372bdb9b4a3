/*
 * Handles the delete confirmation's no button by reopening the profile list dialog, so the user
 * returns to where the delete began.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class CancelDeleteListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    CancelDeleteListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.manager.activity.showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
    }

}
