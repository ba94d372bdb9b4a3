/*
 * When the delete confirmation is cancelled, for example with the back key, the profile list
 * dialog is shown again, just as the no button does.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class DeleteCancelListener
    implements DialogInterface.OnCancelListener
{
    private ProfileManager manager;

    DeleteCancelListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.manager.activity.showDialog(ProfileManager.PROFILE_LIST_DIALOG_ID);
    }

}
