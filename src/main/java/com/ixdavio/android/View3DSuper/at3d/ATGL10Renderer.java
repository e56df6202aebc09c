package com.ixdavio.android.View3DSuper.at3d;

import android.opengl.GLU;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.at3d.view.ATViewUtils;
import com.ixdavio.common.math.ATMathUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jreality.math.MatrixBuilder;

/**
 * Fixed-function renderer that keeps rotation and zoom in one jReality MatrixBuilder and panning
 * in a second one.
 */
public class ATGL10Renderer extends ATGLRenderer{

	private float[] _viewMatrixF=new float[16];
	private MatrixBuilder _matrixBuilder=MatrixBuilder.euclidean();
	/**
	 * Kept apart from _matrixBuilder so a pan is applied after the rotation rather than rotated
	 * with it.
	 */
	private MatrixBuilder _translationMatrixBuilder=MatrixBuilder.euclidean();
	private double _effectiveScalor=1;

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
		
        // Source-alpha blending lets geometry with alpha below 1 show what was drawn before it.
        // Depth testing stays on, so anything drawn later behind it is still hidden.
        gl.glEnable(GL10.GL_BLEND); // Turn Blending On
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
		
		
		//Get some worthy information
		String glVersion=gl.glGetString(GL10.GL_VERSION);
		AppRunTimeManager.instance().setGLVersion(glVersion);
		String glVendor=gl.glGetString(GL10.GL_VENDOR);
		AppRunTimeManager.instance().setGLVendor(glVendor);
		String glRender=gl.glGetString(GL10.GL_RENDERER);
		AppRunTimeManager.instance().setGLRenderer(glRender);
		AppRunTimeManager.instance().setGL(gl);
	}

	@Override
	public void translateView(double dx, double dy) {
		//transform from screen to world
		_translationMatrixBuilder.translate(dx,dy,0);
	}



	@Override
	public void rotateView(double dx, double dy) {
		// Angle grows with drag length: dx 0.03 and dy 0.04 give length 0.05 and angle 0.3.
		double dl=dx*dx+dy*dy;
		dl=Math.sqrt(dl);
		double angle=dl*6;//amplify the dx,dy as rotate angle
		int rotateMode=ATAppDataManager.instance().getRotateMode();
		// Modes 1 to 3 lock rotation to the x, y or z axis, and the sign of dx+dy picks the
		// direction. A drag with dx equal to -dy goes the negative way. Any other mode rotates
		// about (-dy, -dx, 0).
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
		// Zoom goes into the builder itself; _effectiveScalor only tracks the running product and
		// is reset with the view.
		_effectiveScalor*=scalor;
		_matrixBuilder.scale(scalor);
	}



	@Override
	public void resetView() {
		//update view control matrix
		_effectiveScalor=1;
		// Fresh builders drop rotation, zoom and pan together.
		_matrixBuilder=MatrixBuilder.euclidean();
		_translationMatrixBuilder=MatrixBuilder.euclidean();
	}

	@Override
	public void setViewFrom(int viewCode) {
		//update view control matrix
		_effectiveScalor=1;
		// The preset direction replaces rotation and zoom, and the pan is cleared too.
		_matrixBuilder=ATViewUtils.buildViewMatrix(viewCode);
		_translationMatrixBuilder=MatrixBuilder.euclidean();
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
		_translationMatrixBuilder.assignTo(_viewMatrixF);
		//the translation matrix is transposed before it is multiplied in
		ATMathUtils.transposeMatrix(_viewMatrixF,4);
		// Translation is multiplied first, so it acts last on vertices, after rotation and zoom.
		// The model is then pushed 10 units back.
		gl.glMultMatrixf(_viewMatrixF, 0);
		
		
		// The same float buffer is reused, so it has to be refilled before each multiply.
		_matrixBuilder.assignTo(_viewMatrixF);
		gl.glMultMatrixf(_viewMatrixF, 0);
        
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
		// Only rgb change and alpha is kept. At 100 diff is 1, so diffuse 0.5 reaches max 1.0. At
		// 0 both colours reach min 0. Values beyond 0..100 extrapolate past min or max.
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
		
		// At intensity 50 ambient stays 0.15 and diffuse 0.5. The four lights' ambients add,
		// giving 0.6 in total.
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
		// w of 0 makes each light directional.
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
		// Sets the current view port to the new size.
		gl.glViewport(0, 0, width, height);
		//new size means we need to modify perspective here
		gl.glMatrixMode(GL10.GL_PROJECTION); 

		// Reset the projection matrix
		gl.glLoadIdentity();
		
		
		//make sure projection matrix to world ratio keep the same , so drawing always match what is given
		float whratio=(float)width/(float)height;
		// The ortho setting is read only here. The y range is fixed at -1..1 and x is widened by
		// width/height, and z -20..20 contains the model at -10.
		if(ATAppDataManager.instance().getUseOrthoView()==1){
			gl.glOrthof(-1*whratio, 1*whratio, -1*1, 1*1,-20,20);//make sure same ration as the screen to avoid distoration
		}else{
			GLU.gluPerspective(gl, 45.0f, whratio, 0.1f, 100.0f);
		}
		
		// Reset the current model view matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		gl.glLoadIdentity();

		// Light intensity is read only here, so changes apply on the next surface change. The
		// lights follow the cleared modelview, not the last frame's rotation.
		setupLights(gl);
	}
}
