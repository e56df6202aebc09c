/*
 * Draws the first file selected in the runtime manager as a scaled SVG picture in a custom view,
 * and lets the user snap that view into a bitmap for editing. Graphics2DView parses the file in
 * its constructor and keeps the resulting Picture and bounds. onDraw scales them to fit, or draws
 * a fixed fan of red lines and blue points when parsing failed. The Snap menu item copies the view
 * into a bitmap, stores it in AppRunTimeManager and starts EditDrawActivity.
 */
package com.ixdavio.android.View3DSuper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATIOUtil;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Activity that shows the selected SVG file as a 2D drawing.
 */
public class View2DActivity extends ViewFileActivity
{
	private View _contentView = null;
	
	private static class Graphics2DView extends View
	{
		private static final float SIZE = 300;
		private static final int SEGS = 32;
		private static final int X = 0;
		private static final int Y = 1;

		private float[] mPts;

		/**
		 * Stays null if parsing fails, which makes onDraw draw the pattern built in mPts instead.
		 */
		Picture _pic = null;
		RectF _picBounds = null;

		private Paint mPaint = new Paint();

		public Graphics2DView(Context context) 
		{
			super(context);

			// Get the first file selected...
			ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
			String filepath = finfo.getPath();
			InputStream svgData = null;
				
			try
			{
				svgData = new FileInputStream(filepath);
				
				// Parse the loaded file into an SVG object.
				SVG svg = new SVGBuilder().readFromInputStream(svgData).build();
				
				// Prefers the SVG's declared bounds and falls back to its computed limits; onDraw
				// uses these over the picture's own size when present.
				_picBounds = svg.getBounds();
				if(_picBounds == null)
					_picBounds = svg.getLimits();
				_pic = svg.getPicture();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// Any failure while opening or parsing fills mPts so onDraw still has something to
				// draw.
				buildPoints();
			}
			finally
			{
				ATIOUtil.closeQuietly(svgData);
			}
			
		}

		private void buildPoints() 
		{
			// Holds SEGS + 1 segments of four floats each (x0, y0, x1, y1); with SIZE 300 and 32
			// segments value steps by 9.375, so segment 1 runs from (290.625, 0) to (0, 9.375) and
			// the last from (0, 0) to (0, 300).
			mPts = new float[(SEGS + 1) * 4];
			
			float value = 0.0f;
			
			for (int i = 0; i <= SEGS; i++) 
			{
				mPts[i * 4 + X] = SIZE - value;
				mPts[i * 4 + Y] = 0;
				mPts[i * 4 + X + 2] = 0;
				mPts[i * 4 + Y + 2] = value;
				value += SIZE / (float) SEGS;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) 
		{
			if(_pic != null)
			{
				// save and restore keep the scale below from carrying over to later drawing on
				// this canvas.
				canvas.save();
				
				float pwidth = _pic.getWidth();
				float pheight = _pic.getHeight();
				if(_picBounds != null)
				{
					pwidth = _picBounds.width();
					pheight = _picBounds.height();
				}
				
				// Fits the longer picture side into the shorter of half the canvas width and
				// height: a 600x400 picture on a 1080x1920 canvas gives 540 / 600 = 0.9.
				float maxPLength = pwidth;
				if(pheight > maxPLength)
					maxPLength = pheight;
				float canvasGapScale = 0.5f;
				float cwidth = canvas.getWidth() * canvasGapScale;
				float cheight = canvas.getHeight() * canvasGapScale;
				float minCLength = cwidth;
				if(cheight < minCLength)
					minCLength = cheight;
	
				float usedScale = 1.0f;
				// Leaves the scale at 1 for a zero-sized picture rather than dividing by zero.
				if(maxPLength > 0.000001)
					usedScale = minCLength / maxPLength;
				
				canvas.scale(usedScale, usedScale);
				
				// Draw the whole image.
				canvas.drawPicture(_pic);
				
				canvas.restore();
			}
			else
			{
				Paint paint = mPaint;

				canvas.translate(10, 10);
				canvas.drawColor(Color.WHITE);

				paint.setColor(Color.RED);
				paint.setStrokeWidth(0);
				// drawLines reads four floats per segment while drawPoints reads pairs, so the
				// same array marks every segment end with a blue dot.
				canvas.drawLines(mPts, paint);

				paint.setColor(Color.BLUE);
				paint.setStrokeWidth(3);
				canvas.drawPoints(mPts, paint);
			}
		}
	}

    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Get the first file selected...
		ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
		// The view reads the selected file itself, so it is built only when one exists; otherwise
		// no content view is set.
		if(finfo != null)
		{
			_contentView = new Graphics2DView(this);
			_contentView.setBackgroundColor(Color.WHITE);

			setContentView(_contentView);
		}
	}

	private void doScreenShotAction()
	{
		Bitmap b = ATDroidImageUtil.saveViewToImage(_contentView);
		
		AppRunTimeManager.instance().setDrawingImage(b);
		
		Intent intent = new Intent(this, EditDrawActivity.class);
		startActivity(intent);
	}	

	
	protected static final int SCREENSHOT_ID = (Menu.FIRST + 6);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(1, SCREENSHOT_ID, 7, "Snap").setIcon(R.drawable.icon_camera);
		
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case SCREENSHOT_ID:
			doScreenShotAction();
			break;
		default:
			break;
		}
		
	    // The snap item is also passed on to the superclass after it is handled.
	    return super.onOptionsItemSelected(item);
	}
}
