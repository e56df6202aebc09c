/*
 * Keeps one lazily made shared manager that lists the creation editors for the primitive types and
 * finds an editor by type name. Lookups go through a fresh list, so the editor returned is never
 * shared with another panel.
 */
package com.ixdavio.common.at3d.ui.modeling;

import com.ixdavio.common.at3d.model.ATModelEntity;

import java.util.ArrayList;
import java.util.List;

public class ATModeObjectEditorManager {
	private static ATModeObjectEditorManager _instance = null;

	public static ATModeObjectEditorManager instance() {
		if (_instance == null) {
			_instance = new ATModeObjectEditorManager();
		}
		return _instance;
	}

	// New editors on each call: an editor keeps the inputs of the panel it filled.
	public List<ATModelObjectEditor> getObjectEditorsForCreation() {
		List<ATModelObjectEditor> editors = new ArrayList<ATModelObjectEditor>();
		// Each editor takes a native type code followed by the labels of that type's size inputs;
		// type 40 gets none.
		editors.add(new ATModelingPrimitiveObjectEditor(10, "Length", "Width", "Height"));
		editors.add(new ATModelingPrimitiveObjectEditor(11, "Radius", "Height"));
		editors.add(new ATModelingPrimitiveObjectEditor(12, "Radius"));
		editors.add(new ATModelingPrimitiveObjectEditor(14, "Ring Radius", "Tube Radius"));
		editors.add(new ATModelingPrimitiveObjectEditor(20, "Length", "Width"));
		editors.add(new ATModelingPrimitiveObjectEditor(40));
		editors.add(new ATModelingPrimitiveObjectEditor(60, "Height"));
		return editors;
	}

	/**
	 * null when no editor has that type name.
	 */
	public ATModelObjectEditor getObjectEditorByName(String typeName) {
		List<ATModelObjectEditor> editors = getObjectEditorsForCreation();
		for (int i = 0; i < editors.size(); i++) {
			if (editors.get(i).getTypeName().equals(typeName)) {
				return editors.get(i);
			}
		}
		return null;
	}

	/**
	 * Matches on the type name the native side reports for the entity, so a type not listed above
	 * gives null.
	 */
	public ATModelObjectEditor getObjectEditorByEntity(ATModelEntity entity) {
		return getObjectEditorByName(entity.getTypeName());
	}
}
