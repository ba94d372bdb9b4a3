/*
 * Finishes the Main activity when any button of the dialog is clicked; the which argument is
 * ignored.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ExitOnClickListener
implements DialogInterface.OnClickListener
{
    private Main main;

    ExitOnClickListener( Main main ){
        this.main = main;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        main.finish();
    }
}
