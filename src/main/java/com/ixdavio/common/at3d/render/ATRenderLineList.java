/*
 * Draws separate line segments from a flat array of x, y, z coordinates, with each consecutive
 * pair of vertices forming one segment. The coordinates are copied once into a native-order direct
 * buffer, which OpenGL ES reads as a vertex array on every draw. The bounding box is computed from
 * the same coordinates at construction.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.gl.ATGLUtils;
import com.ixdavio.common.math.ATMathUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ATRenderLineList extends ATRenderData {
	private FloatBuffer _vertexBuffer = null; 
	private int _vnum = 0; 
	private int _glPrimitiveType =0;
	
	public ATRenderLineList(float [] fxyzs){
		super();
		_vnum = fxyzs.length/3;
		// OpenGL ES needs a direct buffer in native byte order: 4 bytes per float and 3 floats per
		// vertex.
		ByteBuffer vbb = ByteBuffer.allocateDirect(_vnum * 3 * 4);
        vbb.order(ByteOrder.nativeOrder());
        _vertexBuffer = vbb.asFloatBuffer();
        _vertexBuffer.put(fxyzs);
        // Rewinding makes GL read the vertices from the first one.
        _vertexBuffer.position(0);
        
        _glPrimitiveType = GL10.GL_LINES;
        
        _boundingBox = ATMathUtils.calculateBoundingBoxForXYZsF(fxyzs);
	}
		
	@Override	
	public void doRenderGeometry(GL10 gl, ATSceneGraph scene){
		// The line appearance is set up before the array is bound and torn down after it is
		// released, so the GL state stays balanced.
		ATGLUtils.startAppearenceForLine(gl, _app);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);
        
        gl.glDrawArrays(_glPrimitiveType, 0, _vnum);        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        ATGLUtils.endAppearenceForLine(gl, _app);
	}
	
	public int getLineNum(){
		// GL_LINES uses two vertices per segment, so 6 vertices give 3 lines.
		return _vnum/2;
	}
}
