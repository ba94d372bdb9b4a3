package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class ElementClickListener
implements View.OnClickListener
{
    private ElementRow row;

    ElementClickListener( ElementRow row ){
        this.row = row;
    }

    /**
     * Clicking the checkbox runs ElementCheckListener, so a row click queues or forgets the id the
     * same way a box click does.
     */
    public final void onClick( final View view ){
        // a click on the row toggles its checkbox
        row.findViewById(R.id.checkbox).performClick();
    }
}
