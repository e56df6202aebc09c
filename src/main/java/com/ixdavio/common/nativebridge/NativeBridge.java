/*
 * Wraps one JNI entry point that takes an action code and a ValueManager of keyed values, and
 * exposes it as typed methods for 3D model loading, entity state, textures and a line-based text
 * file. Each public method builds a fresh ValueManager and stores its inputs under the integer
 * keys declared at the top. It then dispatches one action through the synchronized
 * doNativeActionMethod and reads outputs back from keys of the same manager. Geometry returned by
 * loading, triangle upload and faceting is decoded by processNativeRenderData, and
 * processNativeRenderDataForLoading then splits it into named model entities and plain render data
 * on the scene graph. The text file actions carry no file handle, so they act on whatever file the
 * native side currently holds.
 */
package com.ixdavio.common.nativebridge;

import com.ixdavio.common.android.ATDroidLogManager;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.model.ATModelRawData;
import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.at3d.render.ATRenderData;
import com.ixdavio.common.at3d.render.ATRenderDataFactory;
import com.ixdavio.common.at3d.render.ATRenderNativeWrapper;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;
import com.ixdavio.common.math.LineList;
import com.ixdavio.common.math.PointList;
import com.ixdavio.common.math.TriangleList;
import com.ixdavio.common.util.ATUtilities;
import com.ixdavio.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeBridge {

	/**
	 * Keys for ValueManager slots, grouped by value type in separate numeric ranges: ints from
	 * 1101, doubles from 1200, floats from 1250, strings from 1300, booleans from 1400, then int,
	 * float, double and string arrays from 1501, 1600, 1700 and 1800. The native side reads and
	 * writes by these same numbers, so a value changed here without a matching change in the
	 * library breaks the exchange.
	 */
	public static int VALUE_INT_1 = 1101;
	public static int VALUE_INT_2 = 1102;
	public static int VALUE_INT_3 = 1103;
	public static int VALUE_INT_4 = 1104;
	public static int VALUE_INT_5 = 1105;
	public static int VALUE_INT_6 = 1106;
	public static int VALUE_INT_7 = 1107;
	public static int VALUE_INT_8 = 1108;
	public static int VALUE_INT_9 = 1109;
	public static int VALUE_INT_10 = 1110;

	public static int VALUE_DOUBLE_1 = 1200;
	public static int VALUE_DOUBLE_2 = 1201;
	public static int VALUE_DOUBLE_3 = 1202;
	public static int VALUE_DOUBLE_4 = 1203;
	public static int VALUE_DOUBLE_5 = 1204;
	public static int VALUE_DOUBLE_6 = 1205;
	public static int VALUE_DOUBLE_7 = 1206;
	public static int VALUE_DOUBLE_8 = 1207;
	public static int VALUE_DOUBLE_9 = 1208;
	public static int VALUE_DOUBLE_10 = 1209;

	public static int VALUE_FLOAT_1 = 1250;
	public static int VALUE_FLOAT_2 = 1251;
	public static int VALUE_FLOAT_3 = 1252;
	public static int VALUE_FLOAT_4 = 1253;
	public static int VALUE_FLOAT_5 = 1254;
	public static int VALUE_FLOAT_6 = 1255;
	public static int VALUE_FLOAT_7 = 1256;
	public static int VALUE_FLOAT_8 = 1257;
	public static int VALUE_FLOAT_9 = 1258;
	public static int VALUE_FLOAT_10 = 1259;

	public static int VALUE_STRING_1 = 1300;
	public static int VALUE_STRING_2 = 1301;
	public static int VALUE_STRING_3 = 1302;
	public static int VALUE_STRING_4 = 1303;
	public static int VALUE_STRING_5 = 1304;
	public static int VALUE_STRING_6 = 1305;
	public static int VALUE_STRING_7 = 1306;
	public static int VALUE_STRING_8 = 1307;
	public static int VALUE_STRING_9 = 1308;
	public static int VALUE_STRING_10 = 1309;

	public static int VALUE_BOOL_1 = 1400;
	public static int VALUE_BOOL_2 = 1401;
	public static int VALUE_BOOL_3 = 1402;
	public static int VALUE_BOOL_4 = 1403;
	public static int VALUE_BOOL_5 = 1404;

	public static int VALUE_INT_ARRAY_1 = 1501;
	public static int VALUE_INT_ARRAY_2 = 1502;
	public static int VALUE_INT_ARRAY_3 = 1503;
	public static int VALUE_INT_ARRAY_4 = 1504;
	public static int VALUE_INT_ARRAY_5 = 1505;
	public static int VALUE_INT_ARRAY_6 = 1506;
	public static int VALUE_INT_ARRAY_7 = 1507;
	public static int VALUE_INT_ARRAY_8 = 1508;
	public static int VALUE_INT_ARRAY_9 = 1509;
	public static int VALUE_INT_ARRAY_10 = 1510;

	public static int VALUE_FLOAT_ARRAY_1 = 1600;
	public static int VALUE_FLOAT_ARRAY_2 = 1601;
	public static int VALUE_FLOAT_ARRAY_3 = 1602;
	public static int VALUE_FLOAT_ARRAY_4 = 1603;
	public static int VALUE_FLOAT_ARRAY_5 = 1604;
	public static int VALUE_FLOAT_ARRAY_6 = 1605;
	public static int VALUE_FLOAT_ARRAY_7 = 1606;
	public static int VALUE_FLOAT_ARRAY_8 = 1607;
	public static int VALUE_FLOAT_ARRAY_9 = 1608;
	public static int VALUE_FLOAT_ARRAY_10 = 1609;

	public static int VALUE_DOUBLE_ARRAY_1 = 1700;
	public static int VALUE_DOUBLE_ARRAY_2 = 1701;
	public static int VALUE_DOUBLE_ARRAY_3 = 1702;
	public static int VALUE_DOUBLE_ARRAY_4 = 1703;
	public static int VALUE_DOUBLE_ARRAY_5 = 1704;
	public static int VALUE_DOUBLE_ARRAY_6 = 1705;
	public static int VALUE_DOUBLE_ARRAY_7 = 1706;
	public static int VALUE_DOUBLE_ARRAY_8 = 1707;
	public static int VALUE_DOUBLE_ARRAY_9 = 1708;
	public static int VALUE_DOUBLE_ARRAY_10 = 1709;

	public static int VALUE_STRING_ARRAY_1 = 1800;
	public static int VALUE_STRING_ARRAY_2 = 1801;
	public static int VALUE_STRING_ARRAY_3 = 1802;
	public static int VALUE_STRING_ARRAY_4 = 1803;
	public static int VALUE_STRING_ARRAY_5 = 1804;
	public static int VALUE_STRING_ARRAY_6 = 1805;
	public static int VALUE_STRING_ARRAY_7 = 1806;
	public static int VALUE_STRING_ARRAY_8 = 1807;
	public static int VALUE_STRING_ARRAY_9 = 1808;
	public static int VALUE_STRING_ARRAY_10 = 1809;

	/**
	 * Action codes passed as the first argument of doNativeAction; the native library chooses its
	 * work from this number, so these values must match it exactly. Related actions share a range,
	 * such as 111xx for scene and entity work, 112xx for native geometry, textures and colours,
	 * and 120xx for the text file module.
	 */
	public static int ACTION_GET_VERSION = 10000;

	public static int ACTION_LOAD_FILE = 11001;
	public static int ACTION_LOAD_STL = 11002;
	public static int ACTION_LOAD_OBJ = 11003;
	public static int ACTION_LOAD_3DS = 11004;
	public static int ACTION_DO_RENDER = 11100;
	public static int ACTION_CLEAR_SCENE = 11101;
	public static int ACTION_CHANGE_APPEARANCE = 11102;
	public static int ACTION_DO_RENDER_ENTITY = 11103;
	public static int ACTION_GET_TRIANGLE_NUM = 11104;
	public static int ACTION_GET_LINE_NUM = 11105;
	public static int ACTION_CALCULATE_SURFACE_AREA = 11106;
	public static int ACTION_CALCULATE_LENGTH = 11107;
	public static int ACTION_CALCULATE_VOLUME = 11108;
	public static int ACTION_CALCULATE_BOUNDING_BOX = 11109;
	public static int ACTION_DELETE_ENTITY = 11110;
	public static int ACTION_SAVE_MODEL_TO_FILE = 11111;

	public static int ACTION_GET_ENTITY_TYPE = 11120;
	public static int ACTION_GET_ENTITY_COLOR = 11121;
	public static int ACTION_ENTITY_IS_WIREFRAME = 11122;
	public static int ACTION_ENTITY_SET_WIREFRAME = 11123;
	public static int ACTION_ENTITY_IS_SELECTED = 11124;
	public static int ACTION_ENTITY_SET_SELECTED = 11125;
	public static int ACTION_ENTITY_IS_VISIBLE = 11126;
	public static int ACTION_ENTITY_SET_VISIBLE = 11127;
	public static int ACTION_ENTITY_IS_DEPENDENT = 11128;
	public static int ACTION_ENTITY_SET_DEPENDENT = 11129;

	public static int ACTION_ADD_TRIANGLE_TO_NATIVE = 11200;
	public static int ACTION_OBJECT_NATIVE_FACETING = 11210;
	public static int ACTION_BUILD_NATIVE_MODEL_ENTITY = 11211;
	public static int ACTION_GET_ENTITY_NATIVE_DEFINITION = 11212;

	public static int ACTION_SET_DEFAULT_RENDERING_COLOR = 11230;
	public static int ACTION_SET_ENTITY_COLOR = 11231;
	public static int ACTION_SET_ENTITY_TEXTURE_ID = 11232;

	public static int ACTION_GET_TEXTURE_IMAGE_FROM_NATIVE = 11240;
	public static int ACTION_SET_TEXTURE_IMAGE_TO_NATIVE = 11241;
	public static int ACTION_UPDATE_TEXTURE_IDS_TO_NATIVE = 11242;
	public static int ACTION_UPDATE_TEXTURE_IMAGE_TO_NATIVE = 11243;

	public static int ACTION_TEXT_FILE_OPEN = 12010;
	public static int ACTION_TEXT_FILE_CLOSE = 12011;
	public static int ACTION_TEXT_FILE_SAVE = 12012;
	public static int ACTION_TEXT_FILE_GET_DATA = 12013;
	public static int ACTION_TEXT_FILE_DELETE = 12014;
	public static int ACTION_TEXT_FILE_MODIFY = 12015;
	public static int ACTION_TEXT_FILE_INSERT = 12016;
	public static int ACTION_TEXT_FILE_SEARCH = 12017;
	public static int ACTION_TEXT_FILE_NEW = 12018;

	/**
	 * Single shared instance handed out by instance().
	 */
	private static NativeBridge _instance = null;
	static {
		// Loads the native library when the class is initialised, before any native method can
		// run; if the library cannot be loaded, class initialisation fails and no method of this
		// class is usable.
		System.loadLibrary("atnative");
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NativeBridge instance() {
		if (_instance == null) {
			_instance = new NativeBridge();
		}
		return _instance;
	}

	/**
	 * Serialises native calls on this instance so two threads never run an action at once. Any
	 * Throwable from the native call, including link errors, is printed and becomes -1. Callers
	 * that check the result treat 0 as success, while the others ignore it and read outputs that
	 * may then be absent.
	 */
	private synchronized int doNativeActionMethod(int actionCode, ValueManager info) {
		int rst = -1;
		try {
			rst = doNativeAction(actionCode, info);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * JNI entry point; inputs and outputs both travel in info, and the returned int is the action
	 * status.
	 */
	private native int doNativeAction(int actionCode, ValueManager info);

	public String getNativeVersion() {
		ValueManager info = new ValueManager();
		int rnt = 0;
		if (rnt != 0) {
			return null;
		}
		return info.getString(VALUE_STRING_1);
	}

	public void doRender() {
		ValueManager info = new ValueManager();
		doNativeActionMethod(ACTION_DO_RENDER, info);
	}

	public void doClearScene() {
		ValueManager info = new ValueManager();
		doNativeActionMethod(ACTION_CLEAR_SCENE, info);
	}

	public void doChangeAppearance(float r, float g, float b) {
		ValueManager info = new ValueManager();
		info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, new float[] { r, g, b });
		doNativeActionMethod(ACTION_CHANGE_APPEARANCE, info);
	}

	/**
	 * The entity id goes in and the count comes out through the same VALUE_INT_1 slot, so the
	 * value returned is whatever that slot holds after the action; the status code is not checked.
	 */
	public int getTriangleNum(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_GET_TRIANGLE_NUM, info);
		return info.getInteger(VALUE_INT_1);
	}

	public int getLineNum(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_GET_LINE_NUM, info);
		return info.getInteger(VALUE_INT_1);
	}

	/**
	 * Sends the entity id in VALUE_INT_1 and reads the area from VALUE_DOUBLE_1; the length and
	 * volume methods below follow the same pattern.
	 */
	public double doCalculateSurfaceArea(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_CALCULATE_SURFACE_AREA, info);
		return info.getDouble(VALUE_DOUBLE_1);
	}

	public double doCalculateLength(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_CALCULATE_LENGTH, info);
		return info.getDouble(VALUE_DOUBLE_1);
	}

	public double doCalculateVolume(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_CALCULATE_VOLUME, info);
		return info.getDouble(VALUE_DOUBLE_1);
	}

	/**
	 * Expects six doubles in VALUE_DOUBLE_ARRAY_1, passed in array order to the six-value ATBox3D
	 * constructor; returns null when the action left no array, and an array shorter than six
	 * elements throws ArrayIndexOutOfBoundsException.
	 */
	public ATBox3D doCalculateBoundingBox(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_CALCULATE_BOUNDING_BOX, info);
		double[] xyzs = info.getDoubleArray(VALUE_DOUBLE_ARRAY_1);
		if (xyzs == null) {
			return null;
		}
		return new ATBox3D(xyzs[0], xyzs[1], xyzs[2], xyzs[3], xyzs[4], xyzs[5]);
	}

	/**
	 * Entity id, texture id and render mode go in the first three int slots; nothing is read back.
	 */
	public void doRenderEntity(int eid, int tid, int renderMode) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, eid);
		info.setIntValue(VALUE_INT_2, tid);
		info.setIntValue(VALUE_INT_3, renderMode);
		doNativeActionMethod(ACTION_DO_RENDER_ENTITY, info);
	}

	public void doDeleteEntity(int eid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, eid);
		doNativeActionMethod(ACTION_DELETE_ENTITY, info);
	}

	public void doSetDefaultRenderingColor(float r, float g, float b) {
		ValueManager info = new ValueManager();
		info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, new float[] { r, g, b });
		doNativeActionMethod(ACTION_SET_DEFAULT_RENDERING_COLOR, info);
	}

	/**
	 * Decodes geometry left in info by a native action. VALUE_FLOAT_ARRAY_1 holds xyz triples for
	 * all vertices of all groups back to back, and VALUE_INT_ARRAY_1 the vertex count per group.
	 * VALUE_INT_ARRAY_2 holds optional group types and VALUE_INT_ARRAY_3 native ids.
	 * VALUE_FLOAT_ARRAY_2 holds two texture coordinates per vertex, and VALUE_STRING_6 one texture
	 * path per group joined by '^'. Returns null if no vertices or no group counts came back.
	 */
	private List<ATRenderData> processNativeRenderData(ValueManager info) {
		List<ATRenderData> rds = null;
		float[] farr = info.getFloatArray(VALUE_FLOAT_ARRAY_1);
		if (farr == null) {
			return rds;
		}
		int[] gPtNums = info.getIntArray(VALUE_INT_ARRAY_1);
		int[] gTypes = info.getIntArray(VALUE_INT_ARRAY_2);
		int[] gNIDs = info.getIntArray(VALUE_INT_ARRAY_3);
		float[] ftxys = info.getFloatArray(VALUE_FLOAT_ARRAY_2);
		String txtNameCombined = info.getString(VALUE_STRING_6);
		String txtNames[] = StringUtil.splitStringWithDelimiter(txtNameCombined,
				'^');

		if (gPtNums == null || gPtNums.length <= 0) {
			return rds;
		}
		// vindex is a running vertex cursor shared by all groups, so groups must be read in the
		// order the native side wrote them. For example, counts {2, 6} with types {100, 3} take
		// vertices 0 and 1 (floats 0 to 5) as box corners, then vertices 2 to 7 (floats 6 to 23)
		// as two triangles.
		int gnum = gPtNums.length;
		int vindex = 0;
		rds = new ArrayList<ATRenderData>();
		for (int i = 0; i < gnum; i++) {
			// Without a type array every group is treated as triangles.
			int gtype = 3;
			if (gTypes != null) {
				gtype = gTypes[i];
			}

			// Type 100 always advances the cursor by exactly two vertices, whatever its entry in
			// the count array says, and yields a wrapper holding its native id and box.
			if (gtype == 100) {
				// Native entity: two points holding the bounding box corners
				ATAppearance app = new ATAppearance();
				// Texture names are used only when their count equals the group count and the name
				// is longer than one character; a missing file is logged and the appearance gets
				// no texture.
				if (txtNames != null && txtNames.length == gnum) {
					if (txtNames[i] != null && txtNames[i].length() > 1) {
						if (ATFileUtil.checkFileExist(txtNames[i])) {
							app.setTextureName(txtNames[i]);
						} else {
							ATDroidLogManager.instance().addLogCatError("txt",
									"No file was found for " + txtNames[i]);
						}
					} else {
						ATDroidLogManager.instance()
								.addLogCatError("txt", "No texture");
					}
				}
				// gNIDs must be present, with an entry for this group, whenever type 100 occurs.
				int nid = gNIDs[i];
				ATPoint3D minCorner = new ATPoint3D(farr[vindex * 3 + 0],
						farr[vindex * 3 + 1], farr[vindex * 3 + 2]);
				vindex++;
				ATPoint3D maxCorner = new ATPoint3D(farr[vindex * 3 + 0],
						farr[vindex * 3 + 1], farr[vindex * 3 + 2]);
				vindex++;

				// A second native call fetches this entity's colour; it runs after the loading
				// action has returned, so it does not nest inside it, and a null result skips
				// setting the colour.
				float[] ncolor = getEntityColor(nid);
				if (ncolor != null) {
					app.setColor(ncolor[0], ncolor[1], ncolor[2]);
				}

				ATBox3D bbox = new ATBox3D(minCorner, maxCorner);
				ATRenderNativeWrapper rd = new ATRenderNativeWrapper(nid, bbox);
				rd.setAppearance(app);
				rds.add(rd);
				continue;
			}

			// Plain geometry groups start from the system colour and copy their vertices out of
			// the shared array into a per-group array.
			ATAppearance app = new ATAppearance();
			app.setSystemColor();

			int ptNum = gPtNums[i];
			float[] vxyzs = new float[ptNum * 3];
			float[] txys = null;
			// Texture coordinates are allocated only when the named file exists; otherwise txys
			// stays null and the loop below copies positions alone. ftxys is indexed by the same
			// cursor as the positions, so it must hold two floats for every vertex up to this
			// point.
			if (txtNames != null && txtNames.length == gnum) {
				if (txtNames[i] != null && txtNames[i].length() > 1) {
					if (ATFileUtil.checkFileExist(txtNames[i])) {
						app.setTextureName(txtNames[i]);
						txys = new float[ptNum * 2];
					}
				} else {
					ATDroidLogManager.instance().addLogCatError("txt",
							"No texture");
				}
			}
			for (int m = 0; m < ptNum; m++) {
				vxyzs[m * 3 + 0] = farr[vindex * 3 + 0];
				vxyzs[m * 3 + 1] = farr[vindex * 3 + 1];
				vxyzs[m * 3 + 2] = farr[vindex * 3 + 2];
				if (txys != null) {
					txys[m * 2 + 0] = ftxys[vindex * 2 + 0];
					txys[m * 2 + 1] = ftxys[vindex * 2 + 1];
				}
				vindex++;
			}

			// Type 3 becomes a triangle list, 2 a line list and 1 a point set; any other type has
			// consumed its vertices above but adds nothing, so the result can be shorter than the
			// group count.
			if (gtype == 3) {
				TriangleList tl = new TriangleList();
				tl.setSimpleTriangleXYZs(vxyzs);
				tl.setTxtCoords(txys);
				ATRenderData rd = ATRenderDataFactory
						.generateRenderDataForTriangleList(tl);
				rd.setAppearance(app);
				rds.add(rd);
			} else if (gtype == 2) {
				LineList ll = new LineList();
				ll.setXYZs(vxyzs);
				ATRenderData rd = ATRenderDataFactory
						.generateRenderDataForLines(ll);
				rd.setAppearance(app);
				rds.add(rd);
			} else if (gtype == 1) {
				PointList pl = new PointList();
				pl.setXYZs(vxyzs);
				ATRenderData rd = ATRenderDataFactory
						.generateRenderDataForPoints(pl.getXYZs());
				rd.setAppearance(app);
				rds.add(rd);
			}
		}
		return rds;
	}

	/**
	 * Runs the decoder, then names each native-entity wrapper and wraps it as an ATModelRawData,
	 * while all other render data goes to the scene unchanged. Returns null when nothing was
	 * decoded; otherwise it returns the new entities, which may be an empty list.
	 */
	private List<ATModelEntity> processNativeRenderDataForLoading(
			ValueManager info, ATSceneGraph scene, String modelName) {
		List<ATRenderData> rds = processNativeRenderData(info);
		if (rds == null || rds.size() <= 0) {
			return null;
		}

		// Entity names arrive '^'-joined in VALUE_STRING_7 and are used only when their count
		// equals the decoded list size, so a single skipped group drops all supplied names.
		String nativeNames = info.getString(VALUE_STRING_7);
		String[] entityNames = StringUtil.splitStringWithDelimiter(nativeNames,
				'^');
		if (entityNames != null && entityNames.length != rds.size()) {
			entityNames = null;
		}
		List<ATModelEntity> resultEntities = new ArrayList<ATModelEntity>();
		List<ATRenderData> resultRDs = new ArrayList<ATRenderData>();

		for (int i = 0; i < rds.size(); i++) {
			ATRenderData rd = rds.get(i);
			if (rd instanceof ATRenderNativeWrapper) {
				String usedName = null;
				if (entityNames != null) {
					usedName = entityNames[i];
				}
				// Fallback names use the position in the full decoded list, counted from one. With
				// decoded items [triangles, native, native] and model name gear, the entities
				// become gear_2 and gear_3.
				if (usedName == null || usedName.length() <= 0) {
					if (modelName != null) {
						usedName = modelName + "_" + (i + 1);
					} else {
						usedName = "Part_" + (i + 1);
					}
				}
				ATModelRawData amd = new ATModelRawData(usedName);
				amd.setData(rd);
				amd.setAppearance(rd.getAppearance());
				resultEntities.add(amd);
			} else {
				resultRDs.add(rd);
			}
		}
		// Both lists are added to the scene even when empty.
		scene.addModelEntityList(resultEntities);
		scene.addRenderDataList(resultRDs);
		return resultEntities;
	}

	/**
	 * Sends the flat triangle coordinates and an optional colour. On success the returned render
	 * data is loaded into the scene with Part_n names, since no model name is passed; failures are
	 * silent.
	 */
	public void addTriangleListToNative(ATSceneGraph scene, TriangleList tl,
			ATAppearance app) {
		ValueManager info = new ValueManager();
		float[] xyzs = tl.getSimpleTriangleXYZs();
		info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, xyzs);
		if (app != null) {
			info.setFloatArrayValue(VALUE_FLOAT_ARRAY_2, app.getRGB());
		}
		int rnt = doNativeActionMethod(ACTION_ADD_TRIANGLE_TO_NATIVE, info);
		if (rnt == 0) {
			processNativeRenderDataForLoading(info, scene, null);
		}
	}

	/**
	 * Same send-then-decode pattern as above, but the decoded render data is returned to the
	 * caller and not added to any scene; null means the action failed or returned no geometry.
	 */
	public List<ATRenderData> doObjectNativeFaceting(float[] objParamFloats,
			int[] objParamInts, ATAppearance app) {
		ValueManager info = new ValueManager();
		if (objParamFloats != null) {
			info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, objParamFloats);
		}
		if (objParamInts != null) {
			info.setIntArrayValue(VALUE_INT_ARRAY_1, objParamInts);
		}
		if (app != null) {
			info.setFloatArrayValue(VALUE_FLOAT_ARRAY_2, app.getRGB());
		}
		int rnt = doNativeActionMethod(ACTION_OBJECT_NATIVE_FACETING, info);
		if (rnt == 0) {
			return processNativeRenderData(info);
		}
		return null;
	}

	/**
	 * Passes the file path plus the schema and temp folders from the scene's parsing context. On
	 * success, the decoded entities are named from ATUtilities.getPartNameByFileName, added to the
	 * scene and appended to resultData when it is given. Returns 0 on success, the native status
	 * on failure, or -1 if decoding throws.
	 */
	public int load3DFile(String filepath, ATSceneGraph scene,
			List<ATModelEntity> resultData) {
		ValueManager info = new ValueManager();
		info.setStringValue(VALUE_STRING_1, filepath);
		info.setStringValue(VALUE_STRING_2, scene.getParsingContext()
				.getSysPKSchemaPath());
		info.setStringValue(VALUE_STRING_3, scene.getParsingContext()
				.getSysTempPath());
		int rst = -1;
		// doNativeActionMethod already catches its own errors, so this try mainly guards the
		// decoding and scene updates that follow it.
		try {
			rst = doNativeActionMethod(ACTION_LOAD_FILE, info);
			if (rst == 0) {
				String modelName = ATUtilities.getPartNameByFileName(filepath,
						8);
				List<ATModelEntity> rdata = processNativeRenderDataForLoading(
						info, scene, modelName);

				if (resultData != null && rdata != null) {
					resultData.addAll(rdata);
				}
				rst = 0;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			rst = -1;
		}
		return rst;
	}

	/**
	 * The entry count arrives in VALUE_INT_1, and entry i uses key i*2 for its id and key i*2+1
	 * for its image bytes, so two entries occupy keys 0 to 3. Those pair keys stay below the count
	 * key 1101 only while there are at most 550 entries. Returns null if the action fails; a
	 * repeated id keeps the last image.
	 */
	public Map<Integer, byte[]> doGetTextureImageFromNative() {
		Map<Integer, byte[]> imageData = null;
		ValueManager info = new ValueManager();
		int rnt = doNativeActionMethod(ACTION_GET_TEXTURE_IMAGE_FROM_NATIVE,
				info);
		if (rnt != 0) {
			return imageData;
		}
		imageData = new HashMap<Integer, byte[]>();
		int size = info.getInteger(VALUE_INT_1);
		for (int i = 0; i < size; i++) {
			int appID = info.getInteger(i * 2);
			byte[] data = info.getByteArray(i * 2 + 1);
			imageData.put(appID, data);
		}
		return imageData;
	}

	/**
	 * Returns the native status directly, so -1 can also mean a caught Throwable.
	 */
	public int doUpdateTextureIDsToNative(int[] appIDs, int[] realIDs) {
		ValueManager info = new ValueManager();
		info.setIntArrayValue(VALUE_INT_ARRAY_1, appIDs);
		info.setIntArrayValue(VALUE_INT_ARRAY_2, realIDs);
		return doNativeActionMethod(ACTION_UPDATE_TEXTURE_IDS_TO_NATIVE, info);
	}

	/**
	 * Writes the same count-plus-pairs layout that doGetTextureImageFromNative reads, under the
	 * update action. txtIDs must not be null, and imageData needs at least as many entries as
	 * txtIDs.
	 */
	public int doSaveTextureImageDataToNative(int[] txtIDs, byte[][] imageData) {
		ValueManager info = new ValueManager();
		int size = txtIDs.length;
		info.setIntValue(VALUE_INT_1, size);
		for (int i = 0; i < size; i++) {
			info.setIntValue(i * 2, txtIDs[i]);
			info.setByteArrayValue(i * 2 + 1, imageData[i]);
		}

		return doNativeActionMethod(ACTION_UPDATE_TEXTURE_IMAGE_TO_NATIVE, info);
	}

	/**
	 * The result is read from VALUE_INT_2; the action status itself is ignored.
	 */
	public int doSaveModelToFile(String filepath) {
		ValueManager info = new ValueManager();
		info.setStringValue(VALUE_STRING_1, filepath);
		doNativeActionMethod(ACTION_SAVE_MODEL_TO_FILE, info);
		return info.getInteger(VALUE_INT_2);
	}

	/**
	 * As with the counts above, VALUE_INT_1 carries the id in and the type out.
	 */
	public int getEntityType(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_GET_ENTITY_TYPE, info);
		return info.getInteger(VALUE_INT_1);
	}

	/**
	 * Returns the colour array as left by the native side, or null if none was set;
	 * processNativeRenderData reads its first three elements as red, green and blue.
	 */
	public float[] getEntityColor(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_GET_ENTITY_COLOR, info);
		return info.getFloatArray(VALUE_FLOAT_ARRAY_1);
	}

	/**
	 * The flag getters and setters below all send the entity id in VALUE_INT_1 and carry the flag
	 * as an int in VALUE_INT_2, written by the setters and read back by the getters.
	 */
	public int doEntityIsSelected(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_ENTITY_IS_SELECTED, info);
		return info.getInteger(VALUE_INT_2);
	}

	public void doEntitySetSelected(int nid, int isSelected) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		info.setIntValue(VALUE_INT_2, isSelected);
		doNativeActionMethod(ACTION_ENTITY_SET_SELECTED, info);
	}

	public int doEntityIsVisible(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_ENTITY_IS_VISIBLE, info);
		return info.getInteger(VALUE_INT_2);
	}

	public void doEntitySetVisible(int nid, int isVisible) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		info.setIntValue(VALUE_INT_2, isVisible);
		doNativeActionMethod(ACTION_ENTITY_SET_VISIBLE, info);
	}

	public int doEntityIsDependent(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_ENTITY_IS_DEPENDENT, info);
		return info.getInteger(VALUE_INT_2);
	}

	public void doEntitySetDependent(int nid, int isDependent) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		info.setIntValue(VALUE_INT_2, isDependent);
		doNativeActionMethod(ACTION_ENTITY_SET_DEPENDENT, info);
	}

	public int doEntityIsWireframe(int nid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		doNativeActionMethod(ACTION_ENTITY_IS_WIREFRAME, info);
		return info.getInteger(VALUE_INT_2);
	}

	public void doEntitySetWireframe(int nid, int wireframe) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, nid);
		info.setIntValue(VALUE_INT_2, wireframe);
		doNativeActionMethod(ACTION_ENTITY_SET_WIREFRAME, info);
	}

	/**
	 * Sends two ints and optional float, int and string arrays. On success VALUE_INT_1 is reused
	 * to return the new entity id; on failure the method returns -1.
	 */
	public int doBuildNativeModelEntity(int oinfo, int option,
			float[] floatData, int[] intData, String[] txtData) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, oinfo);
		info.setIntValue(VALUE_INT_2, option);
		if (floatData != null) {
			info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, floatData);
		}
		if (intData != null) {
			info.setIntArrayValue(VALUE_INT_ARRAY_1, intData);
		}
		if (txtData != null) {
			info.setStringArrayValue(VALUE_STRING_ARRAY_1, txtData);
		}
		int rnt = doNativeActionMethod(ACTION_BUILD_NATIVE_MODEL_ENTITY, info);
		if (rnt != 0) {
			return -1;
		}
		return info.getInteger(VALUE_INT_1);
	}

	/**
	 * Returns a three-element array of float[], int[] and String[], in the same order and slots
	 * that doBuildNativeModelEntity sends, or null if the action fails. Any element can be null
	 * when the native side left that slot empty.
	 */
	public Object[] doGetEntityNativeDefinition(int eid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, eid);
		int rnt = doNativeActionMethod(ACTION_GET_ENTITY_NATIVE_DEFINITION,
				info);
		if (rnt != 0) {
			return null;
		}
		return new Object[] { info.getFloatArray(VALUE_FLOAT_ARRAY_1),
				info.getIntArray(VALUE_INT_ARRAY_1),
				info.getStringArray(VALUE_STRING_ARRAY_1) };
	}

	/**
	 * Colour goes in as a three-float array next to the entity id.
	 */
	public void doSetEntityColor(int eid, float r, float g, float b) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, eid);
		info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, new float[] { r, g, b });
		doNativeActionMethod(ACTION_SET_ENTITY_COLOR, info);
	}

	public void doSetEntityTextureID(int eid, int tid) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, eid);
		info.setIntValue(VALUE_INT_2, tid);
		doNativeActionMethod(ACTION_SET_ENTITY_TEXTURE_ID, info);
	}

	// Text File Module

	public int doTextFileOpen(String filePath) {
		// None of the text file actions carries a file handle, so they act on the file the native
		// side keeps between calls: a file is opened or created first, then read or edited, then
		// saved and closed. The open, save and search results come back in VALUE_INT_1.
		ValueManager info = new ValueManager();
		info.setStringValue(VALUE_STRING_1, filePath);
		doNativeActionMethod(ACTION_TEXT_FILE_OPEN, info);
		return info.getInteger(VALUE_INT_1);
	}

	public void doTextFileClose() {
		ValueManager info = new ValueManager();
		doNativeActionMethod(ACTION_TEXT_FILE_CLOSE, info);
	}

	public int doTextFileSave(String filePath) {
		ValueManager info = new ValueManager();
		info.setStringValue(VALUE_STRING_1, filePath);
		doNativeActionMethod(ACTION_TEXT_FILE_SAVE, info);
		return info.getInteger(VALUE_INT_1);
	}

	/**
	 * Passes a start row and a line count and returns whatever string array the native side set,
	 * or null if none.
	 */
	public String[] doTextFileGetData(int start, int totalLine) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, start);
		info.setIntValue(VALUE_INT_2, totalLine);
		doNativeActionMethod(ACTION_TEXT_FILE_GET_DATA, info);
		return info.getStringArray(VALUE_STRING_ARRAY_1);
	}

	public void doTextFileModify(int row, String value) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, row);
		info.setStringValue(VALUE_STRING_1, value);
		doNativeActionMethod(ACTION_TEXT_FILE_MODIFY, info);
	}

	public void doTextFileDelete(int row) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, row);
		doNativeActionMethod(ACTION_TEXT_FILE_DELETE, info);
	}

	public void doTextInsertAfterTheRow(int row, String value) {
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, row);
		info.setStringValue(VALUE_STRING_1, value);
		doNativeActionMethod(ACTION_TEXT_FILE_INSERT, info);
	}

	public int doTextSearch(String keyword) {
		ValueManager info = new ValueManager();
		info.setStringValue(VALUE_STRING_1, keyword);
		doNativeActionMethod(ACTION_TEXT_FILE_SEARCH, info);
		return info.getInteger(VALUE_INT_1);
	}

	public void doTextFileNew() {
		ValueManager info = new ValueManager();
		doNativeActionMethod(ACTION_TEXT_FILE_NEW, info);
	}

	// Testing
	public String testNative() {
		// Sends one value of each kind under the first slot of its type, then reads the second
		// slot of each back after the ACTION_GET_VERSION call. The returned string needs the int
		// array to have at least three elements, the float array two and the double array one;
		// otherwise it throws.
		ValueManager info = new ValueManager();
		info.setIntValue(VALUE_INT_1, 15);
		info.setDoubleValue(VALUE_DOUBLE_1, 15.0);
		info.setFloatValue(VALUE_FLOAT_1, 15.0f);
		info.setStringValue(VALUE_STRING_1, "Hello");
		info.setIntArrayValue(VALUE_INT_ARRAY_1, new int[] { 1, 5, 3 });
		info.setFloatArrayValue(VALUE_FLOAT_ARRAY_1, new float[] { 1.3f, 5.2f,
				3.1f });
		info.setDoubleArrayValue(VALUE_DOUBLE_ARRAY_1, new double[] { 1.2, 5.7,
				3.8 });

		int rnt = doNativeActionMethod(ACTION_GET_VERSION, info);
		rnt = info.getInteger(VALUE_INT_2);
		double d = info.getDouble(VALUE_DOUBLE_2);
		double d1 = info.getFloat(VALUE_FLOAT_2);
		String srnt = info.getString(VALUE_STRING_2);
		int iarr[] = info.getIntArray(VALUE_INT_ARRAY_2);
		float farr[] = info.getFloatArray(VALUE_FLOAT_ARRAY_2);
		double darr[] = info.getDoubleArray(VALUE_DOUBLE_ARRAY_2);

		return srnt + iarr[2] + " f: " + farr[1] + " d: " + darr[0];
	}
}
