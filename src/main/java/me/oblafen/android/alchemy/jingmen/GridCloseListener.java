/*
 * Click handler that only closes the Grid1 activity by calling finish() on it.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class GridCloseListener
implements View.OnClickListener
{
    private Grid1 grid;

    GridCloseListener( Grid1 grid ){
        this.grid = grid;
    }

    public final void onClick( final View view ){
        grid.finish();
    }
}
