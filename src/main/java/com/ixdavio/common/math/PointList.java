package com.ixdavio.common.math;

/**
 * Points as a flat xyz array, three floats per point.
 */
public class PointList
{
	private float[] _xyzs = null;
	
	public float[] getXYZs ()
	{
		return _xyzs;
	}
	
	/**
	 * Keeps the caller's array without copying.
	 */
	public void setXYZs ( float[] xyzs )
	{
		this._xyzs = xyzs;
	}
}
