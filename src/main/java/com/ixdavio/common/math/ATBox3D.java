package com.ixdavio.common.math;

import java.util.ArrayList;
import java.util.List;

/** This class represents a 3D-box or a 3D-rectangular-prism in Cartesian coordinate system.
 * 
 */
public class ATBox3D {
	/**
	 * The box is a center, a unit refdir and normal, and a third axis normal × refdir. The three
	 * lengths are full side lengths, halved wherever faces or corners are placed.
	 */
	private ATPoint3D _center = null;
	private ATVector3D _refdir = null;
	private ATVector3D _normal = null;
	private double _reflen = 0.0;
	private double _ref2len = 0.0;
	private double _norlen = 0.0;
	
	/** Constructor.
	 * 
	 * This constructor creates a box with size xsize, ysize, zsize and has the center at ORIGIN (0,0,0) always.
	 * In the box constructor, the parameters refer to the dimension along xdir, ydir and zdir respectively.
	 *   xsize ..... Size along xdir.
	 *   ysize ..... Size along ydir.
	 *   zsize ..... Size along zdir.
	 * 
	 * @param xsize 
	 * @param ysize
	 * @param zsize
	 */
	public ATBox3D(double xsize, double ysize, double zsize) {
		_center = new ATPoint3D(0, 0, 0);
		_refdir = new ATVector3D(1, 0, 0);
		// With refdir (1,0,0) and normal (0,0,1), normal × refdir is (0,1,0), so ref2len lies
		// along y.
		_normal = new ATVector3D(0, 0, 1);
		_reflen = xsize;
		_ref2len = ysize;
		_norlen = zsize;
	}
	
	/** Constructor.
	 * 
	 * This constructor creates a box given the minimum corner coordinate and maximum corner coordinate.
	 * This box has the global coordinate system attached to it. 
	 *   xmin ..... Minimum coordinate on global x-axis.
	 *   ymin ..... Minimum coordinate on global y-axis.
	 *   zmin ..... Minimum coordinate on global z-axis.
	 *   xmax ..... Maximum coordinate on global x-axis.
	 *   ymax ..... Maximum coordinate on global y-axis.
	 *   zmax ..... Maximum coordinate on global z-axis.
	 * 
	 * @param xmin
	 * @param ymin
	 * @param zmin
	 * @param xmax
	 * @param ymax
	 * @param zmax
	 */
	public ATBox3D(double xmin, double ymin, double zmin,
			double xmax, double ymax, double zmax) 
	{
		_center = new ATPoint3D((xmin+xmax)/2, (ymin+ymax)/2, (zmin+zmax)/2);
		_refdir = new ATVector3D(1, 0, 0);
		_normal = new ATVector3D(0, 0, 1);
		// Absolute differences let the corners come in either order, and the center is the
		// midpoint regardless.
		_reflen = Math.abs(xmax - xmin);
		_ref2len = Math.abs(ymax - ymin);
		_norlen = Math.abs(zmax - zmin);
	}
	
	/** Copy constructor.
	 */
	public ATBox3D(ATBox3D box) {
		_center = new ATPoint3D(box.getCenter());
		_refdir = new ATVector3D(box.getRefdir());
		_normal = new ATVector3D(box.getNormal());
		_refdir.normalize();
		_normal.normalize();
		_reflen = box.getRefLen();
		_ref2len = box.getRef2len();
		_norlen = box.getNorLen();
	}
	
	/** Constructor.
	 * 
	 * This class constructs a rectangular prism (or planar cuboid) at given position,
	 *   with given dimension along global x, y and z axis, and right way up.
	 * 
	 *   center ..... Geometric center of the cuboid.
	 *   xsize ..... Length along global x-direction.
	 *   ysize ..... Length along global y-direction.
	 *   zsize ..... Length along global z-direction.
	 * 
	 * @param center
	 * @param xsize
	 * @param ysize
	 * @param zsize
	 */
	public ATBox3D(ATPoint3D center, double xsize, double ysize, double zsize) {
		_center = new ATPoint3D(center);
		_refdir = new ATVector3D(1, 0, 0);
		_normal = new ATVector3D(0, 0, 1);
		_reflen = xsize;
		_ref2len = ysize;
		_norlen = zsize;
	}
	
	/** Constructor.
	 * 
	 * This constructor creates a rectangular prism or planar cuboid, the dimension length values are from
	 *   reflen, ref2len and norlen which are from refdir; refdir * refdir2 and normal respectively.
	 * 
	 *   center ..... Geometric center of the cuboid.
	 *   normal ..... Local normal direction.
	 *   refdir ..... Reference direction.
	 *   reflen .... Length along reference direction.
	 *   ref2len ..... Length along normal crossed with reference direction.
	 *   norlen ..... Length along normal direction.
	 *   
	 * @param center
	 * @param normal
	 * @param refdir
	 * @param reflen
	 * @param ref2len
	 * @param norlen
	 */
	public ATBox3D(ATPoint3D center, ATVector3D normal, ATVector3D refdir,
			double reflen, double ref2len, double norlen)
	{
		_center = new ATPoint3D(center);
		_refdir = new ATVector3D(refdir);
		_normal = new ATVector3D(normal);
		// Normalized so the dot products in isBoxInsideWithTol and adjustToContain are distances.
		// refdir is not made perpendicular to normal, and those projections and getRefdir2's unit
		// length only hold when it is.
		_refdir.normalize();
		_normal.normalize();
		_reflen = reflen;
		_ref2len = ref2len;
		_norlen = norlen;
	}
	
	/** Constructor
	 * This constructor creates a 3D-box with minimum corner and maximum corner.
	 * Minimum corner is the corner with minimum coordinates.
	 * Maximum corner is the coordinate with maximum coordinates.
	 * @param minCorner The minimum corner coordinates.
	 * @param maxCorner The maximum corner coordinates.
	 */
	public ATBox3D(ATPoint3D minCorner, ATPoint3D maxCorner) {
		// Either corner may hold the larger values, because the delegated constructor takes
		// absolute differences.
		this(minCorner._x, minCorner._y, minCorner._z, maxCorner._x, maxCorner._y, maxCorner._z);
	}
	
	// Getters.
	//
	
	public ATPoint3D getCenter() {
		// Getters hand out copies so callers cannot move or turn the box through them.
		return new ATPoint3D(_center);
	}
	
	public ATVector3D getRefdir() {
		return new ATVector3D(_refdir);
	}
	
	public ATVector3D getNormal() {
		return new ATVector3D(_normal);
	}
	
	public ATVector3D getRefdir2() {
		
		// Computed on each call from the stored axes rather than kept as a field.
		return _normal.cross(_refdir);
	}
	
	public double getRefLen() {
		return _reflen;
	}
	
	public double getRef2len() {
		return _ref2len;
	}
	
	public double getNorLen() {
		return _norlen;
	}
	
	/** Gets the longest length of the box along any primary directions.
	 */
	public double getMaxLength() {
		double rnt = 0.0;
		// The 0.99 factor lets a near-tie go to the earlier axis. Lengths 9.95, 10 and 5 return
		// 9.95, because 9.95 > 9.9.
		if (_reflen > 0.99*_ref2len && _reflen > 0.99*_norlen) {
			rnt = _reflen;
		} else if (_ref2len > 0.99*_reflen && _ref2len > 0.99*_norlen) {
			rnt = _ref2len;
		} else {
			rnt = _norlen;
		}
		return rnt;
	}
	
	/** Checks whether a point is within the box.
	 * 
	 *   pt ..... Point to check.
	 *   tol ..... The tolerance for checks.
	 *   
	 * @return true, if the point is inside the box (within tolerance); false otherwise.
	 */
	public boolean isBoxInsideWithTol(ATPoint3D pt, double tol) {
		// Compares each absolute projection with the half-length. A point on a face passes at tol
		// 0, a positive tol widens the box and a negative tol narrows it.
		ATVector3D diff = pt.sub(this._center);
		// checks reference direction
		double prjRef = Math.abs(diff.dot(_refdir));
		if (prjRef - _reflen/2 > tol) {
			return false;
		}
		// checks reference 2nd direction
		ATVector3D refdir2 = this.getRefdir2();
		double prjRef2 = Math.abs(diff.dot(refdir2));
		if (prjRef2 - _ref2len/2 > tol) {
			return false;
		}
		// checks normal direction
		double prjNor = Math.abs(diff.dot(_normal));
		if (prjNor - _norlen/2 > tol) {
			return false;
		}
		
		return true;
	}
	
	/** Adjust the box to contain an input point.
	 * After adjustment, this box will tightly contain the input point.
	 * 
	 * @param pt The input point to be contained.
	 */
	public void adjustToContain(final ATPoint3D pt) {
		// All three projections use the center before any move. Each move is along one axis, so it
		// leaves the other projections unchanged when the axes are perpendicular.
		ATVector3D refdir2 = this.getRefdir2();
		
		ATVector3D diff = pt.sub(_center);
		// checks reference direction
		double prjRef = diff.dot(_refdir);
		// checks reference 2nd direction
		double prjRef2 = diff.dot(refdir2);
		// checks normal direction
		double prjNor = diff.dot(_normal);
		
		// reference direction
		if (Math.abs(prjRef) > _reflen/2) {
			// Grows only by the overshoot and shifts the center half of it toward the point,
			// keeping the far face fixed. Length 2 at center 0 with the point at 3 becomes length
			// 4 centered at 1, spanning -1 to 3. The box never shrinks.
			double dir = prjRef/Math.abs(prjRef);
			double offset = Math.abs(prjRef) - _reflen/2;
			_reflen = _reflen + offset;
			_center = _center.moveAlongDirReturn(_refdir, dir*offset/2);
		}
		// reference 2nd direction
		if (Math.abs(prjRef2) > _ref2len/2) {
			double dir = prjRef2/Math.abs(prjRef2);
			double offset = Math.abs(prjRef2) - _ref2len/2;
			_ref2len = _ref2len + offset;
			_center = _center.moveAlongDirReturn(refdir2, dir*offset/2);
		}
		// normal direction
		if (Math.abs(prjNor) > _norlen/2) {
			double dir = prjNor/Math.abs(prjNor);
			double offset = Math.abs(prjNor) - _norlen/2;
			_norlen = _norlen + offset;
			_center = _center.moveAlongDirReturn(_normal, dir*offset/2);
		}
	}
	
	/**
	 * Grows this box, along its own axes, to reach each of the other box's eight corners.
	 */
	public void adjustToContain(final ATBox3D box) {
		List<ATPoint3D> corners = box.getCorners();
		for (int i=0; i<corners.size(); i++) {
			adjustToContain(corners.get(i));
		}
	}
	
	/** Gets all the corner points.
	 * 
	 * @return A list of corner points: first the four corners of the face on the positive normal side,
	 *    then the four corners of the face on the negative normal side.
	 */
	public List<ATPoint3D> getCorners() {
		ATVector3D normal = this.getNormal();
		ATVector3D refdir2 = this.getRefdir2();
		
		// The face on the positive normal side is named btmFace here, but its corners come first
		// in the result.
		ATPoint3D pnor = _center.moveAlongDirReturn(normal, _norlen/2);
		ATRectangle3D btmFace = new ATRectangle3D(pnor, _refdir, refdir2, _reflen, _ref2len);
		ATPoint3D nnor = _center.moveAlongDirReturn(normal, -_norlen/2);
		ATRectangle3D topFace = new ATRectangle3D(nnor, _refdir, refdir2, _reflen, _ref2len);
		
		List<ATPoint3D> btmCorners = btmFace.getCorners();
		List<ATPoint3D> topCorners = topFace.getCorners();
		// Corners of the negative-normal face are appended to the first face's list, and that list
		// is returned.
		for (int i=0; i<topCorners.size(); i++) {
			btmCorners.add( topCorners.get(i) );
		}
		
		return btmCorners;
	}
	
	/** Get the corner with minimum coordinates.
	 * 
	 * @return The corner with minimum coordinates.
	 */
	public ATPoint3D getMinCorner() {
		ATVector3D normal = this.getNormal();
		ATVector3D refdir2 = this.getRefdir2();
		
		// Steps half a side toward the negative end of every local axis. This is the minimum
		// corner in global terms only when the local axes point along +x, +y and +z.
		return _center.addAlongVec(_refdir, -_reflen/2).addAlongVec(refdir2, -_ref2len/2)
				      .addAlongVec(normal, -_norlen/2);
	}
	
	/** Get the corner with maximum coordinates.
	 * 
	 * @return The corner with maximum coordinates.
	 */
	public ATPoint3D getMaxCorner() {
		ATVector3D normal = this.getNormal();
		ATVector3D refdir2 = this.getRefdir2();
		
		return _center.addAlongVec(_refdir, _reflen/2).addAlongVec(refdir2, _ref2len/2)
				      .addAlongVec(normal, _norlen/2);
	}
	
	/** Gets all the faces of a 3D-box.
	 * 
	 * @return A list of faces.
	 */
	public List<ATRectangle3D> getFaces() {
		// Faces come in pairs: top, bottom, right, left, front, back. Each pair shares its
		// in-plane axes and lengths and differs only in center.
		List<ATRectangle3D> rnt = new ArrayList<ATRectangle3D>();
		
		ATVector3D normal = this.getNormal();
		ATVector3D refdir = this.getRefdir();
		ATVector3D refdir2 = this.getRefdir2();
		
		// Along normal: top face
		ATPoint3D fcen = _center.moveAlongDirReturn(normal, _norlen/2);
		ATRectangle3D face = new ATRectangle3D(fcen, _refdir, refdir2, _reflen, _ref2len);
		rnt.add(face);
		// Along normal: bottom face
		fcen = _center.moveAlongDirReturn(normal, -_norlen/2);
		ATRectangle3D face1 = new ATRectangle3D(fcen, refdir, refdir2, _reflen, _ref2len);
		rnt.add(face1);
		
		// Along reference direction_1: right face
		fcen = _center.moveAlongDirReturn(refdir, _reflen/2);
		ATRectangle3D face2 = new ATRectangle3D(fcen, refdir2, normal, _ref2len, _norlen);
		rnt.add(face2);
		// Along reference direction_1: left face
		fcen = _center.moveAlongDirReturn(refdir, -_reflen/2);
		ATRectangle3D face3 = new ATRectangle3D(fcen, refdir2, normal, _ref2len, _norlen);
		rnt.add(face3);
		
		// Along reference direction_2: front face
		fcen = _center.moveAlongDirReturn(refdir2, _ref2len/2);
		ATRectangle3D face4 = new ATRectangle3D(fcen, normal, refdir, _norlen, _reflen);
		rnt.add(face4);
		// Along reference direction_2: back face
		fcen = _center.moveAlongDirReturn(refdir2, -_ref2len/2);
		ATRectangle3D face5 = new ATRectangle3D(fcen, normal, refdir, _norlen, _reflen);
		rnt.add(face5);
		
		return rnt;
	}

	/** Gets a list of xyz coordinates (coordinates for triangles).
	 * 
	 * @param xyzs A list-like object to hold the coordinates, with size n*9, n ----> number of triangles.
	 */
	public void getTriangles(List<Float> xyzs) {
		// Appends to xyzs without clearing it, so earlier contents stay in front.
		List<ATRectangle3D> faces = this.getFaces();
		for (int i=0; i<faces.size(); i++) {
			faces.get(i).getTriangles(xyzs);
		}
	}
	
	/** Gets edges of a 3D-box.
	 * 
	 * @return A list of x,y,z coordinates for telling the edges of 3D-box.
	 *   The size of the list is a multiple of 3.
	 */
	public float[] getEdges() {
		List<ATPoint3D> corners = this.getCorners();
		
		// 12 edges × 2 endpoints × 3 coordinates = 72 floats.
		float[] xyzs = new float[72];
		int counter = 0;
		// Pairs 0-1, 1-2, 2-3 and 3-0 trace the positive-normal face, and 4-5 to 7-4 trace the
		// negative one. Then 0-4, 1-5, 2-6 and 3-7 join the two faces.
		xyzs[0] = (float)corners.get(0)._x;    xyzs[1] = (float)corners.get(0)._y;    xyzs[2] = (float)corners.get(0)._z;     counter++;
		xyzs[3] = (float)corners.get(1)._x;    xyzs[4] = (float)corners.get(1)._y;    xyzs[5] = (float)corners.get(1)._z;     counter++;
		xyzs[6] = (float)corners.get(1)._x;    xyzs[7] = (float)corners.get(1)._y;    xyzs[8] = (float)corners.get(1)._z;     counter++;
		xyzs[9] = (float)corners.get(2)._x;   xyzs[10] = (float)corners.get(2)._y;   xyzs[11] = (float)corners.get(2)._z;    counter++;
		xyzs[12] = (float)corners.get(2)._x;   xyzs[13] = (float)corners.get(2)._y;  xyzs[14] = (float)corners.get(2)._z;    counter++;
		xyzs[15] = (float)corners.get(3)._x;  xyzs[16] = (float)corners.get(3)._y;   xyzs[17] = (float)corners.get(3)._z;    counter++;
		xyzs[18] = (float)corners.get(3)._x;  xyzs[19] = (float)corners.get(3)._y;   xyzs[20] = (float)corners.get(3)._z;    counter++;
		xyzs[21] = (float)corners.get(0)._x;  xyzs[22] = (float)corners.get(0)._y;   xyzs[23] = (float)corners.get(0)._z;    counter++;
		xyzs[24] = (float)corners.get(4)._x; xyzs[25] = (float)corners.get(4)._y;   xyzs[26] = (float)corners.get(4)._z;    counter++;
		xyzs[27] = (float)corners.get(5)._x; xyzs[28] = (float)corners.get(5)._y;   xyzs[29] = (float)corners.get(5)._z;    counter++;
		xyzs[30] = (float)corners.get(5)._x; xyzs[31] = (float)corners.get(5)._y;   xyzs[32] = (float)corners.get(5)._z;    counter++;
		xyzs[33] = (float)corners.get(6)._x; xyzs[34] = (float)corners.get(6)._y;   xyzs[35] = (float)corners.get(6)._z;    counter++;
		xyzs[36] = (float)corners.get(6)._x; xyzs[37] = (float)corners.get(6)._y;   xyzs[38] = (float)corners.get(6)._z;    counter++;
		xyzs[39] = (float)corners.get(7)._x; xyzs[40] = (float)corners.get(7)._y;   xyzs[41] = (float)corners.get(7)._z;    counter++;
		xyzs[42] = (float)corners.get(7)._x; xyzs[43] = (float)corners.get(7)._y;   xyzs[44] = (float)corners.get(7)._z;    counter++;
		xyzs[45] = (float)corners.get(4)._x; xyzs[46] = (float)corners.get(4)._y;   xyzs[47] = (float)corners.get(4)._z;    counter++;
		xyzs[48] = (float)corners.get(0)._x; xyzs[49] = (float)corners.get(0)._y;   xyzs[50] = (float)corners.get(0)._z;    counter++;
		xyzs[51] = (float)corners.get(4)._x; xyzs[52] = (float)corners.get(4)._y;   xyzs[53] = (float)corners.get(4)._z;    counter++;
		xyzs[54] = (float)corners.get(1)._x;  xyzs[55] = (float)corners.get(1)._y;  xyzs[56] = (float)corners.get(1)._z;   counter++;
		xyzs[57] = (float)corners.get(5)._x; xyzs[58] = (float)corners.get(5)._y;   xyzs[59] = (float)corners.get(5)._z;    counter++;
		xyzs[60] = (float)corners.get(2)._x;  xyzs[61] = (float)corners.get(2)._y;  xyzs[62] = (float)corners.get(2)._z;   counter++;
		xyzs[63] = (float)corners.get(6)._x; xyzs[64] = (float)corners.get(6)._y;   xyzs[65] = (float)corners.get(6)._z;    counter++;
		xyzs[66] = (float)corners.get(3)._x;  xyzs[67] = (float)corners.get(3)._y;  xyzs[68] = (float)corners.get(3)._z;   counter++;
		xyzs[69] = (float)corners.get(7)._x; xyzs[70] = (float)corners.get(7)._y;   xyzs[71] = (float)corners.get(7)._z;   counter++;
		
		return xyzs;
	}
}
