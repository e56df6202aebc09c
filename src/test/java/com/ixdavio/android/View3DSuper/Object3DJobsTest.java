package com.ixdavio.android.View3DSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.math.ATBox3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The 3D viewer's "Add New 3D Object" (13) and "Manage 3D Objects" (14). */
@RunWith(RobolectricTestRunner.class)
public class Object3DJobsTest {

	private final List<ATModelEntity> _models = ATSceneGraph.instance().getModelData();

	@Test
	public void addNewBoxListsTheTypesRefusesABadSizeAndCreatesIt() {
		SelectObjectTypeActivity types = (SelectObjectTypeActivity) menu(viewer(), 13);
		assertEquals(Arrays.asList("Box", "Cylinder", "Sphere", "Torus", "Rectangle", "Point", "Text"),
				AppTestSupport.rows(types));
		AppTestSupport.clickRow(types, "Box");
		Activity create = AppTestSupport.next(types);

		// name, centre, angles (90 about z), length, width, height
		submit(create, "crate", "1", "2", "3", "0", "0", "90", "4", "0", "6");
		assertEquals("Width must be greater than 0.", AppTestSupport.latestAlertMessage());
		assertEquals(0, _models.size());

		submit(create, "crate", "1", "2", "3", "0", "0", "90", "4", "2", "6");
		assertTrue(create.isFinishing());
		assertEquals("Box", _models.get(0).getTypeName());
		assertEquals("crate", _models.get(0).getName());
		assertBox(_models.get(0), 0, 0, 0, 2, 4, 6);
		// the new object also closes the types list
		shadowOf(types).receiveResult(new Intent(types, EditCreate3DObjectActivity.class), Activity.RESULT_OK, new Intent());
		assertTrue(types.isFinishing());
	}

	@Test
	public void modifyChangesTheSelectedObject() {
		SelectModelObjectActivity manage = managerWithBox();
		AppTestSupport.clickMenu(manage, 1);
		Activity modify = AppTestSupport.next(manage);
		// the panel starts from the object: length 4
		assertEquals("4.0", inputs(modify).get(7).getText().toString());

		submit(modify, "cube", "0", "0", "0", "0", "0", "0", "2", "2", "2");
		assertTrue(modify.isFinishing());
		assertEquals("cube", _models.get(0).getName());
		assertBox(_models.get(0), -1, -1, -1, 1, 1, 1);
	}

	@Test
	public void colourTextureAndRemoveTextureChangeTheSelectedObject() throws Exception {
		SelectModelObjectActivity manage = managerWithBox();
		ATModelEntity box = _models.get(0);

		// Color: the picker's square touched at full saturation and brightness, then OK
		AppTestSupport.clickMenu(manage, 2);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		long now = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertEquals(0xFFFF0000, box.getColor());

		// Texture: an image picked through the chooser
		File png = new File(manage.getCacheDir(), "t.png");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		java.nio.file.Files.write(png.toPath(), bytes.toByteArray());
		Uri picked = Uri.parse("content://picker/image/1");
		AppTestSupport.clickMenu(manage, 3);
		// a picker whose answer has no row changes nothing
		shadowOf(manage.getContentResolver()).setCursor(picked, pathCursor(null));
		shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		assertEquals(-1, textureOf(box));
		// the screen recreated while the picker was open has no selected row to texture
		shadowOf(manage.getContentResolver()).setCursor(picked, pathCursor(png.getPath()));
		SelectModelObjectActivity recreated = Robolectric.buildActivity(SelectModelObjectActivity.class).setup().get();
		recreated.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Sorry, no object was selected!", AppTestSupport.latestAlertMessage());
		assertEquals(-1, textureOf(box));
		AppTestSupport.clickMenu(manage, 3);
		shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		assertTrue(ATSceneGraph.instance().isTextureAppID(textureOf(box)));
		// a frame makes its GL texture (7 here)
		final List<Integer> deleted = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						((int[]) args[1])[0] = 7;
					}
					else if (method.getName().equals("glDeleteTextures")) {
						deleted.add(((int[]) args[1])[0]);
					}
					return null;
				});
		ATSceneGraph.instance().doRender(gl);

		// the list was refreshed, so the row is selected again
		AppTestSupport.clickRow(manage, "Box : crate");
		AppTestSupport.clickMenu(manage, 6);
		assertEquals(-1, textureOf(box));

		// the scene cleared (as opening another file does), the next frame deletes the texture
		ATSceneGraph.instance().clearScene();
		ATSceneGraph.instance().doRender(gl);
		assertEquals(Arrays.asList(7), deleted);
	}

	@Test
	public void deleteRemovesTheObjectAndNewGoesToCreation() {
		SelectModelObjectActivity manage = managerWithBox();
		AppTestSupport.clickMenu(manage, 4);
		assertEquals(0, _models.size());
		assertEquals(0, AppTestSupport.rows(manage).size());

		assertTrue(menu(manage, 5) instanceof SelectObjectTypeActivity);
	}

	// The 3D viewer, opened from the file list on an empty selection
	private static Activity viewer() {
		FileListPanelActivity list = AppTestSupport.startApp();
		AppTestSupport.clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_OPEN);
		return AppTestSupport.next(list);
	}

	private static Activity menu(Activity screen, int itemId) {
		AppTestSupport.clickMenu(screen, itemId);
		return AppTestSupport.next(screen);
	}

	// A box made through "Add New 3D Object", then "Manage 3D Objects" with its row selected
	private static SelectModelObjectActivity managerWithBox() {
		Activity viewer = viewer();
		SelectObjectTypeActivity types = (SelectObjectTypeActivity) menu(viewer, 13);
		AppTestSupport.clickRow(types, "Box");
		submit(AppTestSupport.next(types), "crate", "1", "2", "3", "0", "0", "90", "4", "2", "6");
		SelectModelObjectActivity manage = (SelectModelObjectActivity) menu(viewer, 14);
		AppTestSupport.clickRow(manage, "Box : crate");
		return manage;
	}

	private static List<EditText> inputs(Activity editor) {
		LinearLayout panel = (LinearLayout) editor.findViewById(R.id.attribute_content_panel);
		List<EditText> inputs = new java.util.ArrayList<EditText>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof EditText) {
				inputs.add((EditText) panel.getChildAt(i));
			}
		}
		return inputs;
	}

	// Types the values into the editor's inputs, in panel order, and presses its button
	private static void submit(Activity editor, String... values) {
		List<EditText> inputs = inputs(editor);
		assertEquals(values.length, inputs.size());
		for (int i = 0; i < values.length; i++) {
			inputs.get(i).setText(values[i]);
		}
		editor.findViewById(R.id.btn_modify).performClick();
		AppTestSupport.idle();
	}

	private static void assertBox(ATModelEntity entity, double... minMax) {
		ATBox3D box = entity.getRenderData().get(0).getBoundingBox();
		double[] actual = { box.getMinCorner()._x, box.getMinCorner()._y, box.getMinCorner()._z,
				box.getMaxCorner()._x, box.getMaxCorner()._y, box.getMaxCorner()._z };
		for (int i = 0; i < 6; i++) {
			assertEquals(minMax[i], actual[i], 1e-5);
		}
	}

	private static int textureOf(ATModelEntity entity) {
		return entity.getRenderData().get(0).getAppearance().getTextureID();
	}

	// What the media provider answers for the picked image: its file path, or with null no row
	private static BaseCursor pathCursor(final String path) {
		return new BaseCursor() {
			public boolean moveToFirst() { return path != null; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) {
				if (path == null) {
					throw new CursorIndexOutOfBoundsException(0, 0);
				}
				return path;
			}
			public void close() { }
		};
	}
}
