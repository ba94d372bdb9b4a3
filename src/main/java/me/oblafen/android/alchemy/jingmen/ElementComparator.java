package me.oblafen.android.alchemy.jingmen;

import java.util.Comparator;

/**
 * Orders element ids by colour group, then name, as the element list's group order does.
 */
final class ElementComparator
implements Comparator
{
    private ElementAdapter adapter;
    private ItemComparator order = new ItemComparator(null);

    ElementComparator( ElementAdapter adapter ){
        this.adapter = adapter;
    }

    /**
     * Every comparison goes through the ItemComparator that was built with null in place of a
     * Grid1.
     */
    public final int compare( final Object one, final Object two ){
        return order.compare(one, two);
    }
}
