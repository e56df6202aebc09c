/*
 * Static helpers that wrap triangle, line or point geometry in the matching ATRenderData subclass.
 * Raw float arrays are read as consecutive x, y, z triples.
 */
package com.ixdavio.common.at3d.render;

import com.ixdavio.common.math.LineList;
import com.ixdavio.common.math.TriangleList;

public class ATRenderDataFactory {	
	public static ATRenderData generateRenderDataForTriangleList(TriangleList tl){
		return new ATRenderTriangleList(tl);
	}
	public static ATRenderData generateRenderDataForLines(LineList ll){
		return new ATRenderLineList(ll.getXYZs());
	}
	public static ATRenderData generateRenderDataForTriangles(float[] xyzs){
		// Raw triangle coordinates are first loaded into a TriangleList, so this takes the same
		// path as generateRenderDataForTriangleList.
		TriangleList tl = new TriangleList();
		tl.setSimpleTriangleXYZs(xyzs);
		return generateRenderDataForTriangleList(tl);
	}
	public static ATRenderData generateRenderDataForLines(float[] xyzs){
		return new ATRenderLineList(xyzs);
	}
	public static ATRenderData generateRenderDataForPoints(float[] xyzs){
		return new ATRenderPointList(xyzs);
	}
}
