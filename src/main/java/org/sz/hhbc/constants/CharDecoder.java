package org.sz.hhbc.constants;

/**
 * Holds the place of the decoder of StringConstants' hidden strings so that the class compiles;
 * it decodes nothing.
 */
final class CharDecoder {

	/**
	 * Gives the same result for every input; the chars are never read.
	 */
	static String decode(char[] chars) {
		return "";
	}
}
