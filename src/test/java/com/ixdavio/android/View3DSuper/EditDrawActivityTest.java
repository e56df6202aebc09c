/*
 * Drives the drawing screen with real touch events and menu clicks under native graphics, so drawn
 * pixels can be read back from the canvas. Each test reaches the screen with snapToDrawing, sets
 * the tool, colour or brush through dialogs or straight in ATAppDataManager, then draws. Pixels
 * are checked against a blank capture, including after undo, redo and Reset View.
 */
package com.ixdavio.android.View3DSuper;

import static com.ixdavio.android.View3DSuper.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The drawing screen, reached by Snap from the text viewer; strokes drag from (60,160) to (120,220). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDrawActivityTest {

	private EditDrawActivity _draw;
	/**
	 * The drawing surface inside the working view container; touches go to it and shown() renders
	 * it.
	 */
	private View _canvas;

	// startApp without its scene reset: the native engine's library is held by the class loader of
	// the other tests' sandbox, and this NATIVE-graphics sandbox must not load it.
	private static FileListPanelActivity startAppLeavingTheScene() {
		// Reloads stored settings and clears the folder and selection, so each test lists the app
		// folder afresh.
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		ATAppDataManager.instance().setCurrentFolder(null);
		AppRunTimeManager.instance().setSelectedFiles(null);
		Context app = RuntimeEnvironment.getApplication();
		return (FileListPanelActivity) startFrom(null, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	// Opens a text file As Text, snaps it and keeps the drawing view.
	private void snapToDrawing() throws Exception {
		// Written before the app starts, so the file list shows it.
		appFile("note.txt", "hi".getBytes());
		FileListPanelActivity list = startAppLeavingTheScene();
		clickRow(list, "note.txt");
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_OPEN_AS_TEXT);
		ViewTextActivity viewer = (ViewTextActivity) next(list);
		clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SCREENSHOT);
		_draw = (EditDrawActivity) next(viewer);
		// The container's first child is a frame whose second child is the canvas the strokes go
		// to.
		ViewGroup frame = (ViewGroup) ((ViewGroup) _draw.findViewById(R.id.working_view_container)).getChildAt(0);
		_canvas = frame.getChildAt(1);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; the trailing 0 is the meta state.
		_canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private Bitmap shown() {
		return ATDroidImageUtil.saveViewToImage(_canvas);
	}

	/**
	 * One straight drag whose midpoint (90,190) is the pixel most tests probe.
	 */
	private void stroke() {
		touch(MotionEvent.ACTION_DOWN, 60, 160);
		touch(MotionEvent.ACTION_MOVE, 120, 220);
		touch(MotionEvent.ACTION_UP, 120, 220);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void eachToolPreviewsOnMoveAndDrawsOnUp() throws Exception {
		snapToDrawing();
		// a pixel on each tool's shape; text: any pixel
		int[][] probes = { { 90, 190 }, null, { 90, 190 }, { 106, 216 }, { 90, 160 }, { 145, 160 },
				{ 120, 190 }, { 90, 190 }, { 60, 160 }, { 90, 190 } };
		// The untouched canvas, which every tool's pixels and each reset are compared against.
		Bitmap blank = shown();
		for (int tool = 0; tool < probes.length; tool++) {
			// The loop index is the item position clicked in the tool dialog, so probes must
			// follow the dialog's item order.
			clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_TOOL);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(tool);
			idle();
			// The text tool asks for its text in a further dialog before the drag.
			if (tool == EditDrawActivity.DRAWING_TOOL_TEXT) {
				AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
				((EditText) shadowOf(input).getView()).setText("ab");
				ok(input);
			}
			touch(MotionEvent.ACTION_DOWN, 60, 160);
			touch(MotionEvent.ACTION_MOVE, 120, 220);
			// Captured after MOVE but before UP, so it shows what the tool draws while dragging.
			Bitmap preview = shown();
			touch(MotionEvent.ACTION_UP, 120, 220);
			Bitmap drawn = shown();
			int[] p = probes[tool];
			// A null probe compares whole images, since where the text lands is not pinned to one
			// pixel.
			if (p == null) {
				assertFalse(blank.sameAs(preview));
				assertFalse(blank.sameAs(drawn));
			} else {
				assertNotEquals("preview " + tool, blank.getPixel(p[0], p[1]), preview.getPixel(p[0], p[1]));
				assertNotEquals("tool " + tool, blank.getPixel(p[0], p[1]), drawn.getPixel(p[0], p[1]));
			}
			// Reset clears the canvas so the next tool starts from blank, and the assert checks
			// this.
			clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_RESET_VIEW);
			assertTrue(blank.sameAs(shown()));
		}
	}

	@Test
	public void colorThenUndoRedoAndReset() throws Exception {
		snapToDrawing();
		ATAppDataManager.instance().setDrawingToolType(EditDrawActivity.DRAWING_TOOL_LINE);
		int blank = shown().getPixel(90, 190);
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_SET_COLOR);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		long t = SystemClock.uptimeMillis();
		// half way down the hue bar is 180 degrees: red turns cyan
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2, 0));
		ok(picker);
		stroke();
		// 0xFF00FFFF is opaque cyan, the hue at 180 degrees.
		assertEquals(0xFF00FFFF, shown().getPixel(90, 190));
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_UNDO);
		assertEquals(blank, shown().getPixel(90, 190));
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_REDO);
		assertEquals(0xFF00FFFF, shown().getPixel(90, 190));
		// After Reset, Redo must not bring the stroke back, so the pixel stays blank.
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_RESET_VIEW);
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_REDO);
		assertEquals(blank, shown().getPixel(90, 190));
		// the highlighter (brush 4, as Settings stores it) lays a picked colour at half strength
		stroke();
		// Set after the cyan stroke above, so only the next stroke uses the highlighter.
		ATAppDataManager.instance().setDrawingBrushType(4);
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_SET_COLOR);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		hue = picker.findViewById(R.id.ambilwarna_viewHue);
		// A y of 0, the top of the hue bar, picks 0 degrees: red.
		hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
		ok(picker);
		stroke();
		int half = shown().getPixel(90, 190); // red at 0x80 over cyan
		// Half red over cyan: red is 0.5*255 + 0.5*0, about 0x80, and green is 0.5*0 + 0.5*255,
		// about 0x7F. The delta of 2 absorbs rounding.
		assertEquals(0x80, Color.red(half), 2);
		assertEquals(0x7F, Color.green(half), 2);
	}

	@Test
	public void saveWritesSnapPngAndEmailSendsTheDrawing() throws Exception {
		snapToDrawing();
		ATAppDataManager.instance().setDrawingToolType(EditDrawActivity.DRAWING_TOOL_LINE);
		ATAppDataManager.instance().setDrawingColor(0xFF0000FF);
		stroke();
		// Save writes snap.png into the current folder and reports success in an alert.
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_SAVE);
		assertEquals("It was saved successfully.", latestAlertMessage());
		File snap = new File(ATAppDataManager.instance().getCurrentFolder(), "snap.png");
		assertEquals(0xFF0000FF, decode(snap).getPixel(90, 190));

		// Email starts a chooser wrapping an ACTION_SEND intent whose stream extra names an image
		// file; decoding that file checks for the blue stroke.
		_draw.findViewById(R.id.btn_email).performClick();
		Intent chooser = shadowOf(_draw).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri attached = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(0xFF0000FF, decode(new File(attached.getPath())).getPixel(90, 190));
	}

	private static Bitmap decode(File png) throws Exception {
		byte[] bytes = Files.readAllBytes(png.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void settingsStoreLineWidthAndBrushThenSnapDrawsWithThem() throws Exception {
		snapToDrawing();
		clickMenu(_draw, EditDrawActivity.MENU_ITEM_ID_SETTINGS);
		SettingsDrawingActivity settings = (SettingsDrawingActivity) next(_draw);
		((SeekBar) settings.findViewById(R.id.line_width)).setProgress(0);
		((Spinner) settings.findViewById(R.id.brush_type)).setSelection(1);
		// Submit stores the width and brush; idling lets the store finish.
		settings.findViewById(R.id.btn_submit).performClick();
		idle();
		// read back from the database: a width of 0 is stored as 1
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		assertEquals(1, ATAppDataManager.instance().getDrawingLineWidth());
		assertEquals(1, ATAppDataManager.instance().getDrawingBrushType());
		// a later Snap draws an embossed line of width 1
		snapToDrawing();
		ATAppDataManager.instance().setDrawingToolType(EditDrawActivity.DRAWING_TOOL_LINE);
		int blank = shown().getPixel(90, 190);
		stroke();
		// Only a change at (90,190) is checked, not the emboss look or the width.
		assertNotEquals(blank, shown().getPixel(90, 190));
	}
}
