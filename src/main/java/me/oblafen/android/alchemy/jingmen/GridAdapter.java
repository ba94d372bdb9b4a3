/*
 * Backs a BaseAdapter with Grid1's lists: the count and item ids come from grid.itemIds, and each
 * view is the prebuilt entry at the same index of grid.itemViews.
 */
package me.oblafen.android.alchemy.jingmen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class GridAdapter
extends BaseAdapter
{
    private Grid1 grid;

    public GridAdapter( Grid1 grid ){
        this.grid = grid;
    }

    public final int getCount(){
        return grid.itemIds.size();
    }

    public final Object getItem( final int position ){
        return position;
    }

    public final long getItemId( final int position ){
        return grid.itemIds.get(position);
    }

    public final View getView( final int position, final View view, final ViewGroup viewGroup ){
        // Ignores the recycled view and returns the stored view for the position.
        return grid.itemViews.get(position);
    }
}
