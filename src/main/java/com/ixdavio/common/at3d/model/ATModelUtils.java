/*
 * Builds a drawable model from geometry arrays handed to the native layer, and maps numeric entity
 * type codes to display names. The builder sends float, int and text arrays to the native bridge
 * and gets back an entity id. It then asks the native side for that entity's bounding box and
 * wraps the id in an ATRenderNativeWrapper. That wrapper carries a fresh appearance coloured from
 * the shared system palette.
 */
package com.ixdavio.common.at3d.model;

import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.at3d.render.ATRenderNativeWrapper;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.nativebridge.NativeBridge;

public class ATModelUtils {
	public static ATModelRawData buildNativeModelEntity(ModelingNativeData ndata, int oinfo, int option){
		return buildNativeModelEntity(ndata.name,oinfo,option,ndata.fdata, ndata.idata, ndata.tdata);
	}
	
	
	public static ATModelRawData buildNativeModelEntity(String name,int oinfo, int option, float [] floatData, int [] intData, String [] txtData){
		ATModelRawData amd = null;
		int nEID = NativeBridge.instance().doBuildNativeModelEntity(oinfo,option, floatData,intData,txtData);
		// A negative id means the native build did not succeed, so null is returned.
		if(nEID < 0)
			return amd;
		// With option 1 the entity is created natively, but no model object is built and null is
		// returned.
		boolean isDataOnly = (option == 1);
		if(isDataOnly)
			return amd;
		
		ATAppearance app =  new ATAppearance();
		// Each call advances the palette counter shared by all appearances, so successive models
		// get successive colours.
		app.setSystemColor();
		ATBox3D bbox =  NativeBridge.instance().doCalculateBoundingBox(nEID);
		if(bbox == null)
			return amd;
		ATRenderNativeWrapper rd = new ATRenderNativeWrapper(nEID, bbox);
		rd.setAppearance(app);
		amd = new ATModelRawData(name);
		amd.setData(rd);
		// The model and the wrapper hold the same appearance object, so a change through either
		// shows in both.
		amd.setAppearance(rd.getAppearance());
		return amd;
	}
	
	
	public static String getEntityTypeName(int entityType){
		// Any code not listed, such as 13, falls back to "Raw".
		String name = "Raw";
		if(entityType == 40)
			name = "Point";
		else if(entityType == 60)
			name = "Text";
		else if(entityType == 10)
			name = "Box";
		else if(entityType == 12)
			name = "Sphere";
		else if(entityType == 20)
			name = "Rectangle";
		else if(entityType == 11)
			name = "Cylinder";
		else if(entityType == 14)
			name = "Torus";
		return name;
	}
	
}
