/*
 * Screen for creating a 3D object of the type named in the launching intent's ENTITY_TYPE extra.
 * The editor found for that type fills the attribute panel, and the Modify button asks it to
 * create the object. A returned string is shown as an error alert and keeps the screen open. A
 * null result sends RESULT_OK to the caller and closes the screen. Extends ATActivity, so the app
 * title is applied first.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.at3d.ui.modeling.ATModeObjectEditorManager;
import com.ixdavio.common.at3d.ui.modeling.ATModelObjectEditor;

public class EditCreate3DObjectActivity extends ATActivity {
	
	private TextView _templateNameLabel;
	private LinearLayout _modelLinearLayout = null;
	private ATModelObjectEditor _amoe = null;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_create_3d_object_panel);
		
		String objectType = null;
		Bundle b = this.getIntent().getExtras();
		// Without extras, objectType stays null and is passed to the lookup as is.
		if(b != null){
			objectType = b.getString("ENTITY_TYPE");
		}

		_amoe = ATModeObjectEditorManager.instance().getObjectEditorByName(objectType);
		
		_templateNameLabel = (TextView) findViewById(R.id.label_object_type);
		_templateNameLabel.setText("Create 3D Object (" + _amoe.getTypeName() + ")");
	        
		_modelLinearLayout = (LinearLayout)findViewById(R.id.attribute_content_panel);
		
		Button btnModify = (Button)findViewById(R.id.btn_modify);
		btnModify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String rnt = _amoe.doCreateObjectAction();

				// Null means the object was created; any other string is the error text shown in
				// the alert.
				if(rnt != null){
					ATDroidUIHelper.showAlert(EditCreate3DObjectActivity.this, "Error", rnt);
				}else{
					// success created actual 3D scene object 
					Intent intent = new Intent();
					// The empty intent only carries RESULT_OK back to an activity that started
					// this one for a result.
					EditCreate3DObjectActivity.this.setResult(Activity.RESULT_OK, intent);
					EditCreate3DObjectActivity.this.finish();
				}

			}
		});

		// Fills the attribute panel from the editor once the button has been wired.
		this.updateTemplateAttributesView();
	}

	private void updateTemplateAttributesView(){
		_amoe.populateUI(_modelLinearLayout);
	}
}
