/*
 * On click, asks the Hints activity to show its managed dialog with id 2.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class HintsClickListener
    implements View.OnClickListener
{
    private Hints hints;

    HintsClickListener(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final void onClick(View view) {
        this.hints.showDialog(2);
    }

}
