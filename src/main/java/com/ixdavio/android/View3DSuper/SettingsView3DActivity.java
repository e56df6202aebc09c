/*
 * Shows a portrait-only panel where the user edits 3D viewing preferences held by the
 * ATAppDataManager singleton, then saves them or restores defaults. onCreate binds the widgets and
 * spinner adapters before calling updateOutputFromDatabase, which copies the stored integers into
 * the widgets. doSave reads the widgets back into that store and persists them. doReset writes
 * fixed defaults, persists them, and refreshes the widgets through the same method. Flags are
 * stored as integers where 1 means on, except the orthographic flag, whose checkbox is the inverse
 * of its stored value.
 */
package com.ixdavio.android.View3DSuper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidUIHelper;

/**
 * Activity class that shows the 3D Settings panel.
 */
public class SettingsView3DActivity extends ATActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Spinner positions are saved directly as the stored mode, so the order of these labels
	 * decides which stored integer each choice means; the same holds for ZoomPanModeInfo.
	 */
	String [] RotateModeInfo = {"Rotate: Default", "Rotate: X-Axis Only", "Rotate: Y-Axis Only", "Rotate: Z-Axis Only" };
	String [] ZoomPanModeInfo = {"2 Fingers to Zoom and Pan", "2 Fingers to Zoom Only", "2 Fingers to Pan Only" };

	private SeekBar _lightIntensity;
	private CheckBox _clearBeforeFile;
	private CheckBox _showWireframeOnly;
	private CheckBox _orthoView;
	private CheckBox _showAxis;
	private CheckBox _showBoundingBox;
	private Spinner _rotateMode;
	private Spinner _zoomPanMode;
	private Button _btnSaveSettings;
	private Button _btnResetSettings;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_view3d_panel);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		_lightIntensity = (SeekBar) findViewById(R.id.light_intensity);
		_clearBeforeFile = (CheckBox) findViewById(R.id.clearBeforeFile);
		_showWireframeOnly = (CheckBox) findViewById(R.id.showWireframeOnly);
		_rotateMode = (Spinner) findViewById(R.id.rotate_mode);
		_zoomPanMode = (Spinner) findViewById(R.id.zoom_pan_mode);
		_orthoView = (CheckBox) findViewById(R.id.ortho_view);
		_showAxis = (CheckBox) findViewById(R.id.show_axis);
		_showBoundingBox = (CheckBox) findViewById(R.id.show_boundingbox);
		
		// This activity listens to both spinners, but its callbacks do nothing; selections are
		// read only when doSave runs.
		_rotateMode.setOnItemSelectedListener(this);
		ArrayAdapter<String> rotateModeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, RotateModeInfo);
		rotateModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_rotateMode.setAdapter(rotateModeAdapter);

		_zoomPanMode.setOnItemSelectedListener(this);
		ArrayAdapter<String> zoomPanModeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ZoomPanModeInfo);
		zoomPanModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_zoomPanMode.setAdapter(zoomPanModeAdapter);

		// Called after both adapters are attached, so the stored positions can be selected among
		// the listed items; the buttons are wired afterwards.
		updateOutputFromDatabase();
		
		_btnSaveSettings = (Button) findViewById(R.id.btn_submit);
		_btnSaveSettings.setOnClickListener(new Button.OnClickListener() 
		{         
			public void onClick(View v) 
			{
				doSave();
			}     
		});
		_btnResetSettings = (Button) findViewById(R.id.btn_reset);
		_btnResetSettings.setOnClickListener(new Button.OnClickListener() 
		{         
			public void onClick(View v) 
			{
				doReset();
			}     
		});
	}

	/**
	 * Copies stored settings into the widgets; any stored flag other than 1 shows as off, so a
	 * stored 0 or 2 for Show Axis both leave it unchecked.
	 */
	private void updateOutputFromDatabase()
	{
		int clearBfeFile = ATAppDataManager.instance().getClearBeforeFile();
		int wireframeOnly = ATAppDataManager.instance().getShowWireframeOnly();
		int rotateMode = ATAppDataManager.instance().getRotateMode();
		int zoomPanMode = ATAppDataManager.instance().getZoomPanMode();
		int lightIntensity = ATAppDataManager.instance().getLightIntensity();
		int showAxis = ATAppDataManager.instance().getShowAxis();
		int showBoundingBox = ATAppDataManager.instance().getShowBoundingBox();
		int orthoView = ATAppDataManager.instance().getUseOrthoView();

		if(wireframeOnly == 1)
			_showWireframeOnly.setChecked(true);
		else
			_showWireframeOnly.setChecked(false);
		
		if(clearBfeFile == 1)
			_clearBeforeFile.setChecked(true);
		else
			_clearBeforeFile.setChecked(false);

		// Inverted mapping: a stored 1 unchecks the box and any other value checks it, matching
		// doSave, which stores 0 when the box is checked.
		if(orthoView == 1)
			_orthoView.setChecked(false);
		else
			_orthoView.setChecked(true);

		if(showAxis == 1)
			_showAxis.setChecked(true);
		else
			_showAxis.setChecked(false);
		
		if(showBoundingBox == 1)
			_showBoundingBox.setChecked(true);
		else
			_showBoundingBox.setChecked(false);
		
		// A negative stored mode leaves the spinner where it is, which is the first item right
		// after the adapter is set.
		if(rotateMode >= 0)
			_rotateMode.setSelection(rotateMode);

		if(zoomPanMode >= 0)
			_zoomPanMode.setSelection(zoomPanMode);
		
		// The bar runs from 0 to 100 and its progress is the stored intensity, so the reset value
		// of 50 puts the thumb at the middle.
		int maxIntensityVal = 100;
		_lightIntensity.setMax(maxIntensityVal);
		_lightIntensity.setProgress(lightIntensity);
	}
	
	/**
	 * Converts each checkbox to 1 or 0, stores the spinner positions and the bar's progress as
	 * they are, then persists everything with one saveUserPreferences call and confirms with an
	 * alert.
	 */
	private void doSave()
	{
		int finalClearBfeFile = 0;
		int finalShowWireframeOnly = 0;
		int lightIntensity = _lightIntensity.getProgress();
		if(_clearBeforeFile.isChecked())
			finalClearBfeFile = 1;
		if(_showWireframeOnly.isChecked())
			finalShowWireframeOnly = 1;

		int finalShowAxis = 0;
		if(_showAxis.isChecked())
			finalShowAxis = 1;

		int finalShowBoundingBox = 0;
		if(_showBoundingBox.isChecked())
			finalShowBoundingBox = 1;
		
		// Starts at 1 and drops to 0 when checked, the reverse of the other flags, to mirror
		// updateOutputFromDatabase.
		int finalOrthoView = 1;
		if(_orthoView.isChecked())
			finalOrthoView = 0;

		ATAppDataManager.instance().setClearBeforeNewFile(finalClearBfeFile);
		ATAppDataManager.instance().setShowWireframeOnly(finalShowWireframeOnly);
		ATAppDataManager.instance().setRotateMode(_rotateMode.getSelectedItemPosition());
		ATAppDataManager.instance().setZoomPanMode(_zoomPanMode.getSelectedItemPosition());
		ATAppDataManager.instance().setLightIntensity(lightIntensity);
		ATAppDataManager.instance().setShowAxis(finalShowAxis);
		ATAppDataManager.instance().setShowBoundingBox(finalShowBoundingBox);
		ATAppDataManager.instance().setUseOrthoView(finalOrthoView);
		ATAppDataManager.instance().saveUserPreferences();

		String msg = "Your settings were updated successfully.";
		ATDroidUIHelper.showAlert(this, "Information", msg);
	}

	/**
	 * Writes defaults, including a background type and rendering color that this panel does not
	 * display, persists them, then reloads the widgets: wireframe, axis and bounding box off,
	 * clear-before-file on, first spinner items, intensity 50, and ortho stored as 1 so its box
	 * shows unchecked.
	 */
	private void doReset()
	{
		int defBgType = 0;
		int defClearBfeFile = 1;
		int defShowWireframeOnly = 0;
		int defRotateMode = 0;
		
		ATAppDataManager.instance().setRenderingColor(0.7f, 0.7f, 0.7f);
		// The gray is also set on the current scene graph, so the scene in use gets it as well as
		// the stored setting.
		AppRunTimeManager.instance().getSceneGraph().setDefaultRenderingColor(0.7f, 0.7f, 0.7f);

		ATAppDataManager.instance().setView3DBGType(defBgType);
		ATAppDataManager.instance().setClearBeforeNewFile(defClearBfeFile);
		ATAppDataManager.instance().setShowWireframeOnly(defShowWireframeOnly);
		ATAppDataManager.instance().setRotateMode(defRotateMode);
		ATAppDataManager.instance().setZoomPanMode(0);
		ATAppDataManager.instance().setLightIntensity(50);
		ATAppDataManager.instance().setShowAxis(0);
		ATAppDataManager.instance().setShowBoundingBox(0);
		ATAppDataManager.instance().setUseOrthoView(1);
		ATAppDataManager.instance().saveUserPreferences();
		
		updateOutputFromDatabase();
		
		String msg = "Settings were reset successfully.";
		ATDroidUIHelper.showAlert(this, "Information", msg);
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	{
		// Spinner selection.
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		// Spinner no selection.
	}
}
