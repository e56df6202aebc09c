/*
 * Lays out labelled text inputs for a name, six placement values, the type's sizes and, for type
 * 60, a text. It then reads them back into a ModelingNativeData through doPopulateNativeData. The
 * inputs are prefilled with defaults for a new object or with the entity's native definition. One
 * of the populate methods must run first, since reading uses the input list by position.
 */
package com.ixdavio.common.at3d.ui.modeling;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.model.ATModelUtils;
import com.ixdavio.common.at3d.model.ModelingNativeData;
import com.ixdavio.common.nativebridge.NativeBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editor of one native primitive type. The floats are centre x, y, z, rotation angles x, y, z in
 * degrees, then the type's sizes; a Text (60) also has its lines as the strings.
 */
public class ATModelingPrimitiveObjectEditor extends
		ATModelingNativeEntityObjectEditor {
	private static final String[] PLACEMENT_LABELS = { "Center X", "Center Y", "Center Z",
			"Rotation Angle X", "Rotation Angle Y", "Rotation Angle Z" };
	private static final int TEXT_TYPE = 60;

	private int _modelType;
	private String[] _floatLabels;
	// name, the floats in order, then the text
	private List<EditText> _inputs = null;

	public ATModelingPrimitiveObjectEditor(int modelType, String... sizeLabels) {
		_modelType = modelType;
		// Example: sizes Radius and Height make eight labels, the six placement ones at 0 to 5,
		// then Radius at 6 and Height at 7.
		_floatLabels = Arrays.copyOf(PLACEMENT_LABELS, PLACEMENT_LABELS.length + sizeLabels.length);
		System.arraycopy(sizeLabels, 0, _floatLabels, PLACEMENT_LABELS.length, sizeLabels.length);
	}

	@Override
	public String getTypeName() {
		return ATModelUtils.getEntityTypeName(_modelType);
	}

	@Override
	protected int getModelType() {
		return _modelType;
	}

	// A new object: placed at the origin, unturned, sizes 1
	@Override
	public void populateUI(LinearLayout layout) {
		float[] fdata = new float[_floatLabels.length];
		// Only the size slots from index 6 on become 1; the placement slots keep the array default
		// of 0.
		Arrays.fill(fdata, PLACEMENT_LABELS.length, fdata.length, 1.0f);
		addInputs(layout, ATSceneGraph.instance().generateDefaultNewPartName(_modelType), fdata,
				new String[] { "Text" });
	}

	@Override
	public void populateUIForObject(LinearLayout layout, ATModelEntity entity) {
		Object[] def = NativeBridge.instance().doGetEntityNativeDefinition(entity.getNativeEntityID());
		if (def == null) {
			// With no native definition, three null slots leave every input empty instead of
			// failing; slot 0 holds the floats and slot 2 the text lines.
			def = new Object[3];
		}
		addInputs(layout, entity.getName(), (float[]) def[0], (String[]) def[2]);
	}

	private void addInputs(LinearLayout layout, String name, float[] fdata, String[] tdata) {
		// A new list each time, so inputs left from an earlier panel are never read.
		_inputs = new ArrayList<EditText>();
		addInput(layout, "Name", name);
		for (int i = 0; i < _floatLabels.length; i++) {
			addInput(layout, _floatLabels[i],
					(fdata != null && i < fdata.length) ? String.valueOf(fdata[i]) : "");
		}
		if (_modelType == TEXT_TYPE) {
			addInput(layout, "Text", (tdata != null) ? TextUtils.join("\n", tdata) : "");
		}
	}

	private void addInput(LinearLayout layout, String label, String value) {
		TextView labelView = new TextView(layout.getContext());
		labelView.setText(label);
		layout.addView(labelView);
		EditText input = new EditText(layout.getContext());
		input.setText(value);
		layout.addView(input);
		_inputs.add(input);
	}

	@Override
	protected String doPopulateNativeData(ModelingNativeData ndata) {
		float[] fdata = new float[_floatLabels.length];
		for (int i = 0; i < fdata.length; i++) {
			// Index i + 1 skips the Name input at 0; an unreadable entry comes back as NaN and is
			// reported by its label.
			fdata[i] = ATDroidUIHelper.readFloatValueFromInput(_inputs.get(i + 1), Float.NaN);
			if (Float.isNaN(fdata[i])) {
				return _floatLabels[i] + " is not a number.";
			}
			// Placement values may be zero or negative, but each size must be positive.
			if (i >= PLACEMENT_LABELS.length && fdata[i] <= 0) {
				return _floatLabels[i] + " must be greater than 0.";
			}
		}
		String errMsg = checkIfValidEulerAngles(fdata[3], fdata[4], fdata[5]);
		if (errMsg != null) {
			return errMsg;
		}

		ndata.name = ATDroidUIHelper.readStringValueFromInput(_inputs.get(0));
		ndata.fdata = fdata;
		if (_modelType == TEXT_TYPE) {
			// The text input follows Name and all the floats, at fdata.length + 1. For the Text
			// type's seven floats that is index 8, and each line becomes one string.
			ndata.tdata = ATDroidUIHelper.readStringValueFromInput(
					_inputs.get(fdata.length + 1)).split("\n");
		}
		return null;
	}
}
