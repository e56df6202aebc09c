package com.ixdavio.common.android;

/**
 * Holds the color callback; the colors themselves are picked with AmbilWarnaDialog.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
