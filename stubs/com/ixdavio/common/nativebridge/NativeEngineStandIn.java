package com.ixdavio.common.nativebridge;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's native CAD engine (libatnative), which is not in the tree.
 * stubs/atnative/atnative.c hands every NativeBridge.doNativeAction call to doAction.
 * It holds one text file as lines and the modeling entities with their arrays.
 * It facets and measures nothing (counts, areas, lengths and volumes answer 0), draws nothing
 * (render, appearance and texture updates are accepted and ignored), and reads or writes no model
 * format (loading, model saving, faceting and texture fetching are refused with -1).
 *
 * Entity floats: centre x, y, z, rotation angles ax, ay, az in degrees (applied about x, then y,
 * then z; the editors allow one axis), then the sizes. Shapes are centred at the centre:
 * Box (10) length along x, width along y, height along z; Cylinder (11) radius, height, axis
 * along z; Sphere (12) radius; Torus (14) ring radius, tube radius, ring in the xy plane;
 * Rectangle (20) length along x, width along y, in the xy plane; Point (40) none; Text (60)
 * height along y, one line per string, height * 0.6 per character along x, in the xy plane.
 */
public class NativeEngineStandIn {

	private static List<String> _lines = null;

	private static Map<Integer, Entity> _entities = new HashMap<Integer, Entity>();
	private static int _nextEntityID = 1;

	private static class Entity {
		int type;
		float[] fdata;
		int[] idata;
		String[] tdata;
		float[] color = null;
		int textureID = -1;
	}

	public static int doAction(int actionCode, ValueManager info) {
		if (actionCode >= NativeBridge.ACTION_TEXT_FILE_OPEN
				&& actionCode <= NativeBridge.ACTION_TEXT_FILE_NEW) {
			return doTextFileAction(actionCode, info);
		}
		if (actionCode == NativeBridge.ACTION_GET_TRIANGLE_NUM
				|| actionCode == NativeBridge.ACTION_GET_LINE_NUM) {
			info.setIntValue(NativeBridge.VALUE_INT_1, 0);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_CALCULATE_SURFACE_AREA
				|| actionCode == NativeBridge.ACTION_CALCULATE_LENGTH
				|| actionCode == NativeBridge.ACTION_CALCULATE_VOLUME) {
			info.setDoubleValue(NativeBridge.VALUE_DOUBLE_1, 0.0);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_DO_RENDER
				|| actionCode == NativeBridge.ACTION_DO_RENDER_ENTITY
				|| actionCode == NativeBridge.ACTION_CHANGE_APPEARANCE
				|| actionCode == NativeBridge.ACTION_SET_DEFAULT_RENDERING_COLOR
				|| actionCode == NativeBridge.ACTION_UPDATE_TEXTURE_IDS_TO_NATIVE
				|| actionCode == NativeBridge.ACTION_UPDATE_TEXTURE_IMAGE_TO_NATIVE) {
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_SAVE_MODEL_TO_FILE) {
			info.setIntValue(NativeBridge.VALUE_INT_2, -1);
			return -1;
		}
		if (actionCode == NativeBridge.ACTION_CLEAR_SCENE) {
			_entities.clear();
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_BUILD_NATIVE_MODEL_ENTITY) {
			return doBuildEntity(info);
		}

		// The rest work on the entity whose id is in VALUE_INT_1
		Entity e = _entities.get(info.getInteger(NativeBridge.VALUE_INT_1));
		if (e == null) {
			if (actionCode == NativeBridge.ACTION_GET_ENTITY_TYPE) {
				info.setIntValue(NativeBridge.VALUE_INT_1, -1);
			}
			return -1;
		}
		if (actionCode == NativeBridge.ACTION_GET_ENTITY_NATIVE_DEFINITION) {
			if (e.fdata != null) {
				info.setFloatArrayValue(NativeBridge.VALUE_FLOAT_ARRAY_1, e.fdata.clone());
			}
			if (e.idata != null) {
				info.setIntArrayValue(NativeBridge.VALUE_INT_ARRAY_1, e.idata.clone());
			}
			if (e.tdata != null) {
				info.setStringArrayValue(NativeBridge.VALUE_STRING_ARRAY_1, e.tdata.clone());
			}
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_GET_ENTITY_TYPE) {
			info.setIntValue(NativeBridge.VALUE_INT_1, e.type);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_GET_ENTITY_COLOR) {
			if (e.color != null) {
				info.setFloatArrayValue(NativeBridge.VALUE_FLOAT_ARRAY_1, e.color.clone());
			}
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_SET_ENTITY_COLOR) {
			float[] rgb = info.getFloatArray(NativeBridge.VALUE_FLOAT_ARRAY_1);
			e.color = (rgb == null) ? null : rgb.clone();
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_SET_ENTITY_TEXTURE_ID) {
			e.textureID = info.getInteger(NativeBridge.VALUE_INT_2);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_DELETE_ENTITY) {
			_entities.remove(info.getInteger(NativeBridge.VALUE_INT_1));
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_CALCULATE_BOUNDING_BOX) {
			double[] box = calculateBoundingBox(e);
			if (box == null) {
				return -1;
			}
			info.setDoubleArrayValue(NativeBridge.VALUE_DOUBLE_ARRAY_1, box);
			return 0;
		}
		// Model loading, faceting, texture fetching and anything else: not done here
		return -1;
	}

	// Option 0 (VALUE_INT_2) makes an entity of type VALUE_INT_1; option 1 replaces the arrays of
	// entity VALUE_INT_1. The id comes back in VALUE_INT_1.
	private static int doBuildEntity(ValueManager info) {
		int oinfo = info.getInteger(NativeBridge.VALUE_INT_1);
		int option = info.getInteger(NativeBridge.VALUE_INT_2);
		Entity e;
		if (option == 0) {
			e = new Entity();
			e.type = oinfo;
			oinfo = _nextEntityID++;
			_entities.put(oinfo, e);
		} else if (option == 1) {
			e = _entities.get(oinfo);
			if (e == null) {
				return -1;
			}
		} else {
			return -1;
		}
		float[] fdata = info.getFloatArray(NativeBridge.VALUE_FLOAT_ARRAY_1);
		int[] idata = info.getIntArray(NativeBridge.VALUE_INT_ARRAY_1);
		String[] tdata = info.getStringArray(NativeBridge.VALUE_STRING_ARRAY_1);
		e.fdata = (fdata == null) ? null : fdata.clone();
		e.idata = (idata == null) ? null : idata.clone();
		e.tdata = (tdata == null) ? null : tdata.clone();
		info.setIntValue(NativeBridge.VALUE_INT_1, oinfo);
		return 0;
	}

	// Returns min x, y, z, max x, y, z, or null for an unknown type or too few floats.
	private static double[] calculateBoundingBox(Entity e) {
		float[] f = e.fdata;
		int sizeNum;
		if (e.type == 10) {
			sizeNum = 3;
		} else if (e.type == 11 || e.type == 14 || e.type == 20) {
			sizeNum = 2;
		} else if (e.type == 12 || e.type == 60) {
			sizeNum = 1;
		} else if (e.type == 40) {
			sizeNum = 0;
		} else {
			return null;
		}
		if (f == null || f.length < 6 + sizeNum) {
			return null;
		}

		// half extents of the local box
		double hx = 0, hy = 0, hz = 0;
		if (e.type == 10) {
			hx = f[6] / 2.0;
			hy = f[7] / 2.0;
			hz = f[8] / 2.0;
		} else if (e.type == 11) {
			hx = hy = f[6];
			hz = f[7] / 2.0;
		} else if (e.type == 12) {
			hx = hy = hz = f[6];
		} else if (e.type == 14) {
			hx = hy = f[6] + f[7];
			hz = f[7];
		} else if (e.type == 20) {
			hx = f[6] / 2.0;
			hy = f[7] / 2.0;
		} else if (e.type == 60) {
			int chars = 0;
			int rows = 1;
			if (e.tdata != null && e.tdata.length > 0) {
				rows = e.tdata.length;
				for (String s : e.tdata) {
					if (s != null && s.length() > chars) {
						chars = s.length();
					}
				}
			}
			hx = f[6] * 0.6 * chars / 2.0;
			hy = f[6] * rows / 2.0;
		}

		double[] box = new double[] { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
				-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		// a sphere's box does not turn with it
		boolean turns = (e.type != 12);
		for (int i = 0; i < 8; i++) {
			double[] p = new double[] { (i & 1) == 0 ? -hx : hx, (i & 2) == 0 ? -hy : hy,
					(i & 4) == 0 ? -hz : hz };
			if (turns) {
				rotate(p, 1, 2, f[3]);
				rotate(p, 2, 0, f[4]);
				rotate(p, 0, 1, f[5]);
			}
			for (int k = 0; k < 3; k++) {
				double v = f[k] + p[k];
				box[k] = Math.min(box[k], v);
				box[k + 3] = Math.max(box[k + 3], v);
			}
		}
		return box;
	}

	// Turns p by degrees in the plane of axes a and b (a towards b).
	private static void rotate(double[] p, int a, int b, double degrees) {
		if (degrees == 0) {
			return;
		}
		double r = Math.toRadians(degrees);
		double c = Math.cos(r);
		double s = Math.sin(r);
		double pa = p[a] * c - p[b] * s;
		double pb = p[a] * s + p[b] * c;
		p[a] = pa;
		p[b] = pb;
	}

	// Text file module: one file held as lines. Rows are zero-based.
	private static int doTextFileAction(int actionCode, ValueManager info) {
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_OPEN) {
			_lines = null;
			try {
				_lines = readLines(info.getString(NativeBridge.VALUE_STRING_1));
			} catch (Exception e) {
				info.setIntValue(NativeBridge.VALUE_INT_1, -1);
				return -1;
			}
			info.setIntValue(NativeBridge.VALUE_INT_1, _lines.size());
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_NEW) {
			_lines = new ArrayList<String>();
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_CLOSE) {
			_lines = null;
			return 0;
		}
		if (_lines == null) {
			return -1;
		}

		int row = info.getInteger(NativeBridge.VALUE_INT_1);
		String value = info.getString(NativeBridge.VALUE_STRING_1);
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_GET_DATA) {
			int count = info.getInteger(NativeBridge.VALUE_INT_2);
			if (row < 0 || row > _lines.size() || count < 0) {
				return -1;
			}
			int end = Math.min(_lines.size(), row + count);
			info.setStringArrayValue(NativeBridge.VALUE_STRING_ARRAY_1,
					_lines.subList(row, end).toArray(new String[0]));
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_SEARCH) {
			// The caller gives no start row: always from the first
			info.setIntValue(NativeBridge.VALUE_INT_1, -1);
			if (value == null) {
				return -1;
			}
			for (int i = 0; i < _lines.size(); i++) {
				if (_lines.get(i).contains(value)) {
					info.setIntValue(NativeBridge.VALUE_INT_1, i);
					break;
				}
			}
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_SAVE) {
			try {
				writeLines(value, _lines);
			} catch (Exception e) {
				info.setIntValue(NativeBridge.VALUE_INT_1, -1);
				return -1;
			}
			info.setIntValue(NativeBridge.VALUE_INT_1, 0);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_INSERT) {
			// after row; -1 inserts before the first
			if (value == null || row < -1 || row >= _lines.size()) {
				return -1;
			}
			_lines.add(row + 1, value);
			return 0;
		}
		if (row < 0 || row >= _lines.size()) {
			return -1;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_MODIFY && value != null) {
			_lines.set(row, value);
			return 0;
		}
		if (actionCode == NativeBridge.ACTION_TEXT_FILE_DELETE) {
			_lines.remove(row);
			return 0;
		}
		return -1;
	}

	private static List<String> readLines(String path) throws Exception {
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(path), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			in.close();
		}
		return lines;
	}

	private static void writeLines(String path, List<String> lines) throws Exception {
		Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
		try {
			for (String line : lines) {
				out.write(line);
				out.write("\n");
			}
		} finally {
			out.close();
		}
	}
}
