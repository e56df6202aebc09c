package com.ixdavio.common.at3d.ui.modeling;

import android.widget.LinearLayout;

import com.ixdavio.common.at3d.model.ATModelEntity;

/**
 * Fills an attribute panel with the inputs of one object type and creates or modifies an object
 * from them. The actions return null on success, else the message to show.
 */
public abstract class ATModelObjectEditor {

	public abstract String getTypeName();

	public abstract void populateUI(LinearLayout layout);

	public abstract void populateUIForObject(LinearLayout layout, ATModelEntity entity);

	public abstract String doCreateObjectAction();

	public abstract String doModifyObjectAction(ATModelEntity entity);
}
