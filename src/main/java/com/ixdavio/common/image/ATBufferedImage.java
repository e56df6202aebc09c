/*
 * Holds an Android Bitmap in a package-visible field and has no behavior of its own.
 */
package com.ixdavio.common.image;

import android.graphics.Bitmap;

public class ATBufferedImage {
	Bitmap _bitmap;
}
