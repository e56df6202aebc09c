package com.ixdavio.common.type;

/**
 * An RGB colour with float components from 0 to 1.
 */
public class ATColor {
	private float _red;
	private float _green;
	private float _blue;
	
	public ATColor(float r, float g, float b) {
		_red = r;
		_green = g;
		_blue = b;
	}
	
	public float getRed() {
		return _red;
	}
	
	public float getGreen() {
		return _green;
	}
	
	public float getBlue() {
		return _blue;
	}
}
