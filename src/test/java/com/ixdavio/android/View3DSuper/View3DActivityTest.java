/*
 * Tests the 3D viewer. openModel writes a file, opens it from the file list and polls the viewer's
 * private _isLoading flag until loading ends. The tests then drive menu items, dialogs, touch
 * events and the 3D settings screen. Rendering is checked through drawFrame, which hands the
 * renderer a GL10 proxy that records every glMultMatrixf matrix and every glDraw* primitive.
 * Stored values are read back after calling ATAppDataManager.initDB again. State passes between
 * steps through the AppRunTimeManager, ATSceneGraph and ATAppDataManager singletons.
 */
package com.ixdavio.android.View3DSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.at3d.ATSceneGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The 3D viewer: a model opened from the file list, its menu, its touch control and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class View3DActivityTest {

	/** One triangle spanning x 0..2, y 0..3. */
	private static final String STL = "solid t\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\nvertex 2 0 0\nvertex 0 3 0\n"
			+ "endloop\nendfacet\nendsolid t\n";

	@Test
	public void wrlFromTheFileListLoadsItsTriangles() throws Exception {
		// A VRML IndexedFaceSet with four points and one face that ends at -1.
		openModel("quad.wrl", "#VRML V2.0 utf8\nShape { geometry IndexedFaceSet {\n"
				+ " coord Coordinate { point [ 0 0 0, 1 0 0, 1 1 0, 0 1 0 ] }\n coordIndex [ 0 1 2 3 -1 ] } }\n");
		// The four-cornered face is split into two triangles when it loads.
		assertEquals(2, ATSceneGraph.instance().getTriangleNum());
	}

	@Test
	public void settingsSaveStoresEveryControlAndResetRestoresTheDefaults() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SET_SETTINGS);
		SettingsView3DActivity settings = (SettingsView3DActivity) AppTestSupport.next(viewer);
		int[] boxes = { R.id.clearBeforeFile, R.id.showWireframeOnly, R.id.ortho_view, R.id.show_axis, R.id.show_boundingbox };
		// Each click flips its check box from the seed value, so each stored flag is expected to
		// change.
		for (int id : boxes) {
			settings.findViewById(id).performClick();
		}
		((Spinner) settings.findViewById(R.id.rotate_mode)).setSelection(2);
		((Spinner) settings.findViewById(R.id.zoom_pan_mode)).setSelection(1);
		((SeekBar) settings.findViewById(R.id.light_intensity)).setProgress(80);
		// The two spinner positions and progress 80 are the last three values of the stored array.
		settings.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.idle();

		// the seed is [1, 0, 1, 0, 0, 0, 0, 50]: every box was flipped (ortho is stored inverted)
		assertEquals("[0, 1, 0, 1, 1, 2, 1, 80]", storedSettings());
		// Reset is expected to write the seed back to the database and also move the controls back
		// to it.
		settings.findViewById(R.id.btn_reset).performClick();
		AppTestSupport.idle();
		assertEquals("[1, 0, 1, 0, 0, 0, 0, 50]", storedSettings());
		// show_axis is 0 in the seed, so its box goes back to unchecked.
		assertFalse(((CheckBox) settings.findViewById(R.id.show_axis)).isChecked());
		assertEquals(50, ((SeekBar) settings.findViewById(R.id.light_intensity)).getProgress());
	}

	@Test
	public void colorOkRecoloursTheSceneAndIsStored() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SET_COLOR);
		pickRed();
		assertEquals(0xFFFF0000, ATSceneGraph.instance().getSceneMajorColor());
		// initDB is called again before the read, so the colour is checked as stored and not only
		// as held by the scene.
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		assertEquals(0xFFFF0000, ATAppDataManager.instance().getRenderingColorCode());
	}

	@Test
	public void resetViewDropsZoomAndPan() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		// Zoom 3 and pan 0.5 in x are applied straight to the renderer, which RESET_VIEW must then
		// undo.
		AppRunTimeManager.instance().getRenderer().scale(3);
		AppRunTimeManager.instance().getRenderer().translateView(0.5, 0);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_RESET_VIEW);
		List<float[]> view = drawFrame(null);
		// Matrix 1 carries rotation and zoom, so element 0 being 1 means the scale is back to 1.
		assertEquals(1f, view.get(1)[0], 1e-6);
		// Matrix 0 is the pan; in GL's column-major layout, element 12 is the x translation, which
		// is back to 0.
		assertEquals(0f, view.get(0)[12], 1e-6);
	}

	@Test
	public void wireframeFlipsTheDisplayMode() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		List<Integer> primitives = new ArrayList<Integer>();
		drawFrame(primitives);
		// Before the toggle, the frame draws no lines.
		assertFalse(primitives.contains(GL10.GL_LINES));
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_WIREFRAME);
		primitives.clear();
		drawFrame(primitives);
		assertTrue(primitives.contains(GL10.GL_LINES));
		// After the toggle, lines are drawn and filled triangles are not.
		assertFalse(primitives.contains(GL10.GL_TRIANGLES));
	}

	@Test
	public void viewModelFromRightTurnsPlusXToTheViewer() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_VIEW_FROM);
		// Item 3 of the view-from list is Right.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // Right
		AppTestSupport.idle();
		float[] rotation = drawFrame(null).get(1);
		// GL's column 0 is where the model's x axis goes: out of the screen, towards the viewer
		assertEquals(0f, rotation[0], 1e-6);
		assertEquals(0f, rotation[1], 1e-6);
		// Column 0 comes out as (0, 0, 1), so model +x maps to screen +z, toward the viewer.
		assertEquals(1f, rotation[2], 1e-6);
	}

	@Test
	public void setBackgroundColorShowsAndStoresThePickedColour() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_BG_COLOR);
		pickRed();
		// The background colour is set on the image view that sits behind the GL surface.
		assertEquals(0xFFFF0000, ((ColorDrawable) background(viewer).getBackground()).getColor());
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		assertEquals(0xFFFF0000, ATAppDataManager.instance().getView3DBGColor());
	}

	@Test
	public void setBackgroundImageTakesAnImageAndRefusesANonImage() throws Exception {
		// The 7 x 5 size lets the image be recognised later by its width of 7.
		Bitmap image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		File bg = AppTestSupport.appFile("bg.png", png.toByteArray());
		// fake.png has an image name but holds text, so only decoding can reject it.
		AppTestSupport.appFile("fake.png", "not an image".getBytes());
		// Without this setting, Robolectric's decoder would return a bitmap even for invalid
		// bytes, and the rejection could not happen.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a device does
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_BG_IMAGE);
		// peek leaves the intent in the queue, so next() can still start the picker from it.
		Intent pick = shadowOf(viewer).peekNextStartedActivity();
		assertEquals(2, pick.getIntExtra("FILE_TYPE", -1));
		assertEquals(1, pick.getIntExtra("FILE_PURPOSE", -1));
		SelectFileActivity select = (SelectFileActivity) AppTestSupport.next(viewer);

		AppTestSupport.clickRow(select, "fake.png");
		select.findViewById(R.id.btn_select).performClick();
		AppTestSupport.idle();
		assertEquals("Sorry, the selected file is not a valid image file!", AppTestSupport.latestAlertMessage());
		// After a refusal the picker stays open so that another file can be chosen.
		assertFalse(select.isFinishing());

		AppTestSupport.clickRow(select, "bg.png");
		select.findViewById(R.id.btn_select).performClick();
		assertTrue(select.isFinishing());
		// The chosen image's absolute path is what gets stored.
		assertEquals(bg.getAbsolutePath(), ATAppDataManager.instance().getView3DBGImagePath());
		// The background is expected to be loaded when the viewer resumes, which the return from
		// the picker would trigger.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(viewer); // back in the viewer
		Bitmap shown = ((BitmapDrawable) background(viewer).getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
	}

	@Test
	public void transparentBackgroundDrawsTheGridUnderTheModel() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		// With the default background, the transparency grid is not drawn.
		assertFalse(drawsTheGrid(background(viewer)));
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_REMOVE_BG);
		assertTrue(drawsTheGrid(background(viewer)));
	}

	@Test
	public void modelInfoShowsTriangleCountBoundingBoxAreaAndVolume() throws Exception {
		// The triangle has legs of 2 and 3, so its area is 2 × 3 / 2 = 3.0, and it spans x 0..2
		// with a y size of 3.
		String page = modelInfo(openModel("tri.stl", STL));
		assertTrue(page, page.contains("Number of Triangles:1<"));
		assertTrue(page, page.contains("X Min:0.00, X Max:2.00"));
		assertTrue(page, page.contains("Y Size:3.00"));
		assertTrue(page, page.contains("Total Surface Area:3.0<"));
		// A single open triangle has no volume line on the page.
		assertFalse(page, page.contains("Total Volume"));
		// a closed box 2 x 3 x 4: corner i is (2 * bit 0, 3 * bit 1, 4 * bit 2); each three digits a facet wound outward
		StringBuilder box = new StringBuilder("solid box\n");
		// The 36 digits make 12 triangles, two for each face.
		String facets = "046062137175015054267273023031457476";
		for (int f = 0; f < facets.length(); f++) {
			int i = facets.charAt(f) - '0';
			// The first digit of each triple opens a facet and the third closes it; digit 6
			// (binary 110), for example, gives vertex 0 3 4.
			box.append(f % 3 == 0 ? "facet normal 0 0 0\nouter loop\n" : "")
					.append("vertex " + 2 * (i & 1) + " " + 3 * (i >> 1 & 1) + " " + 4 * (i >> 2 & 1) + "\n")
					.append(f % 3 == 2 ? "endloop\nendfacet\n" : "");
		}
		page = modelInfo(openModel("box.stl", box.append("endsolid box\n").toString()));
		// The area is 2 × (2·3 + 2·4 + 3·4) = 52, and the volume is 2 · 3 · 4 = 24.
		assertTrue(page, page.contains("Total Surface Area:52.0<"));
		assertTrue(page, page.contains("Total Volume:24.0<"));
	}

	private static String modelInfo(View3DActivity viewer) {
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_INFO);
		ViewHtmlActivity info = (ViewHtmlActivity) AppTestSupport.next(viewer);
		assertEquals(1, info.getIntent().getIntExtra("MODE", -1));
		// The page is passed with loadDataWithBaseURL, so that call's data is what gets read.
		return shadowOf((WebView) info.findViewById(R.id.file_view)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void emailItSendsTheFile() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SEND_EMAIL);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		// The menu item starts a chooser, and the actual ACTION_SEND intent is wrapped inside it
		// as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File file = new File(ATAppDataManager.instance().getCurrentFolder(), "tri.stl");
		// The stream is a file Uri for the opened model in the current folder.
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void oneFingerRotates() throws Exception {
		openModel("tri.stl", STL);
		View surface = AppRunTimeManager.instance().getGLView();
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 100));
		// 100 px over the short side of 320 px turns the model 6 * 100/320 radians about the screen's
		// y axis, its near side going right: GL's column 2 is where the model's z axis goes
		double angle = 6 * 100.0 / Math.min(surface.getWidth(), surface.getHeight());
		float[] rotation = drawFrame(null).get(1);
		assertEquals(Math.sin(angle), rotation[8], 1e-5);
		assertEquals(Math.cos(angle), rotation[10], 1e-5);
		// Column 2 comes out as (sin, 0, cos), a turn about y, and element 5 stays at 1 because
		// the y axis does not move.
		assertEquals(1f, rotation[5], 1e-6);
	}

	@Test
	public void twoFingersZoomAndPan() throws Exception {
		openModel("tri.stl", STL);
		View surface = AppRunTimeManager.instance().getGLView();
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The pointer index is shifted into the action, so ACTION_POINTER_DOWN reports the second
		// finger (index 1).
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 200, 100));
		// the fingers spread from 100 px to 200 px apart and their centre moves 64 px down
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 164, 250, 164));
		List<float[]> view = drawFrame(null);
		// The finger gap doubles from 100 to 200 px, so element 0 of the zoom matrix becomes 2.
		assertEquals(2f, view.get(1)[0], 1e-5);
		// The centre moves from (150, 100) to (150, 164), 64 px down; on a 320 px short side that
		// is a y pan of -2 × 64 / 320 = -0.4.
		assertEquals(-2f * 64 / Math.min(surface.getWidth(), surface.getHeight()), view.get(0)[13], 1e-5);
		// The centre's x does not change, so there is no x pan.
		assertEquals(0f, view.get(0)[12], 1e-6);
	}

	@Test
	public void saveAsAtdAndTheExportsReportTheEnginesRefusal() throws Exception {
		View3DActivity viewer = openModel("tri.stl", STL);
		String[] exts = { "atd", "stl", "dae", "dxf", "obj" };
		for (int i = 0; i < exts.length; i++) {
			// The five save and export items have consecutive ids starting at SAVE_AS_ATD, in the
			// order of exts.
			AppTestSupport.clickMenu(viewer, ViewFileActivity.MENU_ITEM_ID_SAVE_AS_ATD + i);
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the suggested name
			AppTestSupport.idle();
			// Each save and export reports this failure message here.
			assertEquals("tri." + exts[i] + " can't be created. Please check!", AppTestSupport.latestAlertMessage());
		}
	}

	/** Opens a new file from the file list in the viewer and waits for its loading thread. */
	private static View3DActivity openModel(String name, String text) throws Exception {
		AppTestSupport.appFile(name, text.getBytes());
		View3DActivity viewer = (View3DActivity) AppTestSupport.open(AppTestSupport.startApp(), name);
		Field loading = View3DActivity.class.getDeclaredField("_isLoading");
		loading.setAccessible(true);
		// The wait is capped at 1000 passes of 10 ms, about ten seconds, and ends as soon as the
		// flag clears.
		for (int i = 0; i < 1000 && loading.getBoolean(viewer); i++) {
			Thread.sleep(10);
		}
		// idle runs the work that the loading thread posted to the main looper, such as view
		// updates, before the screen is handed back.
		AppTestSupport.idle();
		assertFalse(loading.getBoolean(viewer));
		return viewer;
	}

	/** The 3D settings as read back from the database. */
	private static String storedSettings() {
		ATAppDataManager data = ATAppDataManager.instance();
		data.initDB(RuntimeEnvironment.getApplication());
		// The order of this array matches the seed and expected strings in
		// settingsSaveStoresEveryControlAndResetRestoresTheDefaults.
		return Arrays.toString(new int[] { data.getClearBeforeFile(), data.getShowWireframeOnly(), data.getUseOrthoView(),
				data.getShowAxis(), data.getShowBoundingBox(), data.getRotateMode(), data.getZoomPanMode(),
				data.getLightIntensity() });
	}

	/** Touches the top right corner of the colour dialog's square (full saturation and value) and presses OK. */
	private static void pickRed() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// The top-right corner of the saturation/value square is full saturation and full value,
		// which with the dialog's starting hue the tests expect to give 0xFFFF0000.
		square.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
	}

	private static android.widget.ImageView background(View3DActivity viewer) {
		// The content view's first child is the viewer's frame, and that frame's first child is
		// the background ImageView.
		ViewGroup frame = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		return (android.widget.ImageView) frame.getChildAt(0);
	}

	/** Whether drawing the view draws the transparency grid. */
	private static boolean drawsTheGrid(View view) {
		// A one-element array lets the anonymous Canvas set a flag that this method can read.
		final boolean[] grid = { false };
		view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Comparing by identity against the shared transparent image means only the grid
				// bitmap counts, not other bitmaps the view draws.
				grid[0] |= bitmap == AppRunTimeManager.instance().getTransparentBGImage();
			}
		});
		return grid[0];
	}

	private static MotionEvent touch(int action, float... xy) {
		// The coordinates come as x, y pairs, and each pair becomes a pointer whose id equals its
		// index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both event times are 0, and precision values of 1 with zeros everywhere else give a
		// plain touch with no meta state, buttons or flags.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Lets the renderer draw one frame into a GL that records: returns the matrices multiplied onto
	 * the model view (pan first, then rotation and zoom), and adds the primitives drawn to primitives.
	 */
	private static List<float[]> drawFrame(final List<Integer> primitives) {
		final List<float[]> matrices = new ArrayList<float[]>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glMultMatrixf")) {
						// Each matrix is copied because the renderer may reuse its array for the
						// next call.
						matrices.add(((float[]) args[0]).clone());
					} else if (method.getName().startsWith("glDraw") && primitives != null) {
						primitives.add((Integer) args[0]);
					}
					// A proxy has to return a value that fits primitive return types, since
					// returning null where an int or boolean is expected would throw when unboxed.
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
				});
		AppRunTimeManager.instance().getRenderer().onDrawFrame(gl);
		return matrices;
	}
}
