/*
 * Shows sample text in the font file that is first in the app's selection, by loading that file as
 * a Typeface into a text view. A Snap menu item renders that view to a bitmap and opens the
 * drawing editor on it.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.file.ATFileInfo;

public class ViewFontActivity extends ViewFileActivity {
	TextView _contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_font_panel);

		String filePath = null;
		ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
		if (finfo != null) {
			filePath = finfo.getPath();
		}

		// With no selected file the text view is never looked up, so _contentView stays null and
		// the snap action returns early.
		if (filePath != null) {
			Typeface tf = Typeface.createFromFile(filePath);
			_contentView = (TextView) findViewById(R.id.CustomFontText);
			_contentView.setTypeface(tf);			
		}
	}
	
	private void doScreenShotAction() {
		// With no file there is no font view to snap.
		if (_contentView == null) {
			return;
		}
		Bitmap image = ATDroidImageUtil.saveViewToImage(_contentView);
		// The bitmap reaches the editor through the shared manager rather than the intent, so it
		// must be stored before the activity starts.
		AppRunTimeManager.instance().setDrawingImage(image);

		Intent intent = new Intent(this, EditDrawActivity.class);
		startActivity(intent);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, MENU_ITEM_ID_SCREENSHOT, MENU_ITEM_ID_SCREENSHOT, "Snap").setIcon(R.drawable.icon_camera); 
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {  
		switch (item.getItemId()) {
			case MENU_ITEM_ID_SCREENSHOT:
				doScreenShotAction();
				break;
			default:
				break;
		}
	    return super.onOptionsItemSelected(item);
	}  

}
