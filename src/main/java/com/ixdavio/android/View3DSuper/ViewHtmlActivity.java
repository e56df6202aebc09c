package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;

public class ViewHtmlActivity extends ViewFileActivity {
	private WebView _fileView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_html_panel);

		_fileView = (WebView) findViewById(R.id.file_view);
		
		// The MODE extra picks the source. 0 is the default, also used when there are no extras,
		// and loads the selected file's UTF-8 text as data. 1 loads the HTML held by
		// AppRunTimeManager. 2 loads the file by URL with zoom. Any other value leaves the page
		// empty.
		int mode = 0;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mode = b.getInt("MODE");
		}


		if (mode == 0) { //view the first selected file
			String filePath = null;
			ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
			if (finfo != null) {
				filePath = finfo.getPath();
			}
	
			if (filePath != null) {
		        // The page is loaded from a string, so relative links and images inside the file
		        // have no base to resolve against. Mode 2 loads by URL instead. With no base URL the
		        // text is taken as it is, so a '#' or '%' in it stays part of the page.
		        String content = ATFileUtil.readStringFromFileUTF(filePath);
		        _fileView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}
		} else if (mode == 1) { //view the output HTML info
	        String content = AppRunTimeManager.instance().getOutputHTMLInfo();
	        if (content != null) {
	        	_fileView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	        }
		} else if (mode == 2) { //load the first selected file by URL, with zoom controls
			String filePath = null;
			ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
			if (finfo != null) {
				filePath = finfo.getPath();
			}
	
			if (filePath != null) {
		        _fileView.getSettings().setBuiltInZoomControls(true);
		        // The scale is in percent, so 100 shows the page unscaled at first.
		        _fileView.setInitialScale(100);
		        _fileView.loadUrl("file://" + filePath);
			}
		}
	}
	
	private void doScreenShotAction() {
      // Captures the first child of the content frame, which is the root of view_html_panel.
      View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

      Bitmap image = ATDroidImageUtil.saveViewToImage(rootView);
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
