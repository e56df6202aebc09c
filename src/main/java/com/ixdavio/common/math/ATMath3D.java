package com.ixdavio.common.math;

/**
 * Flat 4x4 double matrices for row vectors (p' = p * M): the translation sits in m[12..14], so
 * the arrays have OpenGL's column-major memory layout and go to glMultMatrixf as they are.
 * Rotations are counterclockwise for positive angles, as with glRotate.
 */
public class ATMath3D
{
	/**
	 * Sets the n by n matrix to identity.
	 */
	public static void matrix_unitfy ( double[] m, int n )
	{
		for ( int i=0; i<n; i++ )
		{
			for ( int j=0; j<n; j++ )
			{
				m[ i * n + j ] = ( i == j ) ? 1d : 0d;
			}
		}
	}
	
	/**
	 * c = a * b with a l by m, b m by n and c l by n (row-major indexing). c may be a or b.
	 * With the layout above, the new c applies a first and then b to a point.
	 */
	public static void matrix_multi ( double[] a, double[] b, double[] c, int l, int m, int n )
	{
		double[] r = new double[ l * n ];
		for ( int i=0; i<l; i++ )
		{
			for ( int j=0; j<n; j++ )
			{
				double s = 0d;
				for ( int k=0; k<m; k++ )
				{
					s += a[ i * m + k ] * b[ k * n + j ];
				}
				r[ i * n + j ] = s;
			}
		}
		System.arraycopy ( r, 0, c, 0, l * n );
	}
	
	/**
	 * Sets m to a rotation about x given the angle's cosine and sine.
	 */
	public static void matrix_rotx ( double[] m, double cos, double sin )
	{
		matrix_unitfy ( m, 4 );
		m[5] = cos;
		m[6] = sin;
		m[9] = -sin;
		m[10] = cos;
	}
	
	public static void matrix_roty ( double[] m, double cos, double sin )
	{
		matrix_unitfy ( m, 4 );
		m[0] = cos;
		m[2] = -sin;
		m[8] = sin;
		m[10] = cos;
	}
	
	public static void matrix_rotz ( double[] m, double cos, double sin )
	{
		matrix_unitfy ( m, 4 );
		m[0] = cos;
		m[1] = sin;
		m[4] = -sin;
		m[5] = cos;
	}
	
	/**
	 * Sets m to a rotation by degrees about axis {x, y, z}, which must have unit length.
	 */
	public static void matrix_rot_any ( double[] m, double[] axis, double degrees )
	{
		double a = Math.PI * degrees / 180d;
		double c = Math.cos ( a );
		double s = Math.sin ( a );
		double t = 1d - c;
		double x = axis[0];
		double y = axis[1];
		double z = axis[2];
		
		matrix_unitfy ( m, 4 );
		m[0] = t * x * x + c;
		m[1] = t * x * y + s * z;
		m[2] = t * x * z - s * y;
		m[4] = t * x * y - s * z;
		m[5] = t * y * y + c;
		m[6] = t * y * z + s * x;
		m[8] = t * x * z + s * y;
		m[9] = t * y * z - s * x;
		m[10] = t * z * z + c;
	}
	
	/**
	 * Sets m to a translation by (dx, dy, dz).
	 */
	public static void matrix_trans ( double[] m, double dx, double dy, double dz )
	{
		matrix_unitfy ( m, 4 );
		m[12] = dx;
		m[13] = dy;
		m[14] = dz;
	}
}
