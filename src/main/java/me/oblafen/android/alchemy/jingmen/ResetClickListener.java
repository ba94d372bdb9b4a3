/*
 * Sets the static Workspace.touchCount back to zero and redraws Main's workspace view so the
 * change shows at once.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.DialogInterface;

final class ResetClickListener
implements DialogInterface.OnClickListener
{
    private Main main;

    ResetClickListener( Main main ){
        this.main = main;
    }

    public final void onClick( final DialogInterface dialogInterface, final int which ){
        Workspace.touchCount = 0;
        main.workspace.invalidate();
    }
}
