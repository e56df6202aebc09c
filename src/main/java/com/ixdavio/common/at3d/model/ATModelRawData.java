package com.ixdavio.common.at3d.model;

import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.at3d.render.ATRenderData;
import com.ixdavio.common.at3d.render.ATRenderNativeWrapper;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.nativebridge.NativeBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity made of one piece of render data, normally a wrapper of a native entity.
 */
public class ATModelRawData extends ATModelEntity {
	private ATRenderData _data = null;

	public ATModelRawData(String name){
		super(name);
	}

	public void setData(ATRenderData rd){
		_data = rd;
	}

	@Override
	protected List<ATRenderData> generateRenderData(){
		List<ATRenderData> rds = new ArrayList<ATRenderData>();
		if(_data != null)
			rds.add(_data);
		return rds;
	}

	/**
	 * The render data shares the appearance, so both draw and report the same colour.
	 */
	public void setAppearance(ATAppearance app){
		_app = app;
		if(_data != null)
			_data.setAppearance(app);
	}

	public void setAppearanceAndUpdateNative(ATAppearance app){
		setAppearance(app);
		NativeBridge.instance().doSetEntityColor(getNativeEntityID(), app.getRed(), app.getGreen(), app.getBlue());
	}

	/**
	 * -1 when the data is not a native wrapper.
	 */
	@Override
	public int getNativeEntityID(){
		if(_data instanceof ATRenderNativeWrapper)
			return ((ATRenderNativeWrapper) _data).getNativeID();
		return -1;
	}

	/**
	 * After the native entity was changed; a null box from native leaves the old one.
	 */
	public void updateBoundingBoxByNative(){
		ATBox3D box = NativeBridge.instance().doCalculateBoundingBox(getNativeEntityID());
		if(box != null)
			_data.setBoundingBox(box);
	}
}
