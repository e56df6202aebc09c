package com.ixdavio.common.at3d.gl;

import com.ixdavio.common.at3d.render.ATAppearance;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sets the GL10 state for drawing with an appearance and puts it back afterwards. The renderers
 * keep lighting on, so lines and points turn it off only while they are drawn. A null appearance
 * leaves the current colour.
 */
public class ATGLUtils {

	private static void applyColor(GL10 gl, ATAppearance app){
		if(app != null)
			gl.glColor4f(app.getRed(), app.getGreen(), app.getBlue(), 1.0f - app.Transparency);
	}

	/**
	 * Lines are unlit and untextured: a texture left enabled would colour them by one texel.
	 */
	public static void startAppearenceForLine(GL10 gl, ATAppearance app){
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		if(app != null)
			gl.glLineWidth(app.getLineWidth());
		applyColor(gl, app);
	}

	public static void endAppearenceForLine(GL10 gl, ATAppearance app){
		gl.glLineWidth(1.0f);
		gl.glEnable(GL10.GL_LIGHTING);
	}

	public static void startAppearenceForPoint(GL10 gl, ATAppearance app){
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		if(app != null)
			gl.glPointSize(app.getPointSize());
		applyColor(gl, app);
	}

	public static void endAppearenceForPoint(GL10 gl, ATAppearance app){
		gl.glPointSize(1.0f);
		gl.glEnable(GL10.GL_LIGHTING);
	}

	/**
	 * Lit surfaces take their colour from the material, so it is set as well as the GL colour.
	 * The caller binds any texture after this.
	 */
	public static void startAppearenceForSurface(GL10 gl, ATAppearance app){
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		if(app != null){
			float[] rgba = new float[]{app.getRed(), app.getGreen(), app.getBlue(), 1.0f - app.Transparency};
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, rgba, 0);
		}
		applyColor(gl, app);
	}

	/**
	 * Surfaces leave lighting on, as the renderers want it, so there is nothing to undo.
	 */
	public static void endAppearenceForSurface(GL10 gl, ATAppearance app){
	}

	public static void drawLine(GL10 gl, float x1, float y1, float z1, float x2, float y2, float z2){
		ByteBuffer vbb = ByteBuffer.allocateDirect(6 * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(new float[]{x1, y1, z1, x2, y2, z2});
		vertexBuffer.position(0);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
