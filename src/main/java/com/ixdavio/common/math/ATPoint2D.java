package com.ixdavio.common.math;

public class ATPoint2D
{
	public double _x;
	public double _y;
	
	public ATPoint2D ( double x, double y )
	{
		this._x = x;
		this._y = y;
	}
	
	public ATPoint2D ( ATPoint2D pt )
	{
		this ( pt._x, pt._y );
	}
	
	/**
	 * Takes xy[0] as x and xy[1] as y.
	 */
	public ATPoint2D ( int[] xy )
	{
		this ( xy[0], xy[1] );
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
	 * Returns the vector from p2 to this point.
	 */
	public ATVector2D sub ( ATPoint2D p2 )
	{
		return new ATVector2D ( this._x - p2._x, this._y - p2._y );
	}
	
	/**
	 * dir is not normalized here, so the new point lies dist times the length of dir away.
	 */
	public ATPoint2D addAlongVec ( ATVector2D dir, double dist )
	{
		return new ATPoint2D ( this._x + dir.getX () * dist, this._y + dir.getY () * dist );
	}
	
	public static ATPoint2D getMiddlePoint ( ATPoint2D p1, ATPoint2D p2 )
	{
		return new ATPoint2D ( (p1._x + p2._x)/2d, (p1._y + p2._y)/2d );
	}
	
	public void translate ( double xOffset, double yOffset )
	{
		this._x += xOffset;
		this._y += yOffset;
	}
}
