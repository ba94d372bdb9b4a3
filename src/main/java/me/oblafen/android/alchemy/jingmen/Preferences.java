/*
 * Loads the settings screen from XML and handles two entries: turning on "wipe" opens confirmation
 * dialog 0, and clicking "site" opens dialog 1. onCreateDialog builds these two dialogs, and their
 * listeners act on the answer. Main.onResume reads the saved values whenever the game screen
 * returns.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings Workspace and Main read, the wipe of all progress and the game's site.
 */
public class Preferences extends PreferenceActivity
    implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
    SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        addPreferencesFromResource(R.xml.preferences);
        // Each listener is registered on a single entry, so the callbacks below never have to
        // check which preference fired.
        findPreference("wipe").setOnPreferenceChangeListener(this);
        findPreference("site").setOnPreferenceClickListener(this);
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // checking "wipe" asks first
        if (Boolean.TRUE.equals(newValue)) {
            showDialog(0);
        }
        // Returning true stores the new value at once, before the dialog is answered; what "no"
        // does is left to WipeCancelListener.
        return true;
    }

    public boolean onPreferenceClick(Preference preference) {
        showDialog(1);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.are_you_sure)
                        .setPositiveButton(R.string.yes, new WipeConfirmListener(this))
                        .setNegativeButton(R.string.no, new WipeCancelListener(this))
                        .create();
            case 1:
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.site)
                        .setMessage(R.string.site_message)
                        .setPositiveButton(R.string.ok, new OpenSiteListener(this))
                        .create();
        }
        // Ids other than 0 and 1 give null.
        return null;
    }
}
