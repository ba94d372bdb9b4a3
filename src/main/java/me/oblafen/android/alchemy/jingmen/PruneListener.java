package me.oblafen.android.alchemy.jingmen;

import android.view.View;

final class PruneListener
implements View.OnClickListener
{
    private Grid1 grid;

    PruneListener( Grid1 grid ){
        this.grid = grid;
    }

    public final void onClick( final View view ){
        for( Object o : grid.elementIds ){
            int id = ((Integer)o).intValue();
            if( !ElementTile.isUniqueId(id) )
                Workspace.markPositioned(((Integer)o).intValue());
        }
        grid.finish();
    }
}
