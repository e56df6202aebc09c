/*
 * Base for anything drawable in the scene. It holds an appearance, an optional bounding box and a
 * cached line list that draws that box. doRender first draws the box in white when the scene's
 * render environment asks for it, then calls the subclass's doRenderGeometry. The protected
 * helpers combine the scene-wide display mode with the appearance's own mode to decide whether
 * wireframe or surfaces are drawn.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.math.ATBox3D;

import javax.microedition.khronos.opengles.GL10;

public abstract class ATRenderData {
	protected ATAppearance _app = new ATAppearance();
	protected ATBox3D _boundingBox = null;	
	protected ATRenderData _boundingBoxRenderData = null; 
	
	public ATRenderData(){
		
	}
	
	public void setAppearance(ATAppearance app){
		_app  = app;
	}
	public ATAppearance getAppearance(){
		return _app;
	}
	
	public void doRender(GL10 gl, ATSceneGraph scene){
		if(_boundingBox != null && scene.getRenderEnvironment().getShowBoundingBox()){
			// Built from the box at first display and reused until setBoundingBox changes it.
			if(_boundingBoxRenderData == null){
				float [] xyzs = _boundingBox.getEdges();
				_boundingBoxRenderData = new ATRenderLineList(xyzs);
				_boundingBoxRenderData.getAppearance().setColor(1.0f, 1.0f, 1.0f);
			}
			_boundingBoxRenderData.doRenderGeometry(gl,scene);
		}
		doRenderGeometry(gl,scene);
	}
	
	public abstract void doRenderGeometry(GL10 gl, ATSceneGraph scene);
	
	public ATBox3D getBoundingBox(){
		return _boundingBox;
	}
	public void setBoundingBox(ATBox3D box){
		_boundingBox = box;
		// Dropping the cached line list makes the next render rebuild it from the new box.
		_boundingBoxRenderData = null;
	}
	
	
	protected boolean showWireframe(ATSceneGraph scene){
		// Wireframe is drawn if either the environment or the appearance asks for it; a null
		// appearance leaves the decision to the environment.
		return scene.getRenderEnvironment().getDisplayMode() == ATRenderEnvironment.DISPLAY_MODE_WIREFRAME_ONLY ||
			(_app != null && (_app.isInWireframeOnlyMode() || _app.isInWireframeAndSurfaceMode()));
	}
	
	protected boolean showSurface(ATSceneGraph scene){
		// Surfaces are drawn unless the environment or the appearance selects wireframe only, so
		// in appearance mode 2 both helpers return true.
		return (scene.getRenderEnvironment().getDisplayMode() != ATRenderEnvironment.DISPLAY_MODE_WIREFRAME_ONLY) && 
			(_app == null || (!_app.isInWireframeOnlyMode()));
	}
	
}
