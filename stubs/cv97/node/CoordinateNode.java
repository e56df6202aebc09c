// Stand-in for the VRML97 library's cv97.node.CoordinateNode: the point list of a Coordinate node.
package cv97.node;

import java.util.ArrayList;
import java.util.List;

public class CoordinateNode extends Node {

	private List<float[]> mPoints = new ArrayList<float[]>();

	public CoordinateNode() {
		setType(coordinateTypeName);
	}

	public void addPoint(float x, float y, float z) {
		mPoints.add(new float[] { x, y, z });
	}

	public int getNPoints() {
		return mPoints.size();
	}

	/** Copies point n into value[0..2]. */
	public void getPoint(int n, float[] value) {
		float[] point = mPoints.get(n);
		value[0] = point[0];
		value[1] = point[1];
		value[2] = point[2];
	}
}
