/*
 * Holds scene-wide render settings that ATRenderData reads while drawing: a display mode, whether
 * bounding boxes are shown, and orthographic-view and axis flags stored as ints. By default
 * bounding boxes are hidden, the orthographic flag is 1 and the axis flag is 0.
 */
package com.ixdavio.common.at3d.render;

public class ATRenderEnvironment {
	public static final int DISPLAY_MODE_DEFAULT = 0;
	/**
	 * ATRenderData compares only against this value, so every other mode draws surfaces.
	 */
	public static final int DISPLAY_MODE_WIREFRAME_ONLY = 1;
	
	private int _displayMode = DISPLAY_MODE_DEFAULT;
		
	private boolean _showBoundingBox = false;
	
	private int _orthoView = 1;
	
	private int _showAxis = 0;
	
	
	public void setDisplayMode(int mode){
		_displayMode = mode;
	}
	public int getDisplayMode(){
		return _displayMode;
	}
	public boolean getShowBoundingBox(){
		return  _showBoundingBox;
	}
	
	
	public void setShowBoundingBox(boolean showBoundingBox){
		_showBoundingBox = showBoundingBox;
	}
	
	public int useOrthoView(){
		return _orthoView;
	}	
	public void setUseOrthoView(int useIt){
		_orthoView = useIt;
	}
		
	public void setShowAxis(int showAxis){
		_showAxis = showAxis;
	}
	public int getShowAxis(){return _showAxis;}
}
