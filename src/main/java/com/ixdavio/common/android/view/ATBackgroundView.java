package com.ixdavio.common.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;

/**
 * The image view behind the 3D view. In transparent mode the transparency grid is drawn over the
 * background color and under the image.
 */
public class ATBackgroundView extends ImageView {

	private boolean _bgTransparentMode = false;

	public ATBackgroundView(Context context) {
		super(context);
	}

	public ATBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBGTransparentMode(boolean transparent) {
		_bgTransparentMode = transparent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (_bgTransparentMode) {
			canvas.drawBitmap(AppRunTimeManager.instance().getTransparentBGImage(), 0, 0, null);
		}
		super.onDraw(canvas);
	}
}
