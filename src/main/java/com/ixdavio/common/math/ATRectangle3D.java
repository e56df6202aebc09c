/*
 * 3D rectangle from a center, two edge directions and their lengths, copied on construction so
 * later changes to the caller's objects do not move it; its corners feed a two-triangle flat
 * coordinate list.
 */
package com.ixdavio.common.math;

import java.util.ArrayList;
import java.util.List;

/**
 * there is no check made about if refdir and refdir2 are perpendicular
 */
public class ATRectangle3D
{
	private ATPoint3D _center = null;
	private ATVector3D _refdir = null;
	private ATVector3D _refdir2 = null;
	private double _reflen = 0d;
	private double _ref2len = 0d;
	
	public ATRectangle3D ( ATPoint3D center, ATVector3D refdir, ATVector3D refdir2,
			double reflen, double ref2len
			)
	{
		this._center = new ATPoint3D ( center );
		this._refdir = new ATVector3D ( refdir );
		this._refdir2 = new ATVector3D ( refdir2 );
		this._reflen = reflen;
		this._ref2len = ref2len;
	}
	
	/**
	 * Corners go around the boundary: (-,-), (+,-), (+,+), (-,+) in reference and second
	 * direction, which keeps both triangles built from them wound the same way.
	 */
	public List<ATPoint3D> getCorners ()
	{
		List<ATPoint3D> pnts = new ArrayList<ATPoint3D> ();
		pnts.add ( this._center.addAlongVec ( this._refdir, -this._reflen/2d ).addAlongVec ( this._refdir2, -this._ref2len/2d ) );
		pnts.add ( this._center.addAlongVec ( this._refdir, this._reflen/2d ).addAlongVec ( this._refdir2, -this._ref2len/2d ) );
		pnts.add ( this._center.addAlongVec ( this._refdir, this._reflen/2d ).addAlongVec ( this._refdir2, this._ref2len/2d ) );
		pnts.add ( this._center.addAlongVec ( this._refdir, -this._reflen/2d ).addAlongVec ( this._refdir2, this._ref2len/2d ) );
		
		return pnts;
	}
	
	/**
	 * Appends triangles 0-1-2 and 0-2-3, which share the diagonal from corner 0 to corner 2, to
	 * the caller's list without clearing it.
	 */
	public void getTriangles ( List<Float> xyzs )
	{
		List<ATPoint3D> corners = getCorners ();
		
		ATMathUtils.addPointToFloatArray ( corners.get ( 0 ), xyzs );
		ATMathUtils.addPointToFloatArray ( corners.get ( 1 ), xyzs );
		ATMathUtils.addPointToFloatArray ( corners.get ( 2 ), xyzs );
		
		ATMathUtils.addPointToFloatArray ( corners.get ( 0 ), xyzs );
		ATMathUtils.addPointToFloatArray ( corners.get ( 2 ), xyzs );
		ATMathUtils.addPointToFloatArray ( corners.get ( 3 ), xyzs );
	}
}
