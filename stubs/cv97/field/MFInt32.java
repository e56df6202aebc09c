// Stand-in for the VRML97 library's cv97.field.MFInt32: a growable list of ints.
package cv97.field;

import cv97.Field;

import java.util.ArrayList;
import java.util.List;

public class MFInt32 extends Field {

	private List<Integer> mValues = new ArrayList<Integer>();

	public void addValue(int value) {
		mValues.add(value);
	}

	public int get1Value(int index) {
		return mValues.get(index);
	}

	public int getSize() {
		return mValues.size();
	}

	public void clear() {
		mValues.clear();
	}
}
