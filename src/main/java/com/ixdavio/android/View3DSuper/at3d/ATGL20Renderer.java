package com.ixdavio.android.View3DSuper.at3d;

import android.opengl.GLES20;
import android.opengl.GLU;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.at3d.view.ATViewUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jreality.math.MatrixBuilder;

/**
 * Renderer that makes GLES20 calls alongside GL10 matrix and light calls. Rotation and zoom live
 * in one MatrixBuilder, and zoom is bounded.
 */
public class ATGL20Renderer extends ATGLRenderer {

	
	private float[] _viewMatrixF=new float[16];
	private MatrixBuilder _matrixBuilder=MatrixBuilder.euclidean();
	private double _effectiveScalor=1;
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Set the background clear color to black.
		GLES20.glClearColor(0, 0, 0, 0);
		// Use Smooth Shading, This is default
		gl.glShadeModel(GL10.GL_SMOOTH);
		// Depth buffer setup.
		GLES20.glClearDepthf(1.0f);
		// Enables depth testing.
		GLES20.glEnable(GL10.GL_DEPTH_TEST);
		// The type of depth testing to do.
		GLES20.glDepthFunc(GL10.GL_LEQUAL);
		// Really nice perspective calculations.
		GLES20.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		//keep normals unit length for lighting
        GLES20.glEnable(GL10.GL_NORMALIZE);

		//Get some worthy information
		String glVersion=GLES20.glGetString(GL10.GL_VERSION);
		AppRunTimeManager.instance().setGLVersion(glVersion);
		String glVendor=GLES20.glGetString(GL10.GL_VENDOR);
		AppRunTimeManager.instance().setGLVendor(glVendor);
		String glRender=GLES20.glGetString(GL10.GL_RENDERER);
		AppRunTimeManager.instance().setGLRenderer(glRender);
		AppRunTimeManager.instance().setGL(gl);
	}

	
	@Override
	public void translateView(double dx, double dy) {
	}



	@Override
	public void rotateView(double dx, double dy) {
		// dx -0.06 and dy 0.08 give length 0.1 and angle 0.6. dx+dy is 0.02, so the axis modes
		// take the positive direction.
		double dl=dx*dx+dy*dy;
		dl=Math.sqrt(dl);
		double angle=dl*6;//amplify the dx,dy as rotate angle
		int rotateMode=ATAppDataManager.instance().getRotateMode();
		// Modes 1 to 3 lock to x, y or z. Any other mode rotates about (-dy, -dx, 0).
		if(rotateMode==ATAppDataManager.ROTATE_MODE_X_AXIS){
			if(dx+dy>0){
				_matrixBuilder.rotate(angle, 1, 0,0);
			}else{
				_matrixBuilder.rotate(angle, -1, 0,0);
			}
		}else if(rotateMode==ATAppDataManager.ROTATE_MODE_Y_AXIS){
			if(dx+dy>0){
				_matrixBuilder.rotate(angle, 0, 1,0);
			}else{
				_matrixBuilder.rotate(angle, 0, -1,0);
			}
		}else if(rotateMode==ATAppDataManager.ROTATE_MODE_Z_AXIS){
			if(dx+dy>0){
				_matrixBuilder.rotate(angle, 0, 0,1);
			}else{
				_matrixBuilder.rotate(angle, 0, 0,-1);
			}
		}else{
			//free rotation
			_matrixBuilder.rotate(angle, -dy, -dx,0);
		}
	}



	@Override
	public void scale(double scalor) {
		// The product is checked before it is stored. With a zoom limit of 2 the allowed range is
		// 0.1 to 10, both bounds included. A step that would leave the range is dropped whole, so
		// neither the factor nor the builder changes.
		double effectiveScalor=_effectiveScalor*scalor;
		double maxScaleLimit=ATAppDataManager.instance().getZoomLimitScalor();
		//allow extend but not too small
		if(effectiveScalor<0.2/maxScaleLimit||effectiveScalor>5*maxScaleLimit)return;
		_effectiveScalor=effectiveScalor;
		_matrixBuilder.scale(scalor);
	}



	@Override
	public void resetView() {
		//update view control matrix
		_effectiveScalor=1;
		// Resetting to 1 also restarts the zoom bound check from 1.
		_matrixBuilder=MatrixBuilder.euclidean();
	}

	@Override
	public void setViewFrom(int viewCode) {
		//update view control matrix
		_effectiveScalor=1;
		// A preset view clears zoom, so later scale steps are bounded from 1 again.
		_matrixBuilder=ATViewUtils.buildViewMatrix(viewCode);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Drawing
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);

		// Reset the current model view matrix
        gl.glLoadIdentity();
        
        //before draw up with the view
        gl.glTranslatef(0.0f, 0.0f, -10.0f);//move background geometry at a distance
      
        //apply the view control to the model
		_matrixBuilder.assignTo(_viewMatrixF);
		
		// The builder's rotation and zoom act first, then the model is pushed 10 units back.
		gl.glMultMatrixf(_viewMatrixF,0);
        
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
		// Only rgb change. With 75, diffuse 0.5 blends halfway to max 1.0 and becomes 0.75. With
		// 25 it blends halfway to 0 and becomes 0.25.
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
	 * Four directional lights with the same ambient and diffuse colours, both derived from the
	 * light intensity setting.
	 */
	private void setupLights(GL10 gl) {
		
		//surface light
		int lightIntensity = ATAppDataManager.instance().getLightIntensity();
		
		float resource=1.0f;
		float[] lightAmbient = {0.15f*resource,0.15f*resource,0.15f*resource,1.0f};// light
		float[] lightDiffuse = {0.5f*resource,0.5f*resource,0.5f*resource,1.0f};// light
		
		// Ambient tops out at 0.5 and diffuse at 1.0 when intensity is 100. The ambients of the
		// four lights add, giving 0.6 at 50.
		scaleLight(lightAmbient, lightIntensity, 0.0f,0.5f);
		scaleLight(lightDiffuse, lightIntensity, 0.0f,1.0f);

		// Position for light 1
		// [pX pY pZ pW]
		// When w=1 the light is positional,as a point. If its 0.0f my light
		// is directional, like a sun.
		GLES20.glEnable(GL10.GL_LIGHTING);
		//#1
		GLES20.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
		// w is 0, so this is a direction, not a position.
		float lightPosition1[] = { -1.0f, 0.0f, -1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition1, 0);
		
		//#2
		GLES20.glEnable(GL10.GL_LIGHT1);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition2[] = { 1.0f, 0.0f, 1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, lightPosition2, 0);

		//#3
		GLES20.glEnable(GL10.GL_LIGHT2);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition3[] = { 0.0f, -1.0f, -1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT2, GL10.GL_POSITION, lightPosition3, 0);
		//#4
		GLES20.glEnable(GL10.GL_LIGHT3);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_AMBIENT, lightAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_DIFFUSE, lightDiffuse, 0);
		float lightPosition4[] = { 0.0f, 1.0f, 1.0f, 0.0f };
		gl.glLightfv(GL10.GL_LIGHT3, GL10.GL_POSITION, lightPosition4, 0);
	}


	/**
	 * Always perspective here, with a 45 degree field of view, near 0.1 and far 100. The ortho
	 * setting is not read.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Sets the current view port to the new size.
		GLES20.glViewport(0, 0, width, height);
		//new size means we need to modify perspective here
		gl.glMatrixMode(GL10.GL_PROJECTION); 

		// Reset the projection matrix
		gl.glLoadIdentity();
		
		

		// Calculate the aspect ratio of the window
		GLU.gluPerspective(gl, 45.0f, (float) width/ (float) height, 0.1f, 100.0f);


		// Set the model view matrix back to the default matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW); 

		// Reset the model view matrix
		gl.glLoadIdentity(); 

		// Lights are rebuilt on every size change, under the cleared modelview rather than the
		// last frame's rotation.
		setupLights(gl);
	}

}
