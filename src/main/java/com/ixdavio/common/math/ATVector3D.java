/*
 * Mutable 3D vector with public components, offering dot and cross products, length, normalization
 * and the angle between two vectors.
 */
package com.ixdavio.common.math;

public class ATVector3D
{
	public double _x;
	public double _y;
	public double _z;
	
	public ATVector3D ( ATVector3D vec )
	{
		this._x = vec._x;
		this._y = vec._y;
		this._z = vec._z;
	}
	
	public ATVector3D ( double x, double y, double z )
	{
		this._x = x;
		this._y = y;
		this._z = z;
	}
	
	public ATVector3D ( ATVector2D vec, double z )
	{
		this ( vec.getX(), vec.getY(), z );
	}
	
	public ATVector3D ()
	{
		this ( 0, 0, 0 );
	}

	public void setValue(double x, double y, double z) 
	{
		this._x = x;
		this._y = y;
		this._z = z;
	}

	public double getX() 
	{
		return _x;
	}

	public double getY() 
	{
		return _y;
	}

	public double getZ() 
	{
		return _z;
	}
	
	/**
	 * Unlike cross(vec), the result is normalized, so parallel or zero input gives a zero cross
	 * and then NaN components.
	 */
	public ATVector3D crossProduct ( ATVector3D v2 )
	{
		ATVector3D rnt = new ATVector3D ();
		rnt.cross ( this, v2 );
		rnt.normalize ();
		return rnt;
	}

	public double dot(ATVector3D vec) 
	{
		return this._x * vec._x + this._y * vec._y + this._z * vec._z;
	}
	
	public double length ()
	{
		return Math.sqrt ( _x * _x + _y * _y + _z * _z );
	}

	public void normalize() 
	{
		double len = length ();
		_x /= len;
		_y /= len;
		_z /= len;		
	}
	
	//b and c must not be this object, since its components are overwritten while computing
	public void cross(ATVector3D b, ATVector3D c)
	{
		_x = b._y*c._z-b._z*c._y;
		_y = b._z*c._x-b._x*c._z;
		_z = b._x*c._y-b._y*c._x;
	}
	
	public ATVector3D cross(ATVector3D vec) 
	{
		ATVector3D rnt = new ATVector3D( 0, 0, 0 );
		rnt.cross( this, vec );
		return rnt;
	}
	
	/**
	 * Divides by both lengths, so the inputs need not be unit vectors; e.g. (1,0,0) and (0,2,0)
	 * give cos 0 and PI/2.
	 */
	public double angle(ATVector3D vec) 
	{
		double cos = this.dot( vec ) / ( this.length() * vec.length() );
		return Math.acos( cos );
	}
}
