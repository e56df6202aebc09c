/*
 * Writes tiny STL files, text and binary, and a VRML file into a temporary folder, loads each into
 * a fresh scene, and checks its triangle count and bounding box. The binary STL tests also check
 * that validateFile refuses a file whose facet count outruns its size, that a sparse file over 2
 * GiB still loads, and that loading leaves no file open. Two tests render through a GL10 proxy
 * that records the calls it sees: one checks the vertex array, colour and draw call of a solid
 * model, the other checks every edge index of a wireframe too large for one list of 16-bit
 * indices.
 */
package com.ixdavio.common.at3d.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads small STL and VRML files made here into a scene (no native engine) and draws one.
 */
public class AT3DDataLoaderTest {
	/**
	 * Each test gets a fresh folder that is removed afterwards, so names such as part.stl can
	 * repeat across tests.
	 */
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	// two triangles spanning (-1.5, 0, 0) .. (1, 2, 3)
	private static final float[] TRIANGLES = {
			-1.5f, 0, 0,   1, 0, 0,   0, 2, 0,
			-1.5f, 0, 0,   1, 0, 0,   0, 0, 3 };

	private File writeFile(String name, byte[] data) throws Exception {
		File file = new File(_tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	private File writeAsciiStl() throws Exception {
		StringBuilder sb = new StringBuilder("solid part\n");
		for (int t = 0; t < 2; t++) {
			sb.append(" facet normal 0 0 1\n  outer loop\n");
			for (int v = 0; v < 3; v++) {
				// Offset of vertex v of triangle t: 9 floats per triangle, 3 per vertex, so t = 1,
				// v = 2 gives 15.
				int i = t * 9 + v * 3;
				// Floats are printed by Java's float-to-string, so 1 appears as 1.0 and -1.5 as
				// -1.5.
				sb.append("   vertex " + TRIANGLES[i] + " " + TRIANGLES[i + 1] + " " + TRIANGLES[i + 2] + "\n");
			}
			sb.append("  endloop\n endfacet\n");
		}
		sb.append("endsolid part\n");
		return writeFile("part.stl", sb.toString().getBytes(StandardCharsets.US_ASCII));
	}

	// the facet count is written as given, so a wrong one makes a broken file
	private File writeBinaryStl(String name, int facetCount) throws Exception {
		// An 80-byte header, a 4-byte facet count, then 50 bytes per facet (12 floats and a 2-byte
		// attribute): 84 + 100 = 184 bytes for two facets.
		ByteBuffer buffer = ByteBuffer.allocate(84 + 2 * 50).order(ByteOrder.nativeOrder());
		// The header bytes are left as zeros.
		buffer.position(80);
		buffer.putInt(facetCount);
		for (int t = 0; t < 2; t++) {
			// Each facet starts with the normal (0, 0, 1), then its nine vertex floats.
			buffer.putFloat(0).putFloat(0).putFloat(1);
			for (int i = 0; i < 9; i++) {
				buffer.putFloat(TRIANGLES[t * 9 + i]);
			}
			// The 2-byte attribute field ends each 50-byte facet.
			buffer.putShort((short) 0);
		}
		return writeFile(name, buffer.array());
	}

	private ATSceneGraph newScene() {
		ATSceneGraph scene = new ATSceneGraph();
		// This colour is what the render test expects to see in glColor4f.
		scene.setDefaultRenderingColor(0.2f, 0.4f, 0.6f);
		return scene;
	}

	private void assertLoaded(File file, ATSceneGraph scene, int triangles,
			double[] min, double[] max) {
		// A return of 0 from load3DFile is taken as success.
		assertEquals(0, AT3DDataLoader.load3DFile(file.getPath(), scene));
		assertEquals(triangles, scene.getTriangleNum());
		ATBox3D box = scene.getBoundingBox();
		ATPoint3D lo = box.getMinCorner();
		ATPoint3D hi = box.getMaxCorner();
		// Corners are compared component-wise within 1e-6.
		assertArrayEquals(min, new double[] { lo._x, lo._y, lo._z }, 1e-6);
		assertArrayEquals(max, new double[] { hi._x, hi._y, hi._z }, 1e-6);
	}

	@Test
	public void loadsAsciiStl() throws Exception {
		assertLoaded(writeAsciiStl(), newScene(), 2, new double[] { -1.5, 0, 0 }, new double[] { 1, 2, 3 });
	}

	@Test
	public void loadsBinaryStl() throws Exception {
		File file = writeBinaryStl("part.stl", 2);
		assertLoaded(file, newScene(), 2, new double[] { -1.5, 0, 0 }, new double[] { 1, 2, 3 });
		// After a load the loader must no longer hold the file open.
		assertFalse(isOpen(file));
	}

	// whether this process holds the file open, as Linux lists its open files in /proc/self/fd
	private static boolean isOpen(File file) throws Exception {
		// Each entry is a link to a file the process has open, so its canonical form is the open
		// file's path.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loadsVrml() throws Exception {
		String wrl = "#VRML V2.0 utf8\n"
				+ "# a quad and a triangle\n"
				+ "DEF Part Transform { children [ Shape {\n"
				+ "  appearance Appearance { material Material { diffuseColor 1 0 0 } }\n"
				+ "  geometry IndexedFaceSet {\n"
				+ "    coord Coordinate { point [ 0 0 0, 4 0 0, 4 5 0, 0 5 -6 ] }\n"
				+ "    coordIndex [ 0 1 2 3 -1, 0 1 3 -1 ]\n"
				+ "  } } ] }\n";
		File file = writeFile("part.wrl", wrl.getBytes(StandardCharsets.US_ASCII));
		// The quad 0 1 2 3 gives two triangles and the second face one more, three in all; z
		// reaches -6 only through the last point.
		assertLoaded(file, newScene(), 3, new double[] { 0, 0, -6 }, new double[] { 4, 5, 0 });
	}

	@Test
	public void validateFileRefusesBrokenStl() throws Exception {
		assertNull(AT3DDataLoader.validateFile(writeBinaryStl("good.stl", 2).getPath()));
		// A count of 7 needs 84 + 350 bytes but the file has 184, so validateFile returns a
		// non-null refusal; with 2 it returns null.
		assertNotNull(AT3DDataLoader.validateFile(writeBinaryStl("cut.stl", 7).getPath()));
	}

	@Test
	public void opensStlOver2GiB() throws Exception {
		File file = writeBinaryStl("huge.stl", 2);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// 3L keeps the shift in long; 3 << 30 as an int would overflow to a negative length.
		raf.setLength(3L << 30); // the rest reads as zeros and takes no disk space
		raf.close();
		assertNull(AT3DDataLoader.validateFile(file.getPath()));
		// The header still says 2, so only the first two facets are read despite the 3 GiB size.
		assertLoaded(file, newScene(), 2, new double[] { -1.5, 0, 0 }, new double[] { 1, 2, 3 });
	}

	@Test
	public void loadedModelIsDrawnAsTrianglesInItsColour() throws Exception {
		ATSceneGraph scene = newScene();
		AT3DDataLoader.load3DFile(writeAsciiStl().getPath(), scene);

		final List<String> calls = new ArrayList<String>();
		final List<float[]> vertices = new ArrayList<float[]>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glVertexPointer")) {
						// duplicate lets the test read the array without moving the position of
						// the buffer the scene keeps.
						FloatBuffer fb = ((FloatBuffer) args[3]).duplicate();
						float[] xyzs = new float[fb.remaining()];
						fb.get(xyzs);
						vertices.add(xyzs);
					}
					else if (name.equals("glDrawArrays") || name.equals("glColor4f")) {
						calls.add(name + Arrays.toString(args));
					}
					return null;
				});
		scene.doRender(gl);

		assertEquals(1, vertices.size());
		assertArrayEquals(TRIANGLES, vertices.get(0), 0f);
		// One opaque colour call, then one draw of 6 vertices starting at 0.
		assertEquals(Arrays.asList("glColor4f[0.2, 0.4, 0.6, 1.0]",
				"glDrawArrays[" + GL10.GL_TRIANGLES + ", 0, 6]"), calls);
	}

	@Test
	public void wireframeOfALargeModelDrawsTheEdgesOfEveryTriangle() throws Exception {
		// 40000 triangles have 120000 vertices, more than the 65536 values an unsigned short
		// holds.
		int n = 40000; // more triangles than one list of unsigned short indices reaches
		ByteBuffer buffer = ByteBuffer.allocate(84 + n * 50).order(ByteOrder.nativeOrder());
		buffer.position(80);
		buffer.putInt(n);
		for (int t = 0; t < n; t++) {
			buffer.putFloat(0).putFloat(0).putFloat(1);
			for (int i = 0; i < 9; i++) {
				// Triangle t is shifted by t on every axis so no two triangles are the same.
				buffer.putFloat(TRIANGLES[i] + t);
			}
			buffer.putShort((short) 0);
		}
		ATSceneGraph scene = newScene();
		AT3DDataLoader.load3DFile(writeFile("big.stl", buffer.array()).getPath(), scene);
		scene.flipWireframeMode(); // what the Wireframe menu item does

		final int[] drawn = { 0 }; // edge ends drawn
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glDrawElements")) {
						// & 0xFFFF reads each short as unsigned, so indices above 32767 compare
						// correctly.
						ShortBuffer indices = ((ShortBuffer) args[3]).duplicate();
						// i counts within one call, so each index list must start at triangle 0 of
						// its own range; for i = 7, 7 / 6 * 3 = 3 and (7 % 6 + 1) / 2 % 3 = 1,
						// giving index 4.
						for (int i = 0; i < (Integer) args[1]; i++) {
							// edge ends of triangle k: 3k, 3k+1, 3k+1, 3k+2, 3k+2, 3k
							assertEquals(i / 6 * 3 + (i % 6 + 1) / 2 % 3, indices.get(i) & 0xFFFF);
						}
						drawn[0] += (Integer) args[1];
					}
					return null;
				});
		scene.doRender(gl);
		// Six edge ends per triangle across all calls: 40000 * 6 = 240000.
		assertEquals(n * 6, drawn[0]);
	}
}
