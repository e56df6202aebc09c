package com.ixdavio.common.math;

public class ATLineSegment2D
{
	private ATPoint2D _startPt;
	private ATPoint2D _endPt;
	
	/**
	 * Keeps the given points, not copies.
	 */
	public ATLineSegment2D ( ATPoint2D startPt, ATPoint2D endPt )
	{
		this._startPt = startPt;
		this._endPt = endPt;
	}
	
	public ATPoint2D getStartPt ()
	{
		return _startPt;
	}
	
	public ATPoint2D getEndPt ()
	{
		return _endPt;
	}
	
	/**
	 * Unit vector from start to end; a zero-length segment gives NaN components.
	 */
	public ATVector2D getDirection ()
	{
		ATVector2D dir = _endPt.sub ( _startPt );
		dir.normalize ();
		return dir;
	}
	
	public double getLength ()
	{
		return _endPt.sub ( _startPt ).length ();
	}
}
