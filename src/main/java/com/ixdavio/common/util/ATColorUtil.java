package com.ixdavio.common.util;

public class ATColorUtil {

	/**
	 * Opaque ARGB int from components 0..1, each rounded to 0..255: (1, 0.5, 0) gives 0xFFFF8000.
	 */
	public static int getIntARGBFromFloatRGB(float r, float g, float b) {
		int ir = (int) (r * 255 + 0.5f);
		int ig = (int) (g * 255 + 0.5f);
		int ib = (int) (b * 255 + 0.5f);
		return 0xFF000000 | (ir << 16) | (ig << 8) | ib;
	}

	/**
	 * Writes red, green and blue of the ARGB colour as 0..1 into frgb[0..2]; alpha is ignored.
	 */
	public static void getFloatRGB(int color, float[] frgb) {
		frgb[0] = ((color >> 16) & 0xFF) / 255f;
		frgb[1] = ((color >> 8) & 0xFF) / 255f;
		frgb[2] = (color & 0xFF) / 255f;
	}
}
