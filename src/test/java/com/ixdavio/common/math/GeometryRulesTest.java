/*
 * Checks three geometry rules on plain objects: ATAppearance packs an RGB float colour as opaque
 * ARGB, ATBox3D grows only on the sides a point lies beyond, and TriangleList builds a box of 12
 * triangles spanning its two corners and gives each vertex of a triangle its normal.
 */
package com.ixdavio.common.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdavio.common.at3d.render.ATAppearance;

import org.junit.Test;

/** Rules the 3D jobs rest on: appearance colours, box growth and box triangles. */
public class GeometryRulesTest {

	@Test
	public void appearanceColourIsOpaqueARGB() {
		ATAppearance app = new ATAppearance();
		app.setColor(1.0f, 0.0f, 0.5f);
		// Alpha FF, red FF, green 00 and blue 80 for 0.5.
		assertEquals(0xFFFF0080, app.getColor());
	}

	@Test
	public void boxGrowsOnlyTowardAPointOutside() {
		ATBox3D box = new ATBox3D(0, 0, 0, 1, 1, 1);
		box.adjustToContain(new ATPoint3D(3, 0.5, -2));
		// A point already inside leaves the box as it is.
		box.adjustToContain(new ATPoint3D(0.5, 0.5, 0.5));
		assertPoint(0, 0, -2, box.getMinCorner());
		assertPoint(3, 1, 1, box.getMaxCorner());
	}

	@Test
	public void boxTrianglesCoverTheBoxWithUnitNormals() {
		TriangleList list = new TriangleList();
		list.setByBox(new double[] { -1, 0, 0 }, new double[] { 1, 2, 3 });
		float[] xyzs = list.getSimpleTriangleXYZs();
		// 12 triangles of 3 vertices of 3 floats each: 108 floats.
		assertEquals(12 * 9, xyzs.length);
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < xyzs.length; i++) {
			min[i % 3] = Math.min(min[i % 3], xyzs[i]);
			max[i % 3] = Math.max(max[i % 3], xyzs[i]);
		}
		assertArrayEquals(new float[] { -1, 0, 0 }, min, 1e-6f);
		assertArrayEquals(new float[] { 1, 2, 3 }, max, 1e-6f);

		list.setIndexedTriangles(new double[] { 0, 0, 0, 2, 0, 0, 0, 2, 0 }, new int[] { 0, 1, 2 });
		float[] n = list.getSimpleTriangleNormals();
		// The triangle lies in the z = 0 plane; n[6..8] is the normal of its third vertex,
		// expected along -z.
		assertArrayEquals(new float[] { 0, 0, -1 }, new float[] { n[6], n[7], n[8] }, 1e-6f);
	}

	private static void assertPoint(double x, double y, double z, ATPoint3D p) {
		assertArrayEquals(new double[] { x, y, z }, new double[] { p._x, p._y, p._z }, 1e-9);
	}
}
