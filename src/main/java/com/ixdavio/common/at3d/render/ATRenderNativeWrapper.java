/*
 * Render data whose geometry lives on the native side and is known only by an integer id. Drawing,
 * measuring and deleting are all passed to NativeBridge. A negative id means there is no native
 * entity: rendering then does nothing and every measurement returns zero. After clearNativeData
 * the id is -1, so later calls have the same effect.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.nativebridge.NativeBridge;

import javax.microedition.khronos.opengles.GL10;

public class ATRenderNativeWrapper extends ATRenderData {
	private int _nativeID=-1;
	
	public ATRenderNativeWrapper(int nid, ATBox3D box){
		super();
		_nativeID  = nid;
		_boundingBox = box;
	}
	
	@Override
	public void doRenderGeometry(GL10 gl, ATSceneGraph scene) {
		if(_nativeID >= 0){
			String txtname = _app.getTextureName();
			int txtID  = -1;
			if(txtname != null)
				txtID = scene.getTxtIdByName(gl, txtname);
			// An appearance texture id that the scene recognises takes precedence over a texture
			// name; -1 means untextured.
			if(_app.getTextureID() >= 0 && scene.isTextureAppID(_app.getTextureID()))
				txtID = scene.getTxtIdByAppID(gl, _app.getTextureID());
			
			int renderMode  = 0;
			// The native call receives only 1 for wireframe or 0 otherwise, never a separate
			// surface flag.
			if(showWireframe(scene))
				renderMode = 1;
			
			NativeBridge.instance().doRenderEntity(_nativeID, txtID, renderMode);
		}
	}
	
	public void clearNativeData(){
		if(_nativeID>=0)
			NativeBridge.instance().doDeleteEntity(_nativeID);
		// Resetting the id means a second call deletes nothing more and the getters return zero.
		_nativeID = -1;		
	}
	
	public int getNativeID(){ 
		return _nativeID;
	}
	
	public int getTriangleNum(){
		return _nativeID<0?0:NativeBridge.instance().getTriangleNum(_nativeID);
	}
	
	public int getLineNum(){
		return _nativeID<0?0:NativeBridge.instance().getLineNum(_nativeID);
	}
	
	public double calculateTotalSurfaceArea(){
		return _nativeID<0?0.0:NativeBridge.instance().doCalculateSurfaceArea(_nativeID);
	}
	
	public double calculateVolume(){
		return _nativeID<0?0.0:NativeBridge.instance().doCalculateVolume(_nativeID);
	}
	
	public double calculateTotalLineLength(){
		return _nativeID<0?0.0:NativeBridge.instance().doCalculateLength(_nativeID);
	}
}
