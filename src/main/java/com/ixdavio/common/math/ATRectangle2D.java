/*
 * Oriented 2D rectangle stored as a center, a reference direction with its length, and a second
 * direction with its length. Corners, edges and the inside test all step half a length along each
 * direction from the center. The second direction is set by the int and copy constructors;
 * otherwise it is built lazily from the first as its perpendicular, so code reads it through
 * getRef2Dir rather than the field.
 */
package com.ixdavio.common.math;

import java.util.ArrayList;
import java.util.List;

public class ATRectangle2D 
{
	private ATPoint2D _center;
	private double _refLen; 
	private double _ref2Len;
	private ATVector2D _refDir;
	private ATVector2D _ref2Dir = null;
	
	/**
	 * Axis-aligned rectangle from two opposite corners given in any order; e.g. (0,0,10,4) gives
	 * center (5,2), lengths 10 and 4, and getMinCorner (0,0).
	 */
	public ATRectangle2D ( int x1, int y1, int x2, int y2 )
	{
		//boundary rect
		double cx = ( x1 + x2 )/(double) 2;
		double cy = ( y1 + y2 )/(double) 2;
		_center = new ATPoint2D ( cx, cy );
		
		_refLen = Math.abs ( x2 - x1 );
		_ref2Len = Math.abs ( y2 - y1 );
		
		_refDir = new ATVector2D( 1d, 0d );
		// Set explicitly to (0,1) so the min corner has the smallest x and y; the lazily built
		// perpendicular of (1,0) would be (0,-1).
		_ref2Dir = new ATVector2D( 0d, 1d );
	}
	
	/**
	 * The first segment gives the reference direction and length, and the distance between the two
	 * segment midpoints gives the second length; e.g. segments (0,0)-(4,0) and (0,2)-(4,2) give
	 * center (2,1), refLen 4 and ref2Len 2.
	 */
	public ATRectangle2D ( ATLineSegment2D line1, ATLineSegment2D line2 )
	{
		this._refDir = new ATVector2D ( line1.getDirection () );
		this._refLen = line1.getLength ();
		
		ATPoint2D c1 = ATPoint2D.getMiddlePoint ( line1.getStartPt (), line1.getEndPt () );
		ATPoint2D c2 = ATPoint2D.getMiddlePoint ( line2.getStartPt (), line2.getEndPt () );
		
		this._center = ATPoint2D.getMiddlePoint ( c1, c2 );
		
		this._ref2Len = c2.sub ( c1 ).length ();
	}
	
	public ATRectangle2D ( ATPoint2D center, ATVector2D refDir, double refLen, double ref2Len )
	{
		this._center = new ATPoint2D ( center );
		this._refDir = new ATVector2D ( refDir );
		this._refLen = refLen;
		this._ref2Len = ref2Len;
	}
	
	public ATRectangle2D ( ATRectangle2D rect )
	{
		this._center = new ATPoint2D ( rect._center );
		this._refDir = new ATVector2D ( rect._refDir );
		this._ref2Dir = new ATVector2D ( rect.getRef2Dir () );
		this._refLen = rect._refLen;
		this._ref2Len = rect._ref2Len;
	}
	
	/**
	 * Returns the internal point, not a copy, so changing it changes this rectangle.
	 */
	public ATPoint2D getCenter ()
	{
		return _center;
	}
	
	public ATVector2D getRefDir ()
	{
		return _refDir;
	}
	
	private void buildRef2Dir ()
	{
		_ref2Dir = _refDir.generatePerpendicular ();
	}
	
	public ATVector2D getRef2Dir ()
	{
		if ( _ref2Dir == null ) buildRef2Dir ();
		return _ref2Dir;
	}
	
	public double getRefLen ()
	{
		return _refLen;
	}
	
	public double getRef2Len ()
	{
		return _ref2Len;
	}
	
	/**
	 * Rounds half up for non-negative lengths: 3.5 gives 4, 3.49 gives 3.
	 */
	public int getWidthInInt ()
	{
		return (int)( _refLen + 0.5 );
	}
	
	public int getHeightInInt ()
	{
		return (int)( _ref2Len + 0.5);
	}
	
	/**
	 * Returns the four edges as {x1,y1,x2,y2}: first the two edges along the reference direction,
	 * then the two joining their start corners and their end corners. Casting truncates toward
	 * zero, so the +0.5 rounds half up only for non-negative coordinates.
	 */
	public List<int[]> getFeatureLines ()
	{
		ATPoint2D fspt = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D fept = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		ATPoint2D sspt = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D sept = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		List<int[]> rnt = new ArrayList<int[]> ();
		rnt.add ( new int[] {
				(int) ( fspt.getX () + 0.5 ),
				(int) ( fspt.getY () + 0.5 ),
				(int) ( fept.getX () + 0.5 ),
				(int) ( fept.getY () + 0.5 )
		} );
		
		rnt.add ( new int[] {
				(int) ( sspt.getX () + 0.5 ),
				(int) ( sspt.getY () + 0.5 ),
				(int) ( sept.getX () + 0.5 ),
				(int) ( sept.getY () + 0.5 )
		} );
		
		rnt.add ( new int[] {
				(int) ( fspt.getX () + 0.5 ),
				(int) ( fspt.getY () + 0.5 ),
				(int) ( sspt.getX () + 0.5 ),
				(int) ( sspt.getY () + 0.5 )
		} );
		
		rnt.add ( new int[] {
				(int )( fept.getX () + 0.5 ),
				(int) ( fept.getY () + 0.5 ),
				(int) ( sept.getX () + 0.5 ),
				(int) ( sept.getY () + 0.5)
		} );
		
		return rnt;
	}
	
	/**
	 * Inside means the offset from the center, projected on each direction, is at most half that
	 * side, so boundary pixels count; e.g. for rectangle (0,0,10,4), pixel (10,4) projects to 5
	 * and 2 and is inside, while (11,2) gives 6 > 5. Projections equal distances only for unit
	 * directions.
	 */
	public boolean isPixelInside ( int x, int y )
	{
		ATPoint2D pt = new ATPoint2D ( x, y );
		ATVector2D diff = pt.sub ( this._center );
		
		double prjRef = Math.abs ( diff.dotProduct ( getRefDir () ) );
		double prjRef2 = Math.abs ( diff.dotProduct ( getRef2Dir () ) );
		if ( prjRef > this._refLen / 2 || prjRef2 > this._ref2Len / 2 ) return false;
		
		return true;
	}
	
	/**
	 * Order is (-,-), (-,+), (+,-), (+,+) in second and reference direction, so the second and
	 * third corners are diagonal and the array is not a walk around the boundary.
	 */
	public ATPoint2D[] getAllCorners ()
	{
		ATPoint2D fspt = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D fept = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		ATPoint2D sspt = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D sept = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		return new ATPoint2D[] { fspt, fept, sspt, sept }; 
	}
	
	public ATPoint2D[] getPositiveRefDirCorners ()
	{	
		ATPoint2D fept = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		ATPoint2D sept = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		return new ATPoint2D[] { fept, sept }; 
	}
	
	public ATPoint2D getMinCorner ()
	{
		return _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
	}
	
	public ATPoint2D getMaxCorner ()
	{
		return _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
	}

	public void translate(double xOffset, double yOffset) 
	{
		this._center.translate ( xOffset, yOffset );
	}
	
	public ATLineSegment2D getRefLineSegment ()
	{
		ATPoint2D fept = _center.addAlongVec ( _refDir, -_refLen/2d );		
		ATPoint2D sept = _center.addAlongVec ( _refDir, _refLen/2d );
		
		return new ATLineSegment2D ( fept, sept );
	}
	
	public ATLineSegment2D getRef2LineSegment ()
	{
		ATPoint2D fept = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d );		
		ATPoint2D sept = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d );
		
		return new ATLineSegment2D ( fept, sept );
	}
	
	/**
	 * returns two lines
	 * they are in the direction of ref direction
	 * 
	 * @return
	 */
	public List<ATLineSegment2D> getBoundaryLineSegmentsAlongRefDir ()
	{
		ATPoint2D fspt = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D fept = _center.addAlongVec ( getRef2Dir(), -_ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		ATPoint2D sspt = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, - _refLen/2d );
		ATPoint2D sept = _center.addAlongVec ( getRef2Dir(), _ref2Len/2d ).addAlongVec ( _refDir, _refLen/2d );
		
		ATLineSegment2D ls1 = new ATLineSegment2D ( fspt, fept );
		ATLineSegment2D ls2 = new ATLineSegment2D ( sspt, sept );
		
		List<ATLineSegment2D> rnt = new ArrayList<ATLineSegment2D> ();
		rnt.add ( ls1 );
		rnt.add ( ls2 );
		
		return rnt;
	}
}
