/*
 * Describes how one object is drawn: its RGB colour and transparency, line width, point size and
 * style, visibility, display mode and an optional texture given by name or id. A colour can be set
 * directly or taken from a ten-entry palette. setSystemColor reads a counter that is shared by
 * every instance, so successive calls cycle through the palette until resetSystemColorIndex
 * restarts it at the first entry.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.util.ATColorUtil;

public class ATAppearance {
	
	public static final int POINT_STYLE_DEFAULT = 0;
	public static final int POINT_STYLE_CROSS = 1;
	
	
	/**
	 * The counter grows by one per setSystemColor call and is reduced modulo 10 only when a colour
	 * is picked.
	 */
	private static int SysDefColorIndex = 0;
	
	public float Red = 1.0f;
	public float Green = 0.5f;
	public float Blue = 0.0f;
	public float Transparency = 0.0f;
	
	private float _lineWidth = 1.0f;
	private float _pointSize = 1.0f;
	
	private int _pointStyle = POINT_STYLE_DEFAULT;
	
	private boolean _isVisible = true;
	private int _displayMode = 0;
	
	private String _txtName = null;
	/**
	 * -1 means no texture id, and ATRenderNativeWrapper looks up only ids of 0 or more.
	 */
	private int _txtID = -1;
	
	public ATAppearance(){
	}
	
	public void setSystemColor(){
		setColorBySystemCode(SysDefColorIndex);
		++SysDefColorIndex;
	}
	
	public static void resetSystemColorIndex(){
		SysDefColorIndex = 0;
	}
	
	public void setLineThickness(float thickness){
		_lineWidth = thickness;
	}
	
	public void flipRenderingDisplayMode(){
		// Toggles between 0 and 1: from 1 the increment gives 2, and the modulo wraps that back to
		// 0.
		_displayMode++;
		_displayMode %= 2;
	}
	
	public boolean isInWireframeOnlyMode(){
		return _displayMode == 1;
	}
	
	public boolean isInWireframeAndSurfaceMode(){
		return _displayMode == 2;
	}
	
	public boolean isVisible(){
		return _isVisible;
	}
	public void setVisible(boolean isVisible){
		_isVisible = isVisible;
	}
	
	public void setColorBySystemCode(int syscode){
		// Only the last decimal digit picks the entry, so 23 gives entry 3 (0.1, 0.6, 0.1). A
		// negative code leaves a negative remainder that matches no branch, so only the
		// transparency is reset.
		int ucode = syscode%10;
		//trans: no transparency now
		Transparency = 0.0f;
		if(ucode == 0){
			Red = 0.7f; Green = 0.7f; Blue = 0.7f; 
		}else if(ucode == 1){
			Red = 0.1f; Green = 0.1f; Blue = 0.7f; 
		}else if(ucode == 2){
			Red = 0.7f; Green = 0.1f; Blue = 0.1f; 
		}else if(ucode == 3){
			Red = 0.1f; Green = 0.6f; Blue = 0.1f; 
		}else if(ucode == 4){
			Red = 0.67f; Green = 0.1f; Blue = 0.67f; 
		}else if(ucode == 5){
			Red = 0.7f; Green = 0.7f; Blue = 0.1f; 
		}else if(ucode == 6){
			Red = 0.75f; Green = 0.4f; Blue = 0.1f; 
		}else if(ucode == 7){
			Red = 0.15f; Green = 0.65f; Blue = 0.75f; 
		}else if(ucode == 8){
			Red = 0.1f; Green = 0.4f; Blue = 0.75f; 
		}else if(ucode == 9){
			Red = 0.4f; Green = 0.1f; Blue = 0.75f; 
		}
	}
	
	public void setColor(float r, float g, float b){
		Red = r;
		Green =g;
		Blue = b;
	}
	
	public float getRed(){
		return Red;
	}
	public float getGreen(){
		return Green;
	}
	public float getBlue(){
		return Blue;
	}
	
	public int getColor(){
		// Only red, green and blue are passed; Transparency does not take part.
		return ATColorUtil.getIntARGBFromFloatRGB(Red, Green, Blue);
	}
	
	public void setTextureName(String name){
		_txtName = name;
	}
	public String getTextureName(){
		return _txtName;
	}
	
	public void setTextureID(int tid){
		_txtID = tid;
	}
	public int getTextureID(){
		return _txtID;
	}
	
	public float [] getRGB(){
		// A new array is built on each call, so a caller can change it without affecting this
		// appearance.
		return new float[]{Red, Green, Blue};
	}
	
	public void setPointSize(float size){
		_pointSize = size;
	}
	
	public float getPointSize(){
		return _pointSize;
	}
	
	public float getLineWidth(){
		return _lineWidth;
	}
	
	public void setPointStyle(int style){
		_pointStyle = style;
	}
	
	public int getPointStyle(){
		return _pointStyle;
	}
	
}
