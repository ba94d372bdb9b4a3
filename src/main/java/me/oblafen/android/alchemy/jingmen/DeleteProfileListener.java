/*
 * Handles the list dialog's delete button by discarding the list and asking for confirmation. The
 * row to delete stays in the manager's selectedIndex.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class DeleteProfileListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    DeleteProfileListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.manager.activity.removeDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
        this.manager.activity.showDialog(ProfileManager.CONFIRM_DELETE_DIALOG_ID);
    }

}
