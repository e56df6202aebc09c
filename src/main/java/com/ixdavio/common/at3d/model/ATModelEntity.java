package com.ixdavio.common.at3d.model;

import com.ixdavio.common.at3d.render.ATAppearance;
import com.ixdavio.common.at3d.render.ATRenderData;
import com.ixdavio.common.nativebridge.NativeBridge;

import java.util.List;

/**
 * A named object of the scene. It holds its appearance and hands out its render data, built once
 * and kept until removeRenderData; colour and texture changes are passed on to its native entity.
 */
public abstract class ATModelEntity {
	// IDs start at 1, so the 0 that a missing ENTITY_ID extra gives matches no entity.
	private static int EntityIDCounter = 1;

	private int _entityID;
	protected String _name = null;
	protected ATAppearance _app = null;
	private List<ATRenderData> _renderData = null;

	public ATModelEntity(String name){
		_entityID = EntityIDCounter++;
		_name = name;
	}

	protected abstract List<ATRenderData> generateRenderData();

	public abstract int getNativeEntityID();

	public int getEntityID(){
		return _entityID;
	}

	public String getName(){
		return _name;
	}
	public void setName(String name){
		_name = name;
	}

	public List<ATRenderData> getRenderData(){
		if(_renderData == null)
			_renderData = generateRenderData();
		return _renderData;
	}

	/**
	 * Drops the cached list, so the next getRenderData builds it again.
	 */
	public void removeRenderData(){
		_renderData = null;
	}

	public String getTypeName(){
		return ATModelUtils.getEntityTypeName(NativeBridge.instance().getEntityType(getNativeEntityID()));
	}

	public int getColor(){
		return _app.getColor();
	}

	public void setColor(float r, float g, float b){
		_app.setColor(r, g, b);
		NativeBridge.instance().doSetEntityColor(getNativeEntityID(), r, g, b);
	}

	/**
	 * -1 removes the texture.
	 */
	public void setTextureID(int tid){
		_app.setTextureID(tid);
		NativeBridge.instance().doSetEntityTextureID(getNativeEntityID(), tid);
	}
}
