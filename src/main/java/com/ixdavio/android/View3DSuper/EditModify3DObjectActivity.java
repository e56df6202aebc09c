/*
 * Edits an existing 3D model entity found by the ENTITY_ID extra in the runtime scene graph. The
 * editor returned for that entity fills the attribute panel and later applies the changes. Modify
 * shows the editor's error message, or, when that is null, returns RESULT_OK and closes.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.ui.modeling.ATModeObjectEditorManager;
import com.ixdavio.common.at3d.ui.modeling.ATModelObjectEditor;

public class EditModify3DObjectActivity extends ATActivity {
	private TextView _templateNameLabel;
	private LinearLayout _modelLinearLayout = null;

	private ATModelEntity _modelItem = null;
	private ATModelObjectEditor _amoe = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_modify_3d_object_panel);

		// It stays -1 only when there are no extras; Bundle.getInt returns 0 when the key is
		// missing.
		int entityID = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entityID = extras.getInt("ENTITY_ID");
		}

		ATSceneGraph scene = AppRunTimeManager.instance().getSceneGraph();
		_modelItem = scene.findModelEntityByID(entityID);
		_amoe = ATModeObjectEditorManager.instance().getObjectEditorByEntity(
				_modelItem);

		_templateNameLabel = (TextView) findViewById(R.id.label_object_type);
		_templateNameLabel.setText("Modify 3D Object (" + _amoe.getTypeName()
				+ ")");

		_modelLinearLayout = (LinearLayout) findViewById(R.id.attribute_content_panel);

		Button btnModify = (Button) findViewById(R.id.btn_modify);
		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String errorMessage = _amoe.doModifyObjectAction(_modelItem);
				// A null message means the change was applied; any other message keeps the screen
				// open so the user can correct the fields.
				if (errorMessage != null) {
					ATDroidUIHelper.showAlert(EditModify3DObjectActivity.this,
							"Error", errorMessage);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		updateTemplateAttributesView();
	}

	private void updateTemplateAttributesView() {
		_amoe.populateUIForObject(_modelLinearLayout, _modelItem);
	}
}
