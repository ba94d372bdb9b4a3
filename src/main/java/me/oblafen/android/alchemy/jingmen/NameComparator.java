/*
 * Sorts element ids by case-insensitive name, so "air" comes before "Earth"; items that are not
 * Integer make the cast throw.
 */
package me.oblafen.android.alchemy.jingmen;

import java.util.Comparator;

final class NameComparator
implements Comparator
{
    private Grid1 grid;

    NameComparator( Grid1 grid ){
        this.grid = grid;
    }

    public final int compare( final Object o, final Object o2 ){
        return ElementTile.getName((Integer)o).toLowerCase().compareTo(ElementTile.getName((Integer)o2).toLowerCase());
    }
}
