/*
 * Finishes the Main activity whenever the dialog this listener is registered on gets cancelled.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ExitOnCancelListener
implements DialogInterface.OnCancelListener
{
    private Main main;

    ExitOnCancelListener( Main main ){
        this.main = main;
    }

    public final void onCancel( final DialogInterface dialogInterface ){
        main.finish();
    }
}
