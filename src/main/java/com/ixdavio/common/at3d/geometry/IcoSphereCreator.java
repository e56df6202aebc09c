package com.ixdavio.common.at3d.geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a sphere from an icosahedron whose faces are split into four, quality times, with the
 * new points pushed out onto the sphere. Quality 0 gives 20 triangles, each level four times more.
 */
public class IcoSphereCreator {
	private List<double[]> _points = new ArrayList<double[]>();
	private Map<Long, Integer> _middlePointCache = new HashMap<Long, Integer>();

	private static final int[] ICOSAHEDRON_FACES = new int[] {
			0, 11, 5,   0, 5, 1,   0, 1, 7,   0, 7, 10,   0, 10, 11,
			1, 5, 9,    5, 11, 4,  11, 10, 2, 10, 7, 6,   7, 1, 8,
			3, 9, 4,    3, 4, 2,   3, 2, 6,   3, 6, 8,    3, 8, 9,
			4, 9, 5,    2, 4, 11,  6, 2, 10,  8, 6, 7,    9, 8, 1
	};

	/**
	 * Returns flat xyz triples, nine floats per triangle, wound counter-clockwise seen from outside.
	 */
	public static float[] createSphereAt(double x, double y, double z, double radius, int quality) {
		IcoSphereCreator creator = new IcoSphereCreator();
		int[] faces = creator.create(quality);

		float[] xyzs = new float[faces.length * 3];
		for (int i = 0; i < faces.length; i++) {
			double[] p = creator._points.get(faces[i]);
			xyzs[i * 3 + 0] = (float) (x + p[0] * radius);
			xyzs[i * 3 + 1] = (float) (y + p[1] * radius);
			xyzs[i * 3 + 2] = (float) (z + p[2] * radius);
		}
		return xyzs;
	}

	private int[] create(int quality) {
		double t = (1.0 + Math.sqrt(5.0)) / 2.0;
		addPoint(-1, t, 0);
		addPoint(1, t, 0);
		addPoint(-1, -t, 0);
		addPoint(1, -t, 0);
		addPoint(0, -1, t);
		addPoint(0, 1, t);
		addPoint(0, -1, -t);
		addPoint(0, 1, -t);
		addPoint(t, 0, -1);
		addPoint(t, 0, 1);
		addPoint(-t, 0, -1);
		addPoint(-t, 0, 1);

		int[] faces = ICOSAHEDRON_FACES;
		for (int level = 0; level < quality; level++) {
			int[] next = new int[faces.length * 4];
			for (int i = 0; i < faces.length / 3; i++) {
				int v1 = faces[i * 3 + 0];
				int v2 = faces[i * 3 + 1];
				int v3 = faces[i * 3 + 2];
				int a = getMiddlePoint(v1, v2);
				int b = getMiddlePoint(v2, v3);
				int c = getMiddlePoint(v3, v1);
				int[] four = new int[] { v1, a, c,   v2, b, a,   v3, c, b,   a, b, c };
				System.arraycopy(four, 0, next, i * 12, 12);
			}
			faces = next;
		}
		return faces;
	}

	// Puts the point on the unit sphere and returns its index.
	private int addPoint(double x, double y, double z) {
		double len = Math.sqrt(x * x + y * y + z * z);
		_points.add(new double[] { x / len, y / len, z / len });
		return _points.size() - 1;
	}

	// Each edge is split once, so neighbouring faces share the new point.
	private int getMiddlePoint(int p1, int p2) {
		long key = ((long) Math.min(p1, p2) << 32) + Math.max(p1, p2);
		Integer cached = _middlePointCache.get(key);
		if (cached != null) {
			return cached;
		}
		double[] a = _points.get(p1);
		double[] b = _points.get(p2);
		int index = addPoint((a[0] + b[0]) / 2.0, (a[1] + b[1]) / 2.0, (a[2] + b[2]) / 2.0);
		_middlePointCache.put(key, index);
		return index;
	}
}
