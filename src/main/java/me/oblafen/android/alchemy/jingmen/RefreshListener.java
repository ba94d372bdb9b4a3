/*
 * Steps the shared static Grid1.mode by one on each click, then has the grid apply that mode and
 * rebuild its contents.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class RefreshListener
implements View.OnClickListener
{
    private Grid1 grid;

    RefreshListener( Grid1 grid ){
        this.grid = grid;
    }

    public final void onClick( final View view ){
        Grid1.mode = Grid1.mode + 1;
        grid.applyMode();
        grid.updateGrid();
    }
}
