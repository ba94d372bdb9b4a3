/*
 * When the wipe is declined, saves the wipe preference as false and unchecks its checkbox, so the
 * stored value and the on-screen control agree.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

final class WipeCancelListener
implements DialogInterface.OnClickListener
{
    private Preferences preferences;

    WipeCancelListener( final Preferences preferences ){
        this.preferences = preferences;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        SharedPreferences.Editor edit = this.preferences.settings.edit();
        edit.putBoolean("wipe", false);
        edit.commit();
        ((CheckBoxPreference)this.preferences.getPreferenceScreen().findPreference("wipe")).setChecked(false);
    }
}
