package com.ixdavio.common.at3d.loader;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.math.TriangleList;
import com.ixdavio.common.parser.ATParserSTL;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cv97.ATVRMLLoader;

/**
 * Java loaders for the formats read without the native engine: STL and VRML (.wrl).
 */
public class AT3DDataLoader {

	public static boolean canLoad(String ext) {
		return ext != null && (ext.equalsIgnoreCase("stl") || ext.equalsIgnoreCase("wrl"));
	}

	/**
	 * Adds the file's triangles to the scene and returns 0. Returns -1 when nothing could be read,
	 * so that the caller hands the file to the native engine.
	 */
	public static int load3DFile(String filePath, ATSceneGraph scene) {
		int before = scene.getTriangleNum();
		String ext = ATFileUtil.getFileExtension(filePath);
		if (ext.equalsIgnoreCase("stl")) {
			ATParserSTL parser = new ATParserSTL();
			parser.doParsing(filePath);
			TriangleList tl = parser.getData();
			if (tl != null) {
				scene.addTriangleList(tl, scene.generateDefaultAppearance());
			}
		}
		else if (ext.equalsIgnoreCase("wrl")) {
			ATVRMLLoader.loadData(filePath, scene);
		}
		return scene.getTriangleNum() > before ? 0 : -1;
	}

	/**
	 * Returns a message for a file that cannot be opened: a missing or empty file, or a binary STL
	 * with no facets or a facet count that does not fit its size (as ATParserSTL checks). Null when fine.
	 */
	public static String validateFile(String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return "Sorry, the file " + file.getName() + " was not found!";
		}
		if (file.length() <= 0) {
			return "Sorry, the file " + file.getName() + " is empty!";
		}
		String ext = ATFileUtil.getFileExtension(filePath);
		if (ext != null && ext.equalsIgnoreCase("stl") && !ATFileUtil.isFileAscii(filePath)) {
			// 80-byte header, facet count, 50 bytes per facet; the last 2 bytes may be missing
			byte[] header = ATFileUtil.loadBinaryFile(filePath, 84);
			long facetNum = -1;
			if (header != null && header.length == 84) {
				ByteBuffer buffer = ByteBuffer.wrap(header, 80, 4);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				facetNum = buffer.getInt();
			}
			if (facetNum <= 0 || facetNum * 50 > file.length() - 84 + 2) {
				return "Sorry, " + file.getName() + " is not a valid STL file!";
			}
		}
		return null;
	}
}
