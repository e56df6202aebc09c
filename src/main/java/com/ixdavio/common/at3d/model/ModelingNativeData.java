/*
 * Holds a name and the float, int and text arrays used for native model building.
 */
package com.ixdavio.common.at3d.model;

public class ModelingNativeData {
	public String name = null;
	public float[] fdata = null;
	public int[] idata = null;
	public String[] tdata = null;
	
	public ModelingNativeData(){
	}	
}
