package com.ixdavio.common.math;

/**
 * Line segments as a flat xyz array, six floats (two points) per segment.
 */
public class LineList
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
