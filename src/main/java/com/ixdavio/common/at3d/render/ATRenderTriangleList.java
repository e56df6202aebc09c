/*
 * Turns a triangle mesh into OpenGL ES client-side arrays and draws it as a surface, a wireframe,
 * or both. The constructor splits the vertices into groups of at most MAX_VERTEX_NUM, and
 * addTrianglesToList stores each group's vertices, normals and optional texture coordinates in
 * parallel lists at the same index. doRenderGeometry builds the wireframe index buffers on its
 * first call that shows the wireframe, then passes each group's buffers to doRenderItem. The area
 * and volume sums read the same stored vertex buffers.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.gl.ATGLUtils;
import com.ixdavio.common.math.ATMathUtils;
import com.ixdavio.common.math.TriangleList;
import com.ixdavio.common.util.ArrayHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ATRenderTriangleList extends ATRenderData {
	/**
	 * Vertices per group, three per triangle, so a group always holds whole triangles; at most
	 * 65535, so the wireframe's unsigned short indices reach every vertex of a group.
	 */
	private final int MAX_VERTEX_NUM = 65535;

	/**
	 * Vertex count of each group, at the same index as its entries in the buffer lists below.
	 */
	private List<Integer> _vnums = new ArrayList<Integer>();
	private List<FloatBuffer> _vertexBuffer = new ArrayList<FloatBuffer>();
	private List<FloatBuffer> _normalBuffer = new ArrayList<FloatBuffer>();
	/**
	 * Stays null when the mesh has no texture coordinates, so groups then render untextured.
	 */
	private List<FloatBuffer> _txtBuffer = null;
	/**
	 * Null until a render call shows the wireframe, then one index buffer per group.
	 */
	private List<ShortBuffer> _lineIndiceBuffer = null;
	private int _totalVNum = 0;

	private int _glPrimitiveType = 0;

	public ATRenderTriangleList(TriangleList tl) {
		float[] fxyzs = tl.getSimpleTriangleXYZs();

		// Fewer than nine floats is not even one triangle, so the lists stay empty, the primitive
		// type stays 0 and no bounding box is set; rendering then draws nothing.
		if (fxyzs == null || fxyzs.length < 9) {
			return;
		}

		_totalVNum = fxyzs.length / 3;
		float[] nxyzs = tl.getSimpleTriangleNormals();
		float[] txys = tl.getTxtCoords();
		if (txys != null) {
			_txtBuffer = new ArrayList<FloatBuffer>();
		}

		if (_totalVNum <= MAX_VERTEX_NUM) {
			addTrianglesToList(_totalVNum, fxyzs, nxyzs, txys);
		} else {
			// Ceiling division: 100,000 vertices gives 1 full group plus a remainder, so 2
			// groups, the last holding 34,465 vertices.
			int gnum = _totalVNum / MAX_VERTEX_NUM;
			if (MAX_VERTEX_NUM * gnum < _totalVNum) {
				gnum++;
			}

			for (int i = 0; i < gnum; i++) {
				//Get a segment of each array
				int gvstart = i * MAX_VERTEX_NUM;
				int gvend = gvstart + MAX_VERTEX_NUM;
				if (gvend > _totalVNum) {
					gvend = _totalVNum;
				}
				int gvsize = gvend - gvstart;
				// Offsets are in vertices, so positions and normals take three floats per vertex
				// and texture coordinates two.
				float[] fgxyzs = ArrayHandler.copySubArray(fxyzs, gvstart * 3, gvsize * 3);
				float[] ngxyzs = ArrayHandler.copySubArray(nxyzs, gvstart * 3, gvsize * 3);
				float[] tgxys = ArrayHandler.copySubArray(txys, gvstart * 2, gvsize * 2);

				//Add a group of triangles to list
				addTrianglesToList(gvsize, fgxyzs, ngxyzs, tgxys);
			}
		}

		_glPrimitiveType = GL10.GL_TRIANGLES;
		// The box covers the whole mesh, not one group.
		_boundingBox = ATMathUtils.calculateBoundingBoxForXYZsF(fxyzs);
	}

	private void addTrianglesToList(int vnum, float[] fxyzs, float[] nxyzs, float[] txys) {
		//Initialize buffer for each array
		ByteBuffer vbb = ByteBuffer.allocateDirect(vnum * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());

		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(fxyzs);
		vertexBuffer.position(0);

		vbb = ByteBuffer.allocateDirect(vnum * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());

		FloatBuffer normalBuffer = vbb.asFloatBuffer();
		normalBuffer.put(nxyzs);
		normalBuffer.position(0);

		//Register each array and buffer
		_vnums.add(vnum);
		_vertexBuffer.add(vertexBuffer);
		_normalBuffer.add(normalBuffer);

		if (txys != null) {
			vbb = ByteBuffer.allocateDirect(vnum * 2 * 4);
			vbb.order(ByteOrder.nativeOrder());

			FloatBuffer txtBuffer = vbb.asFloatBuffer();
			txtBuffer.put(txys);
			txtBuffer.position(0);

			_txtBuffer.add(txtBuffer);
		}
	}

	public int getVertexNum() {
		return _totalVNum;
	}

	public int getTriangleNum() {
		return (_totalVNum / 3);
	}

	/** The sum of each triangle's |ab x ac| / 2. */
	public double calculateTotalSurfaceArea() {
		return sumOverTriangles(true);
	}

	/** The size of the sum of p1 . (p2 x p3) / 6, so a model wound inward still gives a positive volume. */
	public double calculateVolume() {
		return Math.abs(sumOverTriangles(false)) / 6;
	}

	// Each group holds whole triangles, nine floats each.
	private double sumOverTriangles(boolean area) {
		double sum = 0;
		for (FloatBuffer vb : _vertexBuffer) {
			// Reads by absolute index, so buffer positions do not matter, and stops at the limit,
			// skipping any trailing partial triangle. Example: (0,0,0), (1,0,0), (0,1,0) gives the
			// cross product (0,0,1), so an area of 0.5.
			for (int i = 0; i + 9 <= vb.limit(); i += 9) {
				double ax = vb.get(i), ay = vb.get(i + 1), az = vb.get(i + 2);
				double bx = vb.get(i + 3), by = vb.get(i + 4), bz = vb.get(i + 5);
				double cx = vb.get(i + 6), cy = vb.get(i + 7), cz = vb.get(i + 8);
				if (area) {
					double ux = bx - ax, uy = by - ay, uz = bz - az;
					double vx = cx - ax, vy = cy - ay, vz = cz - az;
					double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
					sum += Math.sqrt(nx * nx + ny * ny + nz * nz) / 2;
				} else {
					sum += ax * (by * cz - bz * cy) + ay * (bz * cx - bx * cz) + az * (bx * cy - by * cx);
				}
			}
		}
		return sum;
	}

	public int getGLPrimitiveType() {
		return _glPrimitiveType;
	}

	private void prepareForLineRendering(GL10 gl) {
		// With wireframe and surface drawn together, lighting is turned off and the lines get a
		// fixed 2-pixel dark grey so they stand out on the surface; otherwise the line appearance
		// comes from _app.
		if (_app != null && _app.isInWireframeAndSurfaceMode()) {
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glLineWidth(2.0f);
			gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f); //TODO: Set color for lines
		} else {
			ATGLUtils.startAppearenceForLine(gl, _app);
		}
	}

	private void doRenderItem(GL10 gl,
							  ATSceneGraph scene,
							  int vnum,
							  FloatBuffer vertexBuffer,
							  FloatBuffer normalBuffer,
							  FloatBuffer txtBuffer,
							  ShortBuffer lineIndiceBuffer) {
		//Line rendering
		if(showWireframe(scene)) {
			prepareForLineRendering(gl);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			// Each vertex adds two indices, so vnum * 2 indices cover all three edges of every
			// triangle.
			gl.glDrawElements(GL10.GL_LINES, vnum * 2, GL10.GL_UNSIGNED_SHORT, lineIndiceBuffer);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

			ATGLUtils.endAppearenceForLine(gl, _app);
		}

		//Surface rendering
		if(showSurface(scene)) {
			ATGLUtils.startAppearenceForSurface(gl, _app);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

			if (_normalBuffer != null) {
				gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
			}

			String txtname = _app.getTextureName();
			// Texturing needs both a texture name and coordinates, and the scene must return an id
			// of 0 or more.
			if (txtname != null && txtBuffer != null) {
				int txtID = scene.getTxtIdByName(gl, txtname);
				if (txtID >= 0) {
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, txtID);

					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, txtBuffer);
				}
			}

			gl.glDrawArrays(_glPrimitiveType, 0, vnum);

			// Every client state and texturing are turned off afterwards so the next group or
			// render data does not inherit these arrays.
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glDisable(GL10.GL_TEXTURE_2D);

			ATGLUtils.endAppearenceForSurface(gl, _app);
		}
	}

	@Override
	public void doRenderGeometry(GL10 gl, ATSceneGraph scene) {
		if (_vertexBuffer != null) {
			int gnum = _vertexBuffer.size(); //Number of vertex groups

			//Initialize line indice buffer
			//Currently assume TRIANGLES type
			if (_lineIndiceBuffer == null) {
				// When the wireframe is hidden the buffers stay null, and this is retried on a
				// later call.
				if(showWireframe(scene)) {
					_lineIndiceBuffer = new ArrayList<ShortBuffer>();
					for (int m = 0; m < gnum; m++) {
						int gvnum = _vnums.get(m);
						int lnum = gvnum * 2; //2 line indices for each vertex
						ByteBuffer vbb = ByteBuffer.allocateDirect(lnum * 2);
						vbb.order(ByteOrder.nativeOrder());
						ShortBuffer lineIndiceBuffer = vbb.asShortBuffer();

						short[] indices = new short[lnum];
						// Triangle i joins vertices 3i, 3i+1 and 3i+2 as three closed edges;
						// triangle 0 gives 0,1, 1,2, 2,0.
						for (short i = 0; i < lnum / 6; i++) { //6 indices (3 edges) per triangle
							indices[i * 6 + 0] = (short) (i * 3);
							indices[i * 6 + 1] = (short) (i * 3 + 1);
							indices[i * 6 + 2] = (short) (i * 3 + 1);
							indices[i * 6 + 3] = (short) (i * 3 + 2);
							indices[i * 6 + 4] = (short) (i * 3 + 2);
							indices[i * 6 + 5] = (short) (i * 3);
						}

						lineIndiceBuffer.put(indices);
						lineIndiceBuffer.position(0);

						_lineIndiceBuffer.add(lineIndiceBuffer);
					}
				}
			}

			//Render each array
			for (int i = 0; i < gnum; i++) {
				int vnum = _vnums.get(i);
				FloatBuffer vertexBuffer = _vertexBuffer.get(i);
				FloatBuffer normalBuffer = null;
				FloatBuffer txtBuffer = null;
				// The lists were filled together per group, so index i picks matching buffers.
				if (_normalBuffer != null) {
					normalBuffer = _normalBuffer.get(i);
				}
				if (_txtBuffer != null) {
					txtBuffer = _txtBuffer.get(i);
				}
				ShortBuffer lineIndiceBuffer = null;
				if (_lineIndiceBuffer != null) {
					lineIndiceBuffer = _lineIndiceBuffer.get(i);
				}

				doRenderItem(gl, scene, vnum, vertexBuffer, normalBuffer, txtBuffer, lineIndiceBuffer);
			}
		}
	}
}
