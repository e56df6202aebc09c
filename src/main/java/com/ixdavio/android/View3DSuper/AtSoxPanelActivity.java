/*
 * Shows a fixed web page in the panel's WebView, zoomed out.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AtSoxPanelActivity extends Activity {
	
	private WebView _webAtSox;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.atsoxpanel);
		
		_webAtSox = (WebView)findViewById(R.id.web_atsox);
		_webAtSox.loadUrl("http://www.vendor-site.example");
		// 100f*0.3f gives 30, so the page opens at 30 percent scale.
		_webAtSox.setInitialScale((int)(100f*0.3f));

	}

}
