/*
 * Draws a point cloud from flat x, y, z coordinates, either as GL points or, with the cross point
 * style, as three axis-aligned segments through each point. At construction the coordinates are
 * copied into a native-order direct buffer and used to set the bounding box. doRenderGeometry
 * checks the appearance's point style on every draw.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.gl.ATGLUtils;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATMathUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ATRenderPointList extends ATRenderData {
	private FloatBuffer _vertexBuffer = null; 
	private int _vnum = 0; 
	private int _glPrimitiveType =0;
	
	public ATRenderPointList(float [] fxyzs){
		super();
		_vnum = fxyzs.length/3;
		ByteBuffer vbb = ByteBuffer.allocateDirect(_vnum * 3 * 4);
        vbb.order(ByteOrder.nativeOrder());
        _vertexBuffer = vbb.asFloatBuffer();
        _vertexBuffer.put(fxyzs);
        _vertexBuffer.position(0);
        
        _glPrimitiveType = GL10.GL_POINTS;
        
        _boundingBox = ATMathUtils.calculateBoundingBoxForXYZsF(fxyzs);
	}
	
	private void doRenderAsPoint(GL10 gl, ATSceneGraph scene){
		ATGLUtils.startAppearenceForPoint(gl, _app);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertexBuffer);
        
        gl.glDrawArrays(_glPrimitiveType, 0, _vnum);        
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        ATGLUtils.endAppearenceForPoint(gl, _app);
	}
	
	private void doRenderAsCross(GL10 gl, ATSceneGraph scene){
		// The half-length defaults to 1 with no scene box; otherwise it is 5% of the box's maximum
		// length, so 40 gives 2 and each arm spans 4 units.
		float crossLength = 1.0f;
		ATBox3D sceneBox = null;
		if(scene != null)
			sceneBox =  scene.getBoundingBox();
		if(sceneBox != null)
			crossLength = (float)(sceneBox.getMaxLength() * 0.05);
		
		ATGLUtils.startAppearenceForLine(gl, _app);
		for(int i=0;i<_vnum;++i){
			// Absolute get reads by index without moving the buffer position, which stays at 0.
			float x = _vertexBuffer.get(i*3+0);
			float y = _vertexBuffer.get(i*3+1);
			float z = _vertexBuffer.get(i*3+2);
			
			float xs = x - crossLength;
			float xe = x + crossLength;
			float ys = y - crossLength;
			float ye = y + crossLength;
			float zs = z - crossLength;
			float ze = z + crossLength;
			// The three segments run along x, y and z, each centred on the point.
			ATGLUtils.drawLine(gl, xs, y, z,   xe,y,z);
			ATGLUtils.drawLine(gl, x, ys, z,   x, ye,z);
			ATGLUtils.drawLine(gl, x, y, zs,   x, y, ze);
		}
		ATGLUtils.endAppearenceForLine(gl, _app);
	}
	
	@Override	
	public void doRenderGeometry(GL10 gl, ATSceneGraph scene){
		// A null appearance falls back to plain points.
		if(_app != null && _app.getPointStyle() == ATAppearance.POINT_STYLE_CROSS){
			doRenderAsCross(gl, scene);
		}else{
			doRenderAsPoint(gl, scene);
		}
	}
}
