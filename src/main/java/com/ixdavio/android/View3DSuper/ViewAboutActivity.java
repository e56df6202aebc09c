package com.ixdavio.android.View3DSuper;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixdavio.common.android.ATDroidRuntimeHelper;

/**
 * Shows the about info of the app, read from a raw html resource.
 */
public class ViewAboutActivity extends ATActivity
{
	private static final int ABOUT_RESOURCE_ID = R.raw.about_info;

	private WebView _fileView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This needs to be set first.
        setContentView(R.layout.view_html_panel);

        _fileView = (WebView) findViewById(R.id.file_view);

        // A failed or null resource read leaves the web view empty instead of stopping the
        // activity.
        try
		{
			String content = ATDroidRuntimeHelper.readResourceFileToString(
					this, ABOUT_RESOURCE_ID);

			if (content != null)
			{
				_fileView.loadData(content, "text/html", "utf-8");
			}
		} catch (Exception e)
		{
		}
    }
}
