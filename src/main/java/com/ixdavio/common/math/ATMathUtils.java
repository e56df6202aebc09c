package com.ixdavio.common.math;

import java.util.List;

public class ATMathUtils
{
	public static double getDistanceBtwPoints ( double x1, double y1, double x2, double y2 )
	{
		double dx = x2 - x1;
		double dy = y2 - y1;
		return Math.sqrt ( dx * dx + dy * dy );
	}
	
	/**
	 * Transposes the n by n matrix in place.
	 */
	public static void transposeMatrix ( float[] m, int n )
	{
		for ( int i=0; i<n; i++ )
		{
			for ( int j=i+1; j<n; j++ )
			{
				float t = m[ i * n + j ];
				m[ i * n + j ] = m[ j * n + i ];
				m[ j * n + i ] = t;
			}
		}
	}
	
	/**
	 * Copies as many values as src holds; dest must be at least as long.
	 */
	public static void copyDoubleArrayToFloat ( double[] src, float[] dest )
	{
		for ( int i=0; i<src.length; i++ )
		{
			dest[i] = (float) src[i];
		}
	}
	
	/**
	 * Appends x, y and z of the point.
	 */
	public static void addPointToFloatArray ( ATPoint3D pt, List<Float> xyzs )
	{
		xyzs.add ( (float) pt._x );
		xyzs.add ( (float) pt._y );
		xyzs.add ( (float) pt._z );
	}
	
	/**
	 * Axis-aligned box around the xyz triples, or null when there is no whole point.
	 */
	public static ATBox3D calculateBoundingBoxForXYZsF ( float[] xyzs )
	{
		int pnum = xyzs.length / 3;
		if ( pnum <= 0 ) return null;
		
		double xmin = xyzs[0], ymin = xyzs[1], zmin = xyzs[2];
		double xmax = xmin, ymax = ymin, zmax = zmin;
		for ( int i=1; i<pnum; i++ )
		{
			float x = xyzs[ i * 3 + 0 ];
			float y = xyzs[ i * 3 + 1 ];
			float z = xyzs[ i * 3 + 2 ];
			if ( x < xmin ) xmin = x;
			if ( x > xmax ) xmax = x;
			if ( y < ymin ) ymin = y;
			if ( y > ymax ) ymax = y;
			if ( z < zmin ) zmin = z;
			if ( z > zmax ) zmax = z;
		}
		
		return new ATBox3D ( xmin, ymin, zmin, xmax, ymax, zmax );
	}
	
	/**
	 * Returns { ref, ref2, normal }, all unit length and right-handed (ref x ref2 = normal), where
	 * normal is the input normalized. ref is built from the axis least aligned with the normal.
	 */
	public static ATVector3D[] generateCoordinateSystemByNormal ( ATVector3D normal )
	{
		ATVector3D nor = new ATVector3D ( normal );
		nor.normalize ();
		
		double ax = Math.abs ( nor._x );
		double ay = Math.abs ( nor._y );
		double az = Math.abs ( nor._z );
		ATVector3D axis;
		if ( ax <= ay && ax <= az ) axis = new ATVector3D ( 1, 0, 0 );
		else if ( ay <= az ) axis = new ATVector3D ( 0, 1, 0 );
		else axis = new ATVector3D ( 0, 0, 1 );
		
		ATVector3D ref = nor.crossProduct ( axis );
		ATVector3D ref2 = nor.crossProduct ( ref );
		
		return new ATVector3D[] { ref, ref2, nor };
	}
}
