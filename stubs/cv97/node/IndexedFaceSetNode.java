// Stand-in for the VRML97 library's cv97.node.IndexedFaceSetNode: its coordIndex list and its
// coord (Coordinate) node.
package cv97.node;

import cv97.field.MFInt32;

public class IndexedFaceSetNode extends Node {

	private MFInt32 mCoordIndex = new MFInt32();

	public IndexedFaceSetNode() {
		setType(indexedFaceSetTypeName);
	}

	public void addCoordIndex(int index) {
		mCoordIndex.addValue(index);
	}

	public int getNCoordIndices() {
		return mCoordIndex.getSize();
	}

	public int getCoordIndex(int n) {
		return mCoordIndex.get1Value(n);
	}

	/** The Coordinate node of the coord field, or null when there is none. */
	public CoordinateNode getCoordinateNodes() {
		for (Node node = getChildNodes(); node != null; node = node.next()) {
			if (node instanceof CoordinateNode) {
				return (CoordinateNode) node;
			}
		}
		return null;
	}
}
