/*
 * When the new-profile dialog is cancelled, it is removed, so the next showDialog builds a fresh
 * one rather than reusing it.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ProfileCancelListener
    implements DialogInterface.OnCancelListener
{
    private ProfileManager manager;

    ProfileCancelListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.manager.activity.removeDialog(ProfileManager.NEW_PROFILE_DIALOG_ID);
    }

}
