/*
 * When the dialog is cancelled, removes Main's dialog with id 2, resets the selected element's
 * transition and redraws the workspace so the reset shows.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class DialogCancelListener
implements DialogInterface.OnCancelListener
{
    private Main main;

    DialogCancelListener( Main main ){
        this.main = main;
    }

    public final void onCancel( final DialogInterface dialogInterface ){
        main.removeDialog(2);
        main.selectedElement.resetTransition();
        main.workspace.invalidate();
    }
}
