package com.ixdavio.common.util.comparator;

import java.util.Comparator;

/**
 * Orders strings from shortest to longest.
 */
public class StringLengthComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		return s1.length() - s2.length();
	}
}
