/*
 * Base editor for models built natively from parameter data: a subclass fills a ModelingNativeData
 * and names the model type, and this class passes both to ATModelUtils.buildNativeModelEntity with
 * call code 0 to create or 1 to modify. Create gives the new entity the scene graph's default
 * appearance and adds it to the scene. Modify rebuilds the existing entity's native data and
 * refreshes bounding boxes. Both return null on success or an error message, and keep the entity
 * they worked on in _rawModelData.
 */
package com.ixdavio.common.at3d.ui.modeling;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.model.ATModelRawData;
import com.ixdavio.common.at3d.model.ATModelUtils;
import com.ixdavio.common.at3d.model.ModelingNativeData;
import com.ixdavio.common.at3d.render.ATAppearance;

public abstract class ATModelingNativeEntityObjectEditor extends
		ATModelObjectEditor {
	protected ATModelRawData _rawModelData;

	public ATModelingNativeEntityObjectEditor() {
		_rawModelData = null;
	}

	// Methods to be overriden

	protected abstract String doPopulateNativeData(ModelingNativeData ndata);

	protected abstract int getModelType();

	// common method

	protected String checkIfValidEulerAngles(double ax, double ay, double az) {
		// Counts the angles whose magnitude exceeds 0.001, so near-zero noise is ignored; for
		// example (0, 30, 0.0005) counts 1 and is valid, while (10, 20, 0) counts 2 and is
		// rejected.
		int counter = 0;

		if (Math.abs(ax) > 0.001)
			counter++;
		if (Math.abs(ay) > 0.001)
			counter++;
		if (Math.abs(az) > 0.001)
			counter++;

		if (counter > 1)
			return "Only one axis rotation angle is supported.";

		return null; // By default valid
	}

	// Overriden common methods

	@Override
	public String doCreateObjectAction() {
		ModelingNativeData ndata = new ModelingNativeData();
		String errMsg = this.doPopulateNativeData(ndata);

		if (errMsg == null) {
			// call code 0: create
			_rawModelData = ATModelUtils.buildNativeModelEntity(ndata,
					this.getModelType(), 0);
			if (_rawModelData == null) {
				errMsg = "Fatal error occurred. Please contact us.";
			} else {
				ATAppearance app = ATSceneGraph.instance()
						.generateDefaultAppearance();
				_rawModelData.setAppearanceAndUpdateNative(app);
				ATSceneGraph.instance().addModelEntityAndRefreshScene(
						_rawModelData);

				errMsg = null; // OK
			}
		}

		return errMsg;
	}

	@Override
	public String doModifyObjectAction(ATModelEntity entity) {
		// Assigned before doPopulateNativeData runs, so the field already holds the edited entity
		// during that call; a non-ATModelRawData entity fails this cast.
		_rawModelData = (ATModelRawData) entity;
		ModelingNativeData ndata = new ModelingNativeData();
		String errMsg = this.doPopulateNativeData(ndata);

		if (errMsg == null) {
			// call code 1: modify
			ATModelUtils.buildNativeModelEntity(ndata,
					_rawModelData.getNativeEntityID(),
					1);
			// An empty or null name keeps the entity's current name.
			if (ndata.name != null && ndata.name.length() > 0)
				_rawModelData.setName(ndata.name);
			_rawModelData.updateBoundingBoxByNative();
			ATSceneGraph.instance().refreshBoundingBox();
			errMsg = null; // OK
		}

		return errMsg;
	}

}
