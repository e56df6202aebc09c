/*
 * Hands out one shared generator that builds random strings by drawing each character uniformly
 * from 62 letters and digits with SecureRandom.
 */
package com.ixdavio.common.util;

import java.security.SecureRandom;

public class RandomInfoGenerator {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static RandomInfoGenerator _instance = null;

	private SecureRandom _random = new SecureRandom();

	public static synchronized RandomInfoGenerator instance() {
		if (_instance == null) {
			_instance = new RandomInfoGenerator();
		}
		return _instance;
	}

	/**
	 * A string of len random letters and digits.
	 */
	public String genderateRadomString(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			// nextInt(62) gives an index from 0 to 61. A len of 0 returns an empty string; a
			// negative len throws from the StringBuilder constructor.
			sb.append(CHARS.charAt(_random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
