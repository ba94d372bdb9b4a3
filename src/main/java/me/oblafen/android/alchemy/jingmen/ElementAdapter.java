/*
 * Supplies list rows for an array of element ids and builds a new ElementRow for each position
 * asked for.
 */
package me.oblafen.android.alchemy.jingmen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;

public final class ElementAdapter
    extends BaseAdapter
{
    private Context context;
    private Object[] items;

    public ElementAdapter(Context context, Object[] items) {
        super();

        this.context = context;
        this.items = items;
    }

    public final void sortItems(int order) {
        // Only odd orders sort the array, in place, with ElementComparator. For example, 3 sorts,
        // while 2 leaves the order unchanged. A negative odd order gives -1 here and also does
        // nothing.
        switch (order % 2) {
        case 1: Arrays.sort(this.items, new ElementComparator(this)); break;
        }
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        Object item = this.items[position];
        // The convert view is ignored, so every call builds a fresh row. Items must be Integer, or
        // this cast throws.
        return new ElementRow(this.context, (Integer) item);
    }

}
