/*
 * Base activity for the file viewers. It defines the menu item ids that its subclasses share and
 * adds an Email It entry that sends the first file selected in the app-wide AppRunTimeManager as
 * an attachment. Each subclass adds its own items and handles its own ids, then calls up to this
 * class for both the menu and the selection, so the email entry appears and works in every viewer.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.file.ATFileInfo;

import java.io.File;

public class ViewFileActivity extends ATActivity {
	/**
	 * Ids are protected so subclasses draw from one range; a subclass that reused an id from here
	 * would have it handled by both switch statements.
	 */
	protected static final int MENU_ITEM_ID_SEND_EMAIL = 1;
	protected static final int MENU_ITEM_ID_SET_SETTINGS = 2;//Settings
	protected static final int MENU_ITEM_ID_SET_COLOR = 3;//Color

	protected static final int MENU_ITEM_ID_RESET_VIEW = 5;//ResetView
	protected static final int MENU_ITEM_ID_WIREFRAME = 6;//Wireframe
	protected static final int MENU_ITEM_ID_SCREENSHOT = 7;//Screen shot
	protected static final int MENU_ITEM_ID_INFO = 8;//Information
	
	protected static final int MENU_ITEM_ID_VIEW_FROM = 9;//View from *
	
	protected static final int MENU_ITEM_ID_BG_COLOR = 10;
	protected static final int MENU_ITEM_ID_BG_IMAGE = 11;
	protected static final int MENU_ITEM_ID_REMOVE_BG = 12;
  
	protected static final int MENU_ITEM_ID_MODEL_CREATION = 13;
	protected static final int MENU_ITEM_ID_MODEL_MANAGEMENT = 14;
	protected static final int MENU_ITEM_ID_SAVE_AS_ATD = 15;
	protected static final int MENU_ITEM_ID_SAVE_AS_STL = 16;
	protected static final int MENU_ITEM_ID_SAVE_AS_DAE = 17;
	protected static final int MENU_ITEM_ID_SAVE_AS_DXF = 18;
	protected static final int MENU_ITEM_ID_SAVE_AS_OBJ = 19;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is 1, so this entry sorts ahead of a subclass item added with order 7
		// (MENU_ITEM_ID_SCREENSHOT), even though the subclass adds its item first.
		menu.add(Menu.FIRST, MENU_ITEM_ID_SEND_EMAIL, Menu.FIRST, "Email It").setIcon(R.drawable.icon_send_email); 
		return super.onCreateOptionsMenu(menu);
	}

	protected void sendFilesByEmailAction() {
        ATFileInfo fileInfo = AppRunTimeManager.instance().getFirstSelectedFile();
        if (fileInfo == null) {
            ATDroidUIHelper.showAlert(this, "Error", "Sorry, no file was selected!");
        } else {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "3D Model");
			
			File aFile = new File(fileInfo.getPath()); 
			
			// This type replaces the text/plain set above, so the chooser offers apps that accept
			// a binary attachment.
			emailIntent.setType("application/octet-stream");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(aFile));
			
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {  
		switch (item.getItemId()) {
			case MENU_ITEM_ID_SEND_EMAIL:
				sendFilesByEmailAction();
				break;
			default:
				break;
		}
	    // The item is always passed on, so the return value comes from the framework and not from
	    // whether an id was handled here.
	    return super.onOptionsItemSelected(item);
	}  


}
