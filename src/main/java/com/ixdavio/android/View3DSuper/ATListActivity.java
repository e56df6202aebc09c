package com.ixdavio.android.View3DSuper;

import android.app.ListActivity;

import com.ixdavio.android.View3DSuper.data.ATAppDataManager;

public class ATListActivity extends ListActivity {
	
	// Read on each resume, so a title saved in Settings shows when the user comes back.
	protected void onResume() {
		super.onResume();
		
		String appTitle = ATAppDataManager.instance().getAppTitle();
		// A null title or one of two characters or fewer keeps the default title.
		if(appTitle != null && appTitle.length() > 2){
			this.setTitle(appTitle);
		}
	}

}
