/*
 * Orders element ids by their ElementTile names, ignoring case; each argument must be an Integer
 * id or the cast fails.
 */
package me.oblafen.android.alchemy.jingmen;

import java.util.Comparator;

final class ElementNameComparator implements Comparator<Object> {
	@Override
	public final int compare(Object o1, Object o2) {
		String s1 = ElementTile.getName((Integer)o1), s2 = ElementTile.getName((Integer)o2);
		return s1.toLowerCase().compareTo(s2.toLowerCase());
	}
}
