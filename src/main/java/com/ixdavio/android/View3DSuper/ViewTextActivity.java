/*
 * Shows the first selected file as text in a TextView. It reads the whole file, or makes a capped
 * read when the intent carries a positive LIMIT extra. A Snap item renders the layout root to a
 * bitmap for the drawing editor.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;

public class ViewTextActivity extends ViewFileActivity {
	private TextView _fileView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_text_panel);

		String filePath = null;
		ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
		if (finfo != null) {
			filePath = finfo.getPath();
		}

		if (filePath != null) {
			_fileView = (TextView) findViewById(R.id.file_view);
			
			// A missing LIMIT key reads as 0 from the Bundle, which means a full read.
			int limit = 0;
			Bundle b = getIntent().getExtras();
			if (b != null) {
				limit = b.getInt("LIMIT");
			}

			String content = null;
			if (limit > 0) {
				// Any positive LIMIT selects the capped read, but the cap passed is always 10000,
				// so LIMIT=500 and LIMIT=50000 read the same amount.
				content = ATFileUtil.readStringFromFileWithLimitUTF(filePath, 10000);
			} else {
				content = ATFileUtil.readStringFromFileUTF(filePath);
			}
	        
	        if (content != null) {
	        	_fileView.setText(content);
	        }
		}
	}
	
	private void doScreenShotAction() {      
      View rootView = (ViewGroup) findViewById(android.R.id.content);

      // The first child of the content frame is the root inflated from view_text_panel, so the
      // snapshot leaves out the frame itself.
      Bitmap image = ATDroidImageUtil.saveViewToImage(((ViewGroup)rootView).getChildAt(0));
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
