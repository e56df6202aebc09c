package com.ixdavio.android.View3DSuper;

import android.app.ListActivity;
import android.os.Bundle;

import com.ixdavio.android.View3DSuper.data.ATAppDataManager;

public class ATListActivity extends ListActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String appTitle = ATAppDataManager.instance().getAppTitle();
		// A null title or one of two characters or fewer keeps the default title.
		if(appTitle != null && appTitle.length() > 2){
			this.setTitle(appTitle);
		}
	}

}
