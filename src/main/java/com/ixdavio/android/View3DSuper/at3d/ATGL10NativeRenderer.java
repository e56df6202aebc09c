package com.ixdavio.android.View3DSuper.at3d;

import android.opengl.GLU;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.at3d.view.ATViewUtils;
import com.ixdavio.common.math.ATMath3D;
import com.ixdavio.common.math.ATMathUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fixed-function renderer that keeps the view as a plain 4x4 double matrix and the zoom as a
 * separate factor applied at draw time.
 */
public class ATGL10NativeRenderer extends ATGLRenderer{

	private float[] _viewMatrixF=new float[16];//view matrix of opengl is float by default, not as double
	/**
	 * This is the master view state; _viewMatrixF is only a per-frame float copy made for
	 * glMultMatrixf.
	 */
	private double[] _viewMatrixD=new double[16];
	private double _effectiveScalor=1;
	/**
	 * Width and height stay 0 until onSurfaceChanged runs, and rotateView checks for that.
	 */
	private int _width=0;
	private int _height=0;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set the background clear color to black.
		gl.glClearColor(0, 0, 0, 0);
		// Use Smooth Shading, This is default
		gl.glShadeModel(GL10.GL_SMOOTH);
		// Depth buffer setup.
		gl.glClearDepthf(1.0f);
		// Enables depth testing.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// The type of depth testing to do.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// Really nice perspective calculations.
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		//keep normals unit length for lighting
        gl.glEnable(GL10.GL_NORMALIZE);
		
		
		//Get some worthy information
		String glVersion=gl.glGetString(GL10.GL_VERSION);
		// The GL strings and the gl handle are published to the app singleton on every surface
		// creation, so they follow the current context.
		AppRunTimeManager.instance().setGLVersion(glVersion);
		String glVendor=gl.glGetString(GL10.GL_VENDOR);
		AppRunTimeManager.instance().setGLVendor(glVendor);
		String glRender=gl.glGetString(GL10.GL_RENDERER);
		AppRunTimeManager.instance().setGLRenderer(glRender);
		AppRunTimeManager.instance().setGL(gl);
	    //initial view matrix
		ATMath3D.matrix_unitfy(_viewMatrixD,4);
	}

	@Override
	public void translateView(double dx, double dy) {
		//transform from screen to world
		//apply to view
		ATViewUtils.applyViewTranslationByDeltaXY(dx, dy, _viewMatrixD);
	}



	@Override
	public void rotateView(double dx, double dy) {
		double deltax=dx;
		double deltay=dy;
		// Deltas are scaled by the shorter side of the surface. For 1080x1920 that is 1080, so
		// 0.01 becomes 10.8. Before the first size change they pass through unscaled.
		if(_width>0&&_height>0){
			int minSize=_width>_height?_height:_width;
			deltax*=minSize;
			deltay*=minSize;
		}
		// Both deltas are negated before they are applied to the view matrix.
		ATViewUtils.applyViewRotationByDeltaXY(-deltax, -deltay,ATAppDataManager.instance().getRotateMode(),_viewMatrixD);
	}



	@Override
	public void scale(double scalor) {
		// Zoom compounds, so 2 and then 0.5 returns to 1. It is only stored here and takes effect
		// on the next onDrawFrame.
		_effectiveScalor*=scalor;
	}



	@Override
	public void resetView() {
		//update view control matrix
		_effectiveScalor=1;
		// Clears both zoom and orientation.
		ATMath3D.matrix_unitfy(_viewMatrixD,4);
	}



	@Override
	public void setViewFrom(int viewCode) {
		//update view control matrix
		_effectiveScalor=1;
		ATViewUtils.setViewByDirection(viewCode, _viewMatrixD);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Drawing
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);

		// Reset the current model view matrix
        gl.glLoadIdentity();
        
        //before draw up with the view
        gl.glTranslatef(0.0f, 0.0f, -10.0f);//move background geometry at a distance
        
        //apply the view control to the model
		ATMathUtils.copyDoubleArrayToFloat(_viewMatrixD, _viewMatrixF);
		// The last matrix multiplied acts first on vertices. Geometry is scaled, then moved by the
		// view matrix, then pushed 10 units back. That depth lies inside both the perspective
		// range 0.1..100 and the ortho range -20..20.
		gl.glMultMatrixf(_viewMatrixF,0);

		gl.glScalef((float)_effectiveScalor, (float)_effectiveScalor,(float)_effectiveScalor);
        
        //Render the scene graph
		AppRunTimeManager.instance().getSceneGraph().doRender(gl);
	}


	/**
	 * Scale the given light by lightIntensity: above 50 the color is blended
	 * toward max, below 50 toward min, at 50 it is left unchanged.
	 * 
	 * @param rgba
	 * @param lightIntensity
	 * @param min
	 * @param max
	 */
	private void scaleLight(float[] rgba,int lightIntensity,float min,float max) {
		// Only the first three components change and alpha is kept. With 75, diff is 0.5, so 0.15
		// toward max 0.5 becomes 0.325. With 25 it moves toward min 0 and becomes 0.075. Values
		// outside 0..100 give diff above 1 and go past min or max.
		float r=rgba[0];
		float g=rgba[1];
		float b=rgba[2];
		if (lightIntensity > 50) {
			// blend toward max
			float diff = (lightIntensity - 50) / 50.0f;
			
			float rn=(1.0f - diff) * r + diff * max;
			float gn=(1.0f - diff) * g + diff * max;
			float bn=(1.0f - diff) * b + diff * max;
			
			rgba[0]=rn;
			rgba[1]=gn;
			rgba[2]=bn;
		} else if (lightIntensity < 50) {
			// blend toward min
			float diff = (50 - lightIntensity) / 50.0f;
			float rn=diff * min + (1.0f - diff) * r;
			float gn=diff * min + (1.0f - diff) * g;
			float bn=diff * min + (1.0f - diff) * b;
			rgba[0]=rn;
			rgba[1]=gn;
			rgba[2]=bn;
		}
	}


	/**
	 * Setup 4 directional lights sharing the same ambient and diffuse colors.
	 * 
	 * @param gl
	 */
	private void setupLights(GL10 gl) {
		
		//surface light
		int lightIntensity = ATAppDataManager.instance().getLightIntensity();
		
		float resource=1.0f;
		float[] lightAmbient = {0.15f*resource,0.15f*resource,0.15f*resource,1.0f};// light
		float[] lightDiffuse = {0.5f*resource,0.5f*resource,0.5f*resource,1.0f};// light
		
		// Intensity is read only here, so a new setting takes effect on the next surface change.
		// All four lights are enabled and their ambient terms add: 4 x 0.15 = 0.6 at intensity 50.
		scaleLight(lightAmbient, lightIntensity, 0.0f,0.5f);
		scaleLight(lightDiffuse, lightIntensity, 0.0f,1.0f);

		// Position for light 1
		// [pX pY pZ pW]
		// When w=1 the light is positional,as a point. If its 0.0f my light
		// is directional, like a sun.
		gl.glEnable(GL10.GL_LIGHTING);
		//#1
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
		// w is 0, so only the direction of each light counts.
		float lightPosition1[] = { -1.0f, 0.0f, -1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition1, 0);
		
		//#2
		gl.glEnable(GL10.GL_LIGHT1);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition2[] = { 1.0f, 0.0f, 1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, lightPosition2, 0);

		//#3
		gl.glEnable(GL10.GL_LIGHT2);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition3[] = { 0.0f, -1.0f, -1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, lightPosition3, 0);
		//#4
		gl.glEnable(GL10.GL_LIGHT3);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition4[] = { 0.0f, 1.0f, 1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, lightPosition4, 0);
	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//Save for later use
		_width=width;
		// Stored for rotateView, which scales drags by the shorter side.
		_height=height;
		// Sets the current view port to the new size.
		gl.glViewport(0, 0, width, height);
		//new size means we need to modify perspective here
		gl.glMatrixMode(GL10.GL_PROJECTION); 

		// Reset the projection matrix
		gl.glLoadIdentity();
		
		
		//make sure projection matrix to world ratio keep the same , so drawing always match what is given
		float whratio=(float)width/(float)height;
		// The projection choice is read only on a surface change. Ortho keeps y at -1..1 and
		// widens x by the aspect ratio, so 1920x1080 gives x in -1.778..1.778. z from -20 to 20
		// keeps the model at -10 inside.
		if(ATAppDataManager.instance().getUseOrthoView()==1){
			gl.glOrthof(-1*whratio, 1*whratio, -1*1, 1*1,-20,20);//make sure same ration as the screen to avoid distoration
		}else{
			GLU.gluPerspective(gl, 45.0f, whratio, 0.1f, 100.0f);
		}
		
		// Reset the current model view matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		// Leaves modelview selected and cleared for later matrix calls.
		gl.glLoadIdentity();

		// Light positions are transformed by the modelview matrix current at this call, so they
		// are set once it is cleared, not under the last frame's rotation.
		setupLights(gl);
	}
}
