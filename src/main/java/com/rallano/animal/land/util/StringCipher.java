package com.rallano.animal.land.util;

public class StringCipher {
	/**
	 * Moves every character's code by n, wrapping as a char, so shift(shift(s, -n), n) is s.
	 */
	public static String shift(String s, int n) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] + n);
		}
		return new String(chars);
	}
}
