/*
 * Caches one grid bitmap the size of the view and draws it unscaled from the top-left corner, so
 * each draw costs a single bitmap copy.
 */
package com.ixdavio.common.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixdavio.common.android.ATDroidImageUtil;

/**
 * Fills itself with the transparency checkerboard, made again when the view changes size.
 */
public class ATGridBackgroundView extends View {
	private Bitmap _gridImage = null;

	public ATGridBackgroundView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view with no width or height has nothing to show, and returning here means no
		// zero-size bitmap is asked for.
		if (w <= 0 || h <= 0) {
			return;
		}
		if (_gridImage == null || _gridImage.getWidth() != w || _gridImage.getHeight() != h) {
			_gridImage = ATDroidImageUtil.generateTransparancyGridImage(w, h);
		}
		canvas.drawBitmap(_gridImage, 0.0f, 0.0f, null);
	}
}
