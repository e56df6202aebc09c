/*
 * Holds triangles as a flat float array of nine values each, three vertices of x, y, z, plus
 * optional texture coordinates. Setters fill it from a float array, a boxed list, an indexed mesh
 * or a box, and getSimpleTriangleNormals derives one face normal per triangle from it. Arrays
 * passed to the setters or returned by the getters are shared, not copied.
 */
package com.ixdavio.common.math;

import java.util.ArrayList;
import java.util.List;

public class TriangleList
{
	private float[] _xyzs = new float[] {
			0f, 0f, 0f, 
			0.5f, 0.5f, 0.5f, 
			0f, 0.5f, 0f
	};
	
	private float[] _txys = null;
	
	public float[] getTxtCoords() {
		return _txys;
	}

	public void setTxtCoords( float[] txys ) 
	{
		this._txys = txys;
	}

	public float[] getSimpleTriangleXYZs ()
	{
		return _xyzs;
	}
	
	public float[] getSimpleTriangleNormals ()
	{
		// Integer division drops any trailing values past the last full group of nine.
		int tnum = _xyzs.length / 9;
		float[] rnt = new float[ tnum * 9 ];
		
		for ( int i=0; i<tnum; i++ )
		{
			ATPoint3D p1 = new ATPoint3D ( _xyzs[ i * 9 + 0 ], _xyzs[ i * 9 + 1], _xyzs[ i * 9 + 2] );
			ATPoint3D p2 = new ATPoint3D ( _xyzs[ i * 9 + 3 ], _xyzs[ i * 9 + 4], _xyzs[ i * 9 + 5] );
			ATPoint3D p3 = new ATPoint3D ( _xyzs[ i * 9 + 6 ], _xyzs[ i * 9 + 7], _xyzs[ i * 9 + 8] );
			
			ATVector3D v12 = p1.sub ( p2 );
			ATVector3D v23 = p3.sub ( p2 );
			
			// Normal is (p1-p2) x (p3-p2), normalized and written for all three vertices; the
			// default triangle gives (0.25,0,-0.25), about (0.707,0,-0.707). Collinear vertices
			// give NaN.
			ATVector3D nor = v12.crossProduct ( v23 );
			
			rnt[ i * 9 + 0 ] = (float) nor._x;
			rnt[ i * 9 + 1 ] = (float) nor._y;
			rnt[ i * 9 + 2 ] = (float) nor._z;
			rnt[ i * 9 + 3 ] = (float) nor._x;
			rnt[ i * 9 + 4 ] = (float) nor._y;
			rnt[ i * 9 + 5 ] = (float) nor._z;
			rnt[ i * 9 + 6 ] = (float) nor._x;
			rnt[ i * 9 + 7 ] = (float) nor._y;
			rnt[ i * 9 + 8 ] = (float) nor._z;
		}
		
		return rnt;
	}

	public void setSimpleTriangleXYZs ( float[] xyzs ) 
	{
		this._xyzs = xyzs;
	}
	
	/**
	 * A null list leaves the current triangles unchanged.
	 */
	public void setSimpleTriangleXYZs ( List<Float> xyza )
	{
		if ( xyza != null )
		{	
			float[] xyzs = new float[ xyza.size () ];
			
			for ( int i=0; i<xyza.size (); i++ )
			{
				xyzs[i] = xyza.get ( i );
			}
			
			this.setSimpleTriangleXYZs ( xyzs );
		}
	}

	/**
	 * Each group of three indices picks vertices at xyzs[index*3 .. index*3+2], narrowed to float;
	 * e.g. indices {0,2,1} copy vertex 0, then xyzs[6..8], then xyzs[3..5]. Texture coordinates
	 * are left as they are.
	 */
	public void setIndexedTriangles ( double[] xyzs, int[] indices ) 
	{
		int tnum = indices.length / 3;
		float[] fxyzs = new float[ tnum * 9 ];
		
		for ( int i=0; i<tnum; i++ )
		{
			int v1 = indices[ i * 3 + 0 ];
			int v2 = indices[ i * 3 + 1 ];
			int v3 = indices[ i * 3 + 2 ];
			
			fxyzs[ i * 9 + 0 ] = (float) xyzs[ v1 * 3 + 0 ];
			fxyzs[ i * 9 + 1 ] = (float) xyzs[ v1 * 3 + 1 ];
			fxyzs[ i * 9 + 2 ] = (float) xyzs[ v1 * 3 + 2 ];
			
			fxyzs[ i * 9 + 3 ] = (float) xyzs[ v2 * 3 + 0 ];
			fxyzs[ i * 9 + 4 ] = (float) xyzs[ v2 * 3 + 1 ];
			fxyzs[ i * 9 + 5 ] = (float) xyzs[ v2 * 3 + 2 ];
			
			fxyzs[ i * 9 + 6 ] = (float) xyzs[ v3 * 3 + 0 ];
			fxyzs[ i * 9 + 7 ] = (float) xyzs[ v3 * 3 + 1 ];
			fxyzs[ i * 9 + 8 ] = (float) xyzs[ v3 * 3 + 2 ];
		}
		
		this._xyzs = fxyzs;
	}

	public void setByBox(double[] minCorner, double[] maxCorner) 
	{
		double xmin = minCorner[0];
		double ymin = minCorner[1];
		double zmin = minCorner[2];
		double xmax = maxCorner[0];
		double ymax = maxCorner[1];
		double zmax = maxCorner[2];
		
		ATBox3D box = new ATBox3D ( xmin, ymin, zmin, xmax, ymax, zmax );
		
		List<Float> xyzs = new ArrayList<Float> ();
		box.getTriangles ( xyzs );
		
		this.setSimpleTriangleXYZs ( xyzs );
	}
	
}
