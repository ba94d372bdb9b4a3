/*
 * Records the tapped row of the profile list in the manager's selectedIndex, which the select and
 * delete buttons read later.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ProfileSelectListener
    implements DialogInterface.OnClickListener
{
    private ProfileManager manager;

    ProfileSelectListener(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.manager.selectedIndex = whichButton;
    }

}
