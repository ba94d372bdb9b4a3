/*
 * Handles the list dialog's select button by switching the manager to the profile id of the last
 * tapped row.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ChooseProfileListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;
    /**
     * These ids are in the same order as the dialog's names, so selectedIndex indexes both.
     */
    private String[] profileIds;

    ChooseProfileListener(ProfileManager manager, String[] ids) {
        this.manager = manager;
        this.profileIds = ids;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        this.manager.setProfile(this.profileIds[this.manager.selectedIndex]);
    }

}
