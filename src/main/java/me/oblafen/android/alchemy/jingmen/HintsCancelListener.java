/*
 * Handles a hints dialog button that does nothing itself; the AlertDialog closes by its default
 * behaviour.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class HintsCancelListener
    implements DialogInterface.OnClickListener
{
    private Hints hints;

    HintsCancelListener(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) { }

}
