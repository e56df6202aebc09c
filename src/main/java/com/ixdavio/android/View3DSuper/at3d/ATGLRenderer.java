/*
 * Extends the GLSurfaceView renderer contract with view-control calls; the subclasses store the
 * resulting view state and apply it when drawing each frame.
 */
package com.ixdavio.android.View3DSuper.at3d;

import android.opengl.GLSurfaceView;

public abstract class ATGLRenderer implements GLSurfaceView.Renderer{

	public abstract void translateView(double dx,double dy);
	public abstract void rotateView(double dx,double dy);
	public abstract void scale(double scalor);
	public abstract void resetView();
	public abstract void setViewFrom(int viewCode);
}
