/*
 * Shows a portrait splash screen for two seconds, then hands over to the first view action and
 * closes itself. onCreate sets up the database and file system, applies the stored title and
 * optional splash bitmap, then posts SplashHandler on the activity's own handler. onDestroy clears
 * that handler, so a splash closed early starts nothing.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.android.View3DSuper.data.AppFileManager;

public class ATAppSplash extends Activity {
	private final Handler _handler = new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.splash);
		// Kept in portrait, so the splash screen always stays upright.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Set up before the title is read below, so the later data manager calls follow it.
		ATAppDataManager.instance().initDB(this.getBaseContext());

		AppFileManager.initalizeFileSystem(this);
		
		
		String appTitle = ATAppDataManager.instance().getAppTitle();
		
		if(appTitle != null && appTitle.length() > 2){
			this.setTitle(appTitle);
		}
		
		Bitmap splashImage = AppRunTimeManager.instance().getSplashImage();
		if(splashImage != null){
			ImageView imageView=(ImageView) findViewById(R.id.image_view);
			imageView.setImageBitmap(splashImage);
		}
		// The field Handler was created on the main thread, so after 2000 ms SplashHandler runs
		// there.
		_handler.postDelayed(new SplashHandler(), 2000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Left before the two seconds passed (Back): the next screen is not opened.
		_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	class SplashHandler implements Runnable {
		@Override
		public void run() {
			// Passes this activity and index 0; finish then drops the splash from the back stack.
			AppRunTimeManager.instance().doViewAction(getActivity(), 0);
			ATAppSplash.this.finish();
		}
	}
	
	Activity getActivity(){
		return ATAppSplash.this; 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
