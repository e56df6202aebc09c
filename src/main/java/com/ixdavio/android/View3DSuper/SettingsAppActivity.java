/*
 * Edits two app preferences, the multiple-selection flag and the app title, stored in the
 * ATAppDataManager singleton, on a screen locked to portrait. updateOutputFromDatabase copies the
 * stored values into the widgets. Save copies the widgets back and persists them with
 * saveUserPreferences, while Reset stores defaults, persists them, then reloads the widgets.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidUIHelper;

public class SettingsAppActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	
	private CheckBox _allowMultipleSelection;
	private EditText _appTitle;

	private Button _btnSaveSettings;
	private Button _btnResetSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_app_panel);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		_allowMultipleSelection = (CheckBox) findViewById(R.id.multipleSelection);
		_appTitle = (EditText) findViewById(R.id.app_title);
		
		
		
		// The widgets must be looked up before this call fills them from stored values.
		updateOutputFromDatabase();

		_btnSaveSettings = (Button) findViewById(R.id.btn_submit);
		_btnSaveSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSave();
			}
		});
		
		_btnResetSettings = (Button) findViewById(R.id.btn_reset);
		_btnResetSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doReset();
			}
		});
	}

	private void updateOutputFromDatabase() {
		int allowMultipleSelection = ATAppDataManager.instance()
				.getAllowMultipleSelection();
		// The flag is stored as an int; only 1 checks the box, and any other value leaves it
		// unchecked.
		if (allowMultipleSelection == 1) {
			_allowMultipleSelection.setChecked(true);
		} else {
			_allowMultipleSelection.setChecked(false);
		}
		
		String appTitle = ATAppDataManager.instance().getAppTitle();
		// A null stored title empties the field, so a Save after Reset keeps no title.
		if (appTitle != null) {
			_appTitle.setText(appTitle);
		} else {
			_appTitle.setText("");
		}
	}

	private void doSave() {
		int allowMultipleSelection = 0;
		if (_allowMultipleSelection.isChecked()) {
			allowMultipleSelection = 1;
		}
		
		String appTitle = _appTitle.getText().toString();
		// Titles whose trimmed length is 0 or 1 are stored as null; " A " trims to "A" and is
		// dropped, while "AB" is stored untrimmed.
		if (appTitle != null && appTitle.trim().length() > 1) {
			ATAppDataManager.instance().setAppTitle(appTitle);
		} else {
			ATAppDataManager.instance().setAppTitle(null);
		}

		ATAppDataManager.instance().setAllowMultipleSelection(
				allowMultipleSelection);
		// The setters above only change values in memory until this call persists them.
		ATAppDataManager.instance().saveUserPreferences();
		
		
		ATDroidUIHelper.showAlert(this, "Information",
				"Your settings were updated successfully.");
	}
	
	private void doReset() {
		int allowMultipleSelection = 0;
		// Reset defaults are a null title and 0 for multiple selection, i.e. unchecked.
		ATAppDataManager.instance().setAppTitle(null);
		ATAppDataManager.instance().setAllowMultipleSelection(allowMultipleSelection);
		ATAppDataManager.instance().saveUserPreferences();
		this.updateOutputFromDatabase();
		ATDroidUIHelper.showAlert(this, "Information",
				"Settings were reset successfully.");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
