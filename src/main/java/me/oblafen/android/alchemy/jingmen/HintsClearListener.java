/*
 * Clears the stored hints by writing an empty hints string to the Hints activity's private
 * preferences. It then empties the adapter so the list on screen matches.
 */
package me.oblafen.android.alchemy.jingmen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class HintsClearListener
    implements DialogInterface.OnClickListener
{
    private Hints hints;

    HintsClearListener(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        SharedPreferences.Editor editor = this.hints.getPreferences(Activity.MODE_PRIVATE).edit();

        editor.putString("hints", "");
        editor.commit();

        this.hints.adapter.clear();
    }

}
