/*
 * Passes a press of the undo button to the workspace of the Main it was built with.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class UndoListener
implements View.OnClickListener
{
    private Main main;

    UndoListener( Main main ){
        this.main = main;
    }

    public final void onClick( final View view ){
        main.workspace.undo();
    }
}
