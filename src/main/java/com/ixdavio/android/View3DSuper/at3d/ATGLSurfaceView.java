/*
 * Turns touch input on an OpenGL surface into view changes on a renderer: one-finger drags rotate
 * the view, and two-finger gestures zoom and/or pan it. onTouchEvent sends every event through
 * handlingEventByDetector, which first gives the event to the pan/zoom detector (when there is
 * one) and otherwise handles rotation. handlingEventByRaw reads pointer positions and history
 * directly and applies the same rules. Both paths share the previous-position fields, divide
 * finger movement by the shorter view side, and call requestRender after changing the renderer.
 * The shared zoom/pan mode decides two-finger behaviour: mode 1 skips panning, mode 2 skips
 * zooming, and any other value does both.
 */
package com.ixdavio.android.View3DSuper.at3d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDriodDevice;
import com.ixdavio.common.android.util.ATPanZoomGestureDetector;
import com.ixdavio.common.math.ATMathUtils;

/**
 * A view container where OpenGL ES graphics can be drawn on.
 * This view can also be used to capture touch events, such
 * as a user interacting with drawn objects.
 */
public class ATGLSurfaceView extends GLSurfaceView {
    
    /**
     * Factor to scale the touch input from the user.
     */
    private final float TOUCH_SCALE_FACTOR = 180.0f / 320;
    
    /**
     * The Renderer used to draw graphic objects (or "models").
     */
    private ATGLRenderer _renderer;

    /**
     * Last seen touch positions for pointer 0 and pointer 1. The -10000 start value holds only
     * until an event records a real position.
     */
    private float _previousX0 = -10000;
    private float _previousY0 = -10000;
    private float _previousX1 = -10000;
    private float _previousY1 = -10000;

    /**
     * Stays null on an emulator, so handlingEventByDetector then goes straight to the rotation
     * handling.
     */
    private ATPanZoomGestureDetector _zoomPanDetector = null;
    /**
     * Set while the detector reports a gesture. It blocks rotation on later moves until the next
     * ACTION_DOWN clears it, so a finger left over from a pinch does not rotate the view.
     */
    private boolean _isInZoomPanMode = false;
    
    /**
     * 
     * @param context is the application context for this view.
     */
    public ATGLSurfaceView(Context context) {
        super(context);

        // Set the Renderer for drawing on the GLSurfaceView
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        _renderer = new ATGL10Renderer();
        setRenderer(_renderer);
        // Hands the same renderer instance to the runtime manager singleton.
        AppRunTimeManager.instance().setRenderer(_renderer);
        
        if (!ATDriodDevice.isEmulator()) {
            _zoomPanDetector = new ATPanZoomGestureDetector(context, new ZoomPanListener());
        }
    }

    /**
     * Always returns true, so the view consumes every event. While the detector is mid-gesture it
     * returns early without updating the stored positions.
     */
    public boolean handlingEventByDetector(MotionEvent e) {
        // Let the zoom/pan detector inspect all events.
        if (_zoomPanDetector != null) {
            _zoomPanDetector.onTouchEvent(e);
            if (_zoomPanDetector.isInProgress()) {
                _isInZoomPanMode = true;
                return true;
            }
        }
        
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            _previousX0 = x;
            _previousY0 = y;
            _isInZoomPanMode = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!_isInZoomPanMode) {
                // Uses the shorter side so that a drag of the same length gives the same rotation
                // on both axes. Example: in a 1080x1920 view, a 54px drag right gives dx = 54/1080
                // = 0.05.
                float minSize = (float) getWidth();
                if (minSize > getHeight()) {
                    minSize = (float) getHeight();
                }
                float dx = (x - _previousX0) / minSize;
                float dy = (y - _previousY0) / minSize;
                // Moves smaller than 1e-05 of the view size neither rotate nor re-render.
                if ((Math.abs(dx) > 1e-05) || (Math.abs(dy) > 1e-05)) {
                    _renderer.rotateView(dx, dy);
                    requestRender();
                }
            }
            break;
        default:
            break;
        }
        // Updated for every action, so the next move measures its delta from this event.
        _previousX0 = x;
        _previousY0 = y;
        return true;
    }

    
    public boolean handlingEventByRaw(MotionEvent e) {
        int pointerCount = e.getPointerCount();
        if (pointerCount == 1) {
            float x = e.getX();
            float y = e.getY();
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _previousX0 = x;
                _previousY0 = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float minSize = (float) getWidth();
                if (minSize > getHeight()) {
                    minSize = (float) getHeight();
                }
                float dx = (x - _previousX0) / minSize;
                float dy = (y - _previousY0) / minSize;
                if ((Math.abs(dx) > 1e-05) || (Math.abs(dy) > 1e-05)) {
                    _renderer.rotateView(dx, dy);
                    requestRender();
                }
                break;
            default:
                break;
            }
            _previousX0 = x;
            _previousY0 = y;
        } else if (pointerCount == 2) {
            float x0 = e.getX(0);
            float y0 = e.getY(0);
            float x1 = e.getX(1);
            float y1 = e.getY(1);
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // no op
                break;
            case MotionEvent.ACTION_MOVE:
                float minSize = (float) getWidth();
                if (minSize > getHeight()) {
                    minSize = (float) getHeight();
                }
                float prevX0 = _previousX0;
                float prevY0 = _previousY0;
                float prevX1 = _previousX1;
                float prevY1 = _previousY1;
                // Compares the current positions with the last historical sample inside this same
                // event, not with the stored previous fields.
                int hsize = e.getHistorySize();
                if (hsize > 0) {
                    float x0p = e.getHistoricalX(0, hsize-1);
                    float y0p = e.getHistoricalY(0, hsize-1);
                    float x1p = e.getHistoricalX(1, hsize-1);
                    float y1p = e.getHistoricalY(1, hsize-1);
                    
                    // zoom unless mode 2
                    if (ATAppDataManager.instance().getZoomPanMode() != 2) {
                        // Pinch zoom uses the ratio of finger distances. Example: 300px now
                        // against 250px before gives 1.2. Distances under 0.1 are skipped to avoid
                        // dividing by a near-zero value, and ratios outside (0.5, 2.0) are
                        // ignored.
                        float currentDist = (float) ATMathUtils.getDistanceBtwPoints(x0, y0, x1, y1);
                        float lastDist = (float) ATMathUtils.getDistanceBtwPoints(x0p, y0p, x1p, y1p);
                        
                        if ((currentDist >= 0.1) && (lastDist >= 0.1)) {
                            double scale = currentDist / lastDist;
                            if ((scale > 0.5) && (scale < 2.0)) {
                                _renderer.scale(scale);
                            }
                        }
                    }
                    
                    // pan unless mode 1
                    if (ATAppDataManager.instance().getZoomPanMode() != 1) {
                        // Pan uses the shift of the two-finger midpoint, divided by the shorter
                        // side and multiplied by 4. The y value is negated because screen y grows
                        // downward.
                        float xc = (x0 + x1) / 2.0f;
                        float yc = (y0 + y1) / 2.0f;
                        float xcp = (x0p + x1p) / 2.0f;
                        float ycp = (y0p + y1p) / 2.0f;
                        float dxc = (xc - xcp) / minSize;
                        float dyc = (yc - ycp) / minSize;
                        _renderer.translateView(4.0f * dxc, - dyc * 4.0f);
                    }
                    
                    requestRender();
                }
                break;
            }
            _previousX0 = x0;
            _previousY0 = y0;
            _previousX1 = x1;
            _previousY1 = y1;
        }
        return true;
    }
    
    /**
     * Every touch goes through the detector path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return  handlingEventByDetector(e);
    }
    
    /**
     * Follows the same mode rules as the raw path, but takes the scale factor straight from the
     * detector and pans with a factor of 2 instead of 4.
     */
    private class ZoomPanListener extends ATPanZoomGestureDetector.SimpleOnZoomPanGestureListener {
        @Override
        public boolean onZoomPan(ATPanZoomGestureDetector detector) {
            if (ATAppDataManager.instance().getZoomPanMode() != 2) {
                float scale = detector.getScaleFactor();
                _renderer.scale(scale);
            }

            if (ATAppDataManager.instance().getZoomPanMode() != 1) {
                float minSize = (float) getWidth();
                if (minSize > getHeight()) {
                    minSize = (float) getHeight();
                }
                float dxc = detector.getCenterDiffX() / minSize;
                float dyc = detector.getCenterDiffY() / minSize;
                _renderer.translateView(2.0f * dxc, - dyc * 2.0f);
            }

            requestRender();
            return true;
        }
    }
    
    @SuppressWarnings("unused")
    public void resetView() {
    }
    
}
