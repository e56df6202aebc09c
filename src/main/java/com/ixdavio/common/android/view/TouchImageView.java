package com.ixdavio.common.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image, zooms with two fingers (1x is the fitted size, up to
 * setMaxZoom) and pans with one. The image is kept centred when smaller than the view and
 * cannot be dragged away from an edge when larger.
 */
public class TouchImageView extends ImageView {
	private Matrix _matrix = new Matrix();
	private ScaleGestureDetector _scaleDetector;

	private float _zoom = 1.0f;
	private float _maxZoom = 3.0f;

	private float _lastX = 0.0f;
	private float _lastY = 0.0f;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		_scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setMaxZoom(float maxZoom) {
		_maxZoom = maxZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		int vw = getWidth();
		int vh = getHeight();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float iw = d.getIntrinsicWidth();
		float ih = d.getIntrinsicHeight();
		float scale = Math.min(vw / iw, vh / ih);
		_matrix.setScale(scale, scale);
		_matrix.postTranslate((vw - scale * iw) / 2, (vh - scale * ih) / 2);
		_zoom = 1.0f;
		setImageMatrix(_matrix);
	}

	/**
	 * Centres the image along an axis where it is smaller than the view, otherwise closes any gap
	 * at its edges.
	 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		_matrix.mapRect(rect);
		_matrix.postTranslate(fixOffset(rect.left, rect.right, getWidth()),
				fixOffset(rect.top, rect.bottom, getHeight()));
	}

	private float fixOffset(float start, float end, float viewSize) {
		if (end - start <= viewSize) {
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		_scaleDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_lastX = event.getX();
			_lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Follow the finger that stays down.
			int keep = (event.getActionIndex() == 0) ? 1 : 0;
			_lastX = event.getX(keep);
			_lastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!_scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				_matrix.postTranslate(event.getX() - _lastX, event.getY() - _lastY);
				fixTranslation();
				setImageMatrix(_matrix);
			}
			_lastX = event.getX();
			_lastY = event.getY();
			break;
		default:
			break;
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float newZoom = Math.max(1.0f, Math.min(_maxZoom, _zoom * detector.getScaleFactor()));
			float factor = newZoom / _zoom;
			_zoom = newZoom;
			_matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			fixTranslation();
			setImageMatrix(_matrix);
			return true;
		}
	}
}
