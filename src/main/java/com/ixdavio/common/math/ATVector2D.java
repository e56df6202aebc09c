/*
 * Mutable 2D vector with dot product, length, normalization and a perpendicular, plus angle tests
 * that compare directions within a degree tolerance; adding, subtracting, scaling and normalizing
 * change this vector in place.
 */
package com.ixdavio.common.math;

public class ATVector2D
{
	private double _x;
	private double _y;
	
	public ATVector2D ( ATVector2D iv )
	{
		this._x = iv._x;
		this._y = iv._y;
	}
	
	public ATVector2D ( double x, double y )
	{
		this._x = x;
		this._y = y;
	}
	
	public double[] getXY ()
	{
		return new double[] { _x, _y };
	}
	
	public double getX ()
	{
		return _x;
	}
	
	public double getY ()
	{
		return _y;
	}
	
	/**
	 * A zero vector divides 0 by 0 and its components become NaN.
	 */
	public void normalize ()
	{
		double r = _x * _x + _y * _y;
		r = Math.sqrt( r );
		_x /= r;
		_y /= r;
	}

	public double dotProduct ( ATVector2D iv )
	{
		return _x * iv._x + _y * iv._y;
	}
	
	public double length ()
	{
		return Math.sqrt ( _x * _x + _y * _y );
	}

	/**
	 * Rotates by a quarter turn: (1,0) gives (0,-1) and (0,1) gives (1,0).
	 */
	public ATVector2D generatePerpendicular()
	{
		return new ATVector2D ( _y, -_x );
	}

	/**
	 * Takes acos of the plain dot product, so both vectors must have unit length. The checks snap
	 * near-zero dot products to PI/2, near 1 to 0 and near -1 to PI.
	 */
	public double getAngleInRadianBtw0AndPIWith(ATVector2D vec) 
	{
		double dotPrj = this.dotProduct ( vec );
		if ( Math.abs ( dotPrj ) < 0.00000001 ) return Math.PI/2;
		if ( Math.abs ( dotPrj - 1d ) < 0.00000001 ) return 0d;
		if ( Math.abs ( dotPrj + 1d ) < 0.00000001 ) return Math.PI;
		
		return Math.acos ( dotPrj );
	}

	/**
	 * Accepts angles near 0 or near PI, so opposite directions count as parallel; e.g. a 5 degree
	 * tolerance is about 0.0873 radians, and an angle of 3.1 radians passes since PI - 3.1 is
	 * about 0.042.
	 */
	public boolean isParallelWithinDegreeTol(ATVector2D vec, double tolInDeg) 
	{
		double diffInRadian = getAngleInRadianBtw0AndPIWith ( vec );
		
		double tolInRadian = Math.PI * tolInDeg / 180;
		
		return ( diffInRadian < tolInRadian || Math.PI - diffInRadian < tolInRadian );
	}
	
	public boolean isPerpendicularWithinDegreeTol ( ATVector2D vec, double tolInDeg )
	{
		double diffInRadian = Math.abs ( getAngleInRadianBtw0AndPIWith ( vec ) - Math.PI/2 );
		double tolInRadian = Math.PI * tolInDeg / 180;
		
		return diffInRadian < tolInRadian;
	}

	public void addVector(ATVector2D vec) 
	{
		this._x += vec._x;
		this._y += vec._y;
	}

	public void subVector ( ATVector2D vec ) 
	{
		this._x -= vec._x;
		this._y -= vec._y;
	}

	public void scale ( double scalor ) 
	{
		this._x *= scalor;
		this._y *= scalor;
	}
}
