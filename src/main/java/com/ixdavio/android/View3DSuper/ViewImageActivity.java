/*
 * Displays the image file that is first in the app's selection, using a pinch-zoomable
 * TouchImageView capped at 10x zoom. initImageView is a second, layout-based path in which a
 * one-finger drag scrolls a plain ImageView. In that path mx/my hold the last touch point and
 * minx..maxy track where the bitmap's edges sit. Snap captures the content frame for the drawing
 * editor, and onDestroy recycles the loaded bitmap.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.android.view.TouchImageView;
import com.ixdavio.common.file.ATFileInfo;

public class ViewImageActivity extends ViewFileActivity {
	/**
	 * Last finger position, set on down and on each move, so each move scrolls only by the step
	 * since the previous event.
	 */
	private float mx = 0, my = 0;
	/**
	 * Bitmap bounds in view pixels; they start at 0,0 and width,height and shift with each
	 * accepted scroll.
	 */
	private float minx = 0, miny = 0, maxx = 0, maxy = 0;

	private Bitmap _image = null;
	private ImageView _switcherView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      initTouchImageView();
	}

	private void initTouchImageView() {
      TouchImageView img = new TouchImageView(this);

      ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
      if (finfo != null) {
          _image = ATDroidImageUtil.loadImageFromFile(finfo.getPath());
      }

      // If nothing is selected or the image loads as null, no content view is set here.
      if (_image != null) {
          img.setImageBitmap(_image);
          img.setMaxZoom(10f);
          setContentView(img);                
      }
	}
	
	private void initImageView() {
      setContentView(R.layout.view_image_panel);

      _switcherView = (ImageView) findViewById(R.id.image_view);

      ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
      if (finfo != null) {
          _image = ATDroidImageUtil.loadImageFromFile(finfo.getPath());
      }
      
      if (_image != null) {
          _switcherView.setImageBitmap(_image);
          int bitmapWidth = _image.getWidth();
          int bitmapHeight = _image.getHeight();
          minx = 0;
          miny = 0;
          maxx = bitmapWidth;
          maxy = bitmapHeight;                

          // drag the image with the finger
          _switcherView.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View view, MotionEvent event) {
                  switch (event.getAction()) {
                  case MotionEvent.ACTION_DOWN: {
                      mx = event.getX();
                      my = event.getY();
                      break;
                  }

                  case MotionEvent.ACTION_UP: {
                      float curX = event.getX();
                      float curY = event.getY();

                      // Up applies the final step but leaves mx/my alone, because the next down
                      // resets them.
                      doScrollImage(_switcherView, curX, curY);
                      break;
                  }

                  case MotionEvent.ACTION_MOVE: {
                      float curX = event.getX();
                      float curY = event.getY();

                      doScrollImage(_switcherView, curX, curY);
                      mx = curX;
                      my = curY;
                      break;
                  }

                  default:
                      break;
                  }

                  return true;
              }

          });
      }
	}

  @Override
  protected void onResume() {
      super.onResume();
  }

  
  @Override
  protected void onPause() {
      super.onPause();
  }

  
  @Override
  protected void onStop() {
      super.onStop();
  }


	/**
	 * deltaX is previous minus current: a finger moving from x=100 to x=60 gives 40. scrollBy(40,
	 * 0) then moves the content left with the finger, and the bounds shift by -40, from 0 to -40
	 * and from width to width-40.
	 */
	private void doScrollImage(ImageView switcherView, float curX, float curY) {
      int deltaX = (int)(mx - curX);
      int deltaY = (int)(my - curY);

      // These are the bounds after this step; if they would put the whole bitmap past any screen
      // edge, the step is dropped and the old bounds stay.
      float nMinX = minx - deltaX;
      float nMinY = miny - deltaY;
      float nMaxX = maxx - deltaX;
      float nMaxY = maxy - deltaY;

      // The layout must contain content_view, whose size is the screen area the bounds are tested
      // against.
      View rootView = findViewById(R.id.content_view);
      int screenWidth = rootView.getWidth();
      int screenHeight = rootView.getHeight();

      // only scroll while the image stays at least partly on screen
      if ((nMinX > screenWidth) || (nMinY > screenHeight) || (nMaxX < 0) || (nMaxY < 0)) {
          
      } else {
          switcherView.scrollBy(deltaX, deltaY);
          minx = nMinX;
          miny = nMinY;
          maxx = nMaxX;
          maxy = nMaxY;
      }
  }


	private void doScreenShotAction() {      
        // Captures the whole content frame, including whatever setContentView placed in it.
        View rootView = (ViewGroup) findViewById(android.R.id.content);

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
  
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The bitmap is freed after the views are torn down, and the field is cleared so it is not
        // touched after recycling.
        if (_image != null) {
            _image.recycle();
            _image = null;
        }
	}

}
