// Stand-in for jReality's de.jreality.math.MatrixBuilder (imported here as jreality.math), which
// no Maven registry serves: only the members the renderers call.
package jreality.math;

/**
 * A euclidean 4x4 matrix, row-major, for column vectors. Each call multiplies on the right
 * (M = M * Op), so the newest operation acts first on a point.
 */
public class MatrixBuilder {

	private double[] m = new double[16];

	private MatrixBuilder() {
		m[0] = m[5] = m[10] = m[15] = 1;
	}

	/** A builder holding the identity. */
	public static MatrixBuilder euclidean() {
		return new MatrixBuilder();
	}

	/** Rotation by angle (radians, counterclockwise) about the axis, which is normalised here. */
	public MatrixBuilder rotate(double angle, double ax, double ay, double az) {
		double len = Math.sqrt(ax * ax + ay * ay + az * az);
		double x = ax / len, y = ay / len, z = az / len;
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		return multiply(new double[] {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
				0, 0, 0, 1 });
	}

	public MatrixBuilder rotateX(double angle) {
		return rotate(angle, 1, 0, 0);
	}

	public MatrixBuilder rotateZ(double angle) {
		return rotate(angle, 0, 0, 1);
	}

	/** Uniform scale of x, y and z. */
	public MatrixBuilder scale(double s) {
		return multiply(new double[] {
				s, 0, 0, 0,
				0, s, 0, 0,
				0, 0, s, 0,
				0, 0, 0, 1 });
	}

	public MatrixBuilder translate(double dx, double dy, double dz) {
		return multiply(new double[] {
				1, 0, 0, dx,
				0, 1, 0, dy,
				0, 0, 1, dz,
				0, 0, 0, 1 });
	}

	/** Copies the matrix, row-major, into the 16 floats. */
	public void assignTo(float[] dest) {
		for (int i = 0; i < 16; i++) {
			dest[i] = (float) m[i];
		}
	}

	private MatrixBuilder multiply(double[] op) {
		double[] r = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				double s = 0;
				for (int k = 0; k < 4; k++) {
					s += m[i * 4 + k] * op[k * 4 + j];
				}
				r[i * 4 + j] = s;
			}
		}
		m = r;
		return this;
	}
}
