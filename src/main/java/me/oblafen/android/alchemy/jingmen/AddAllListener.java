/*
 * Click handler that queues every id in the grid's elementIds onto the workspace, skipping ids
 * ElementTile reports as unique, then closes the grid.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class AddAllListener
implements View.OnClickListener
{
    private Grid1 grid;

    AddAllListener( Grid1 grid ){
        this.grid = grid;
    }

    public final void onClick( final View view ){
        for( int id : grid.elementIds ){
            if( !ElementTile.isUniqueId(id) )
                Workspace.queueElement(id);
        }
        grid.finish();
    }
}
