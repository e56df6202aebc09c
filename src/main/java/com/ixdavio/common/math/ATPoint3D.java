/*
 * Mutable 3D point with public coordinates that callers may read and write directly. Some
 * operations return a new point or vector, while scaling, shifting and setting change this point
 * in place, so only the first kind leaves a shared point untouched.
 */
package com.ixdavio.common.math;

public class ATPoint3D
{
	public double _x;
	public double _y;
	public double _z;
	
	public ATPoint3D ( double x, double y, double z )
	{
		super ();
		this._x = x;
		this._y = y;
		this._z = z;
	}
	
	public ATPoint3D ( ATPoint3D pt )
	{
		this ( pt._x, pt._y, pt._z );
	}
	
	public ATVector3D sub ( ATPoint3D p2 )
	{
		return new ATVector3D( this._x - p2._x, this._y - p2._y, this._z - p2._z );
	}
	
	public ATPoint3D ( ATPoint2D pt, double z )
	{
		this ( pt ._x, pt._y, z );
	}
	
	
	/**
	 * The offset is dir times dist, so dist is a true distance only when dir has unit length;
	 * moveAlongDirReturn gives the same result by reading the fields directly.
	 */
	public ATPoint3D addAlongVec ( ATVector3D dir, double dist )
	{
		return new ATPoint3D ( this._x + dir.getX () * dist, this._y + dir.getY () * dist, this._z + dir.getZ () * dist );
	}
	
	public static ATPoint3D middleOf ( ATPoint3D p1, ATPoint3D p2 )
	{
		return new ATPoint3D ( (p1._x + p2 ._x)/2d, (p1._y + p2 ._y)/2d, (p1._z + p2 ._z)/2d );
	}
	
	public void scaleValue ( double scale )
	{
		this._x *= scale;
		this._y *= scale;
		this._z *= scale;
	}

	public void shiftByPoint(ATPoint3D pt) 
	{
		this._x -= pt._x;
		this._y -= pt._y;
		this._z -= pt._z;
	}
	
	public void set(ATPoint3D pt)
	{
		_x = pt._x;
		_y = pt._y;
		_z = pt._z;
	}

	public ATPoint3D moveAlongDirReturn(ATVector3D dir, double dist) 
	{
		return new ATPoint3D( this._x + dir._x * dist, this._y + dir._y * dist, this._z + dir._z * dist );
	}
}
