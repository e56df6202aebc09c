/*
 * Edits two drawing preferences stored in the ATAppDataManager singleton: brush type and line
 * width. Brush type is stored as the spinner position among four labels, and line width comes from
 * a seek bar with a maximum of 100. Like the app settings screen, it loads stored values into the
 * widgets, saves widget values back with saveUserPreferences, and on reset stores defaults and
 * reloads the widgets.
 */
package com.ixdavio.android.View3DSuper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidUIHelper;

public class SettingsDrawingActivity extends ATActivity implements AdapterView.OnItemSelectedListener {
	
	private Spinner _brushType;
	private SeekBar _lineWidth ;
	private Button _btnSaveSettings;
	private Button _btnResetSettings;
	
	/**
	 * The index of each label is what gets stored as the brush type, so reordering these labels
	 * changes what stored values mean.
	 */
	String[] BrushTypeInfo = {"Brush: Default", "Brush: Emboss", "Brush: Blur", "Brush: Erase"};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_drawing_panel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        _lineWidth = (SeekBar)findViewById(R.id.line_width);
        _brushType = (Spinner)findViewById(R.id.brush_type);
        _brushType.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, BrushTypeInfo);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter must be set before updateOutputFromDatabase calls setSelection on the
        // spinner.
        _brushType.setAdapter(aa);
        updateOutputFromDatabase();
      
        _btnSaveSettings = (Button)findViewById(R.id.btn_submit);
        _btnSaveSettings.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		doSave();
        	}
        });
        
        _btnResetSettings = (Button)findViewById(R.id.btn_reset);
        _btnResetSettings.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		doReset();
        	}
        });
        
    }
	
	
    private void updateOutputFromDatabase()
    {
    	int lineWidth = ATAppDataManager.instance().getDrawingLineWidth();
    	int brushType = ATAppDataManager.instance().getDrawingBrushType();
    	// A negative stored brush type leaves the spinner on its default position.
    	if(brushType >= 0) {
    		_brushType.setSelection(brushType);
    	}
    	// The maximum is set to 100 before progress is applied, so a stored width above 100 shows
    	// as 100.
    	_lineWidth.setMax(100);
    	_lineWidth.setProgress(lineWidth);
    	
    }
    
    private void doSave(){
    	
    	int lineWidth = _lineWidth.getProgress();
    	// A width of 0 is saved as 1, so the stored width is at least 1; for example 0 becomes 1
    	// and 25 stays 25.
    	if (lineWidth <= 0) { lineWidth = 1;}
    	ATAppDataManager.instance().setDrawingLineWidth(lineWidth);
    	
    	ATAppDataManager.instance().setDrawingBrushType(_brushType.getSelectedItemPosition());
    	ATAppDataManager.instance().saveUserPreferences();
    
    	ATDroidUIHelper.showAlert(this, "Information", "Your settings were updated successfully.");
    }
    
    private void doReset(){
    	// reset default value
    	int lineWidth = 10;
    	ATAppDataManager.instance().setDrawingLineWidth(lineWidth);
    	int brushType = 0;
    	ATAppDataManager.instance().setDrawingBrushType(brushType);
    	ATAppDataManager.instance().saveUserPreferences();
    	
    	updateOutputFromDatabase();
    	
    	ATDroidUIHelper.showAlert(this, "Information", "Settings were reset successfully.");
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
       
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
