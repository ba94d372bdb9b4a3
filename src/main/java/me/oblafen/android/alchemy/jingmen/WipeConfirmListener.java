/*
 * Wipes all progress: clears the static discovered, combinations and element collections, resets
 * the workspace timer, blanks the "." and "," keys in the preferences file named Main, and closes
 * the Preferences screen.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class WipeConfirmListener
implements DialogInterface.OnClickListener
{
    private Preferences preferences;

    WipeConfirmListener( final Preferences preferences ){
        this.preferences = preferences;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        Workspace.discovered.clear();
        Workspace.combinations.clear();
        Workspace.elements.clear();
        Workspace.resetTimer();
        SharedPreferences.Editor edit = preferences.getSharedPreferences("Main", Activity.MODE_PRIVATE).edit();
        edit.putString("."  , "");
        edit.putString(","  , "");
        edit.commit();
        preferences.finish();
    }
}
