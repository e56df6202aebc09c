package com.ixdavio.common.android.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the first two fingers: while both are down, each move reports the change of their
 * distance (scale factor) and of their centre since the last move the listener accepted.
 */
public class ATPanZoomGestureDetector {

	/**
	 * Return true from onZoomPan to take the current state as the new start; with false the
	 * change keeps adding up.
	 */
	public static class SimpleOnZoomPanGestureListener {
		public boolean onZoomPan(ATPanZoomGestureDetector detector) {
			return false;
		}
	}

	private SimpleOnZoomPanGestureListener _listener;
	private boolean _inProgress = false;
	private boolean _needBaseline = false;

	private float _prevDist = 0;
	private float _prevCenterX = 0;
	private float _prevCenterY = 0;

	private float _currDist = 0;
	private float _currCenterX = 0;
	private float _currCenterY = 0;

	public ATPanZoomGestureDetector(Context context, SimpleOnZoomPanGestureListener listener) {
		_listener = listener;
	}

	private void readPointers(MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		_currDist = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
		_currCenterX = (x0 + x1) / 2.0f;
		_currCenterY = (y0 + y1) / 2.0f;
	}

	private void takeCurrentAsPrevious() {
		_prevDist = _currDist;
		_prevCenterX = _currCenterX;
		_prevCenterY = _currCenterY;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				readPointers(event);
				takeCurrentAsPrevious();
				_inProgress = true;
				_needBaseline = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (_inProgress && event.getPointerCount() >= 2) {
				readPointers(event);
				if (_needBaseline) {
					takeCurrentAsPrevious();
					_needBaseline = false;
				} else if (_listener.onZoomPan(this)) {
					takeCurrentAsPrevious();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Down to one finger ends the gesture. If one of the first two of three or more
			// leaves, the next move starts afresh from the new pair.
			if (event.getPointerCount() == 2) {
				_inProgress = false;
			} else if (event.getActionIndex() < 2) {
				_needBaseline = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_inProgress = false;
			break;
		default:
			break;
		}
		return true;
	}

	public boolean isInProgress() {
		return _inProgress;
	}

	/**
	 * The current finger distance over the previous one, 1 when the previous one was 0.
	 */
	public float getScaleFactor() {
		if (_prevDist <= 0) {
			return 1.0f;
		}
		return _currDist / _prevDist;
	}

	public float getCenterDiffX() {
		return _currCenterX - _prevCenterX;
	}

	public float getCenterDiffY() {
		return _currCenterY - _prevCenterY;
	}
}
