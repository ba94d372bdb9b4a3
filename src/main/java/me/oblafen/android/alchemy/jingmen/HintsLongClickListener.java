/*
 * On long click, shows the Hints dialog with id 0 and returns true, which marks the event as
 * consumed.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class HintsLongClickListener
    implements View.OnLongClickListener
{
    private Hints hints;

    HintsLongClickListener(Hints hints) {
        this.hints = hints;
    }

    @Override
    public final boolean onLongClick(final View view) {
        this.hints.showDialog(0);
        return true;
    }

}
