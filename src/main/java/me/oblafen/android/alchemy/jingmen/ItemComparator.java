/*
 * Orders element ids by descending fill color, then by descending text color, then by ascending
 * case-insensitive name.
 */
package me.oblafen.android.alchemy.jingmen;

import java.util.Comparator;

final class ItemComparator
implements Comparator
{
    private Grid1 grid;

    ItemComparator( Grid1 grid ){
        this.grid = grid;
    }

    public final int compare( final Object one, final Object two ){
        final int fillColor_one = ElementTile.getFillColor((Integer)one);
        final int fillColor_two = ElementTile.getFillColor((Integer)two);
        int result;
        // Larger color values sort first: with fill colors 5 and 3, the id with 5 gets -1 and
        // comes before the other.
        if( fillColor_one < fillColor_two )
            result = 1;
        else if( fillColor_one > fillColor_two )
            result = -1;
        else {
            final int textColor_one = ElementTile.getTextColor((Integer)one);
            final int textColor_two = ElementTile.getTextColor((Integer)two);
            if( textColor_one < textColor_two )
                result = 1;
            else if( textColor_one > textColor_two )
                result = -1;
            else
                result = ElementTile.getName((Integer)one).toLowerCase().compareTo(ElementTile.getName((Integer)two).toLowerCase());
        }
        return result;
    }
}
