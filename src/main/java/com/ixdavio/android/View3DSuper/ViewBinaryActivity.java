/*
 * Shows the first bytes of the first selected file as text, ending with an ellipsis marker, and
 * lets the user snapshot that screen into the drawing editor. The file comes from the shared
 * selection in AppRunTimeManager. If nothing is selected, the layout stays empty.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.util.StringUtil;

public class ViewBinaryActivity extends ViewFileActivity
{
    private TextView _fileView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This needs to be set first.
        setContentView(R.layout.view_binary_panel);

		String filePath = null;

		final ATFileInfo finfo = AppRunTimeManager.instance()
				.getFirstSelectedFile();
		if (finfo != null)
		{
			filePath = finfo.getPath();
		}
		
		if (filePath != null)
		{
			_fileView = (TextView) findViewById(R.id.file_view);

			// The loader is given a limit of 1000, and the appended dots mark that only the start
			// of the file is shown.
			String content = StringUtil.getStringOfBinary(ATFileUtil
					.loadBinaryFile(filePath, 1000), false);

			if (content != null)
			{
				content = new StringBuilder().append(content)
						.append("\n\n\n......\n\n......").toString();
				_fileView.setText(content);
			}
		}
    }
    
	private void doScreenShotAction()
	{
		// Captures the first child of the activity's content root, which is the layout set in
		// onCreate, and passes the bitmap to the drawing editor through the runtime manager.
		final Bitmap image = ATDroidImageUtil
				.saveViewToImage(((ViewGroup) findViewById(android.R.id.content))
						.getChildAt(0));
		AppRunTimeManager.instance().setDrawingImage(image);

		Intent intent = new Intent(this, EditDrawActivity.class);
		startActivity(intent);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The item id doubles as its order value.
		menu.add(1, MENU_ITEM_ID_SCREENSHOT, MENU_ITEM_ID_SCREENSHOT, "Snap")
				.setIcon(R.drawable.icon_camera);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case MENU_ITEM_ID_SCREENSHOT:
				doScreenShotAction();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
