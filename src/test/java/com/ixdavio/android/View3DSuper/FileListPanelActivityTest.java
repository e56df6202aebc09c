/*
 * Tests the file list screen under Robolectric. Each test writes files into the folder that
 * appFile uses, starts the app, and drives rows, menu items and dialog buttons through the
 * AppTestSupport helpers. It then checks three things: the disk, the rows that rows() reports, and
 * the shared singletons (AppRunTimeManager's selection, ATSceneGraph's triangle count and
 * ATAppDataManager's sorting). Dialog clicks are followed by idle() so that posted work has run
 * before the asserts. Models load on the viewer's own thread, so triangle counts are read through
 * loadedTriangles, which polls.
 */
package com.ixdavio.android.View3DSuper;

import static com.ixdavio.android.View3DSuper.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.at3d.ATSceneGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The file list's jobs, reached from its rows, menu and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FileListPanelActivityTest {

	/**
	 * A single ASCII STL facet, so a successful load puts exactly one triangle in the scene, which
	 * is the 1 that the opening tests expect.
	 */
	private static final byte[] STL = ("solid t\nfacet normal 0 0 1\nouter loop\nvertex 0 0 0\nvertex 1 0 0\n"
			+ "vertex 0 1 0\nendloop\nendfacet\nendsolid t\n").getBytes();

	@Test
	public void viewIntentCopiesTheFileInAndSelectsIt() throws Exception {
		// a file that another app shares from the Download folder
		File outside = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "in.stl");
		// The public Download folder may not exist in the test file system, and Files.write fails
		// if its parent is missing.
		outside.getParentFile().mkdirs();
		Files.write(outside.toPath(), STL);
		// A one-byte file is written only to learn which folder the app lists; its parent is the
		// folder where the shared file is expected.
		File dir = appFile("old.txt", new byte[1]).getParentFile();
		new File(dir, "sub").mkdir();
		// Browsing into sub first means the later check on dir shows that the copy does not land
		// in the folder that was last browsed.
		clickRow(startApp(), "sub");
		// The VIEW intent targets the splash screen with a file Uri, as a sharing app would, and
		// startFrom is expected to end on the file list.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside))
				.setClass(RuntimeEnvironment.getApplication(), ATAppSplash.class);
		FileListPanelActivity list = (FileListPanelActivity) startFrom(null, view);
		assertTrue(new File(dir, "in.stl").isFile());
		assertTrue(rows(list).contains("in.stl"));
		// The copied file is selected on arrival, so the OPEN item below acts on it without any
		// row click.
		assertEquals("in.stl", AppRunTimeManager.instance().getFirstSelectedFile().getName());
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_OPEN);
		next(list);
		assertEquals(1, loadedTriangles());
	}

	/** The scene's triangles once the viewer's loading thread has filled it, or after five seconds. */
	private static int loadedTriangles() throws InterruptedException {
		// The poll is capped at 100 passes of 50 ms, about five seconds, and stops as soon as any
		// triangle is present; if nothing loads, 0 is returned and the caller's assert fails
		// instead of hanging.
		for (int i = 0; i < 100 && ATSceneGraph.instance().getTriangleNum() == 0; i++) {
			Thread.sleep(50);
		}
		return ATSceneGraph.instance().getTriangleNum();
	}

	@Test
	public void entersAFolderAndGoesBack() throws Exception {
		// top.txt gives the top folder a row that can be looked for after going back up with "..".
		File top = appFile("top.txt", new byte[1]);
		new File(top.getParentFile(), "sub").mkdir();
		Files.write(new File(top.getParentFile(), "sub/inner.txt").toPath(), new byte[1]);
		FileListPanelActivity list = startApp();
		clickRow(list, "sub");
		// Inside sub the ".." row comes first, followed by the folder's own entries.
		assertEquals(Arrays.asList("..", "inner.txt"), rows(list));
		clickRow(list, "..");
		assertTrue(rows(list).contains("top.txt"));
	}

	@Test
	public void sortsByNameAndByTime() throws Exception {
		// Modification times are in milliseconds: a is newest (3e9), c is middle (2e9), b is
		// oldest (1e9), so name order and time order differ.
		appFile("a.txt", new byte[1]).setLastModified(3000000000L);
		appFile("b.txt", new byte[1]).setLastModified(1000000000L);
		appFile("c.txt", new byte[1]).setLastModified(2000000000L);
		FileListPanelActivity list = startApp();
		// Time sorting is stored first so that the name menu item has to change the order and is
		// not just confirming a default.
		ATAppDataManager.instance().setSortingType(ATAppDataManager.LIST_SORTING_TYPE_TIME, true);
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_SORT_BY_NAME);
		assertEquals(Arrays.asList("..", "a.txt", "b.txt", "c.txt"), rows(list));
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_SORT_BY_TIME);
		// Time order comes out newest first (a 3e9, c 2e9, b 1e9), and ".." stays at the top in
		// both orders.
		assertEquals(Arrays.asList("..", "a.txt", "c.txt", "b.txt"), rows(list));
	}

	@Test
	public void newFolderTakesTheTypedName() throws Exception {
		File dir = appFile("x.txt", new byte[1]).getParentFile();
		FileListPanelActivity list = startApp();
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_NEW_FOLDER);
		// The menu item shows its dialog synchronously, so the latest AlertDialog is the
		// new-folder prompt.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_input)).setText("docs");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The folder has to exist on disk and also appear as a row, which shows that the list is
		// refreshed after the dialog.
		assertTrue(new File(dir, "docs").isDirectory());
		assertTrue(rows(list).contains("docs"));
	}

	@Test
	public void unzipsWithEachOption() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip is built in memory, with one byte, 'z', for each entry.
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// no entries of their own for docs/ and docs/y/, as many tools write zips
		for (String name : new String[] { "in.txt", "docs/x.txt", "docs/y/z.stl" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write('z');
		}
		zip.close();
		// Only the parent folder is kept; the three extraction targets are checked relative to it.
		File dir = appFile("pack.zip", bytes.toByteArray()).getParentFile();
		FileListPanelActivity list = startApp();
		clickRow(list, "pack.zip");
		// Radio option i pairs with target i: "" is the zip's own folder (new File(dir, "")
		// resolves to dir), "pack" is the zip's name without its extension, and "typed" is the
		// text in the name input.
		int[] options = { R.id.dir_option_1, R.id.dir_option_2, R.id.dir_option_3 };
		String[] targets = { "", "pack", "typed" };
		for (int i = 0; i < 3; i++) {
			clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_UNZIP);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.name_input)).setText("typed");
			((RadioButton) dialog.findViewById(options[i])).setChecked(true);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			for (String name : new String[] { "in.txt", "docs/x.txt", "docs/y/z.stl" }) {
				// The message joins target and name so that a failing assert shows which option
				// and entry went missing.
				assertTrue(targets[i] + name, new File(new File(dir, targets[i]), name).isFile());
			}
		}
		// "docs" shows up as a row even though the zip has no entry for it, so extraction has to
		// create parent folders itself.
		assertTrue(rows(list).containsAll(Arrays.asList("in.txt", "docs", "pack", "typed")));
	}

	@Test
	public void movesTheSelectionButNotIntoItsOwnFolder() throws Exception {
		File moved = appFile("m.txt", new byte[1]);
		File dest = new File(moved.getParentFile(), "dest");
		dest.mkdir();
		FileListPanelActivity list = startApp();
		clickRow(list, "m.txt");
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_MOVE);
		// MOVE opens a folder picker, reached through next().
		SelectFolderActivity select = (SelectFolderActivity) next(list);
		// Going up and back into the selected file's own folder sets up the case the move must
		// refuse.
		clickRow(select, "..");
		clickRow(select, moved.getParentFile().getName());
		select.findViewById(R.id.btn_select).performClick();
		assertEquals("Sorry, you can't move files to the same folder!", latestAlertMessage());
		// After the refusal the file is still in place.
		assertTrue(moved.exists());
		select.findViewById(R.id.btn_explore).performClick();
		// From the picker, the dest folder is reached by its row after btn_explore.
		clickRow(select, "dest");
		select.findViewById(R.id.btn_select).performClick();
		assertTrue(new File(dest, "m.txt").exists());
		// The source is gone after the move, so this was a move and not a copy.
		assertFalse(moved.exists());
	}

	@Test
	public void deletesOnlyAfterYes() throws Exception {
		File gone = appFile("d.txt", new byte[1]);
		FileListPanelActivity list = startApp();
		clickRow(list, "d.txt");
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_DELETE);
		// The negative button is pressed first, and the file has to survive it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(gone.exists());
		// The selection of d.txt is still held after the cancelled dialog, so DELETE is reopened
		// without clicking the row again.
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_DELETE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(gone.exists());
		// The row disappears too, so the list is refreshed after the delete.
		assertFalse(rows(list).contains("d.txt"));
	}

	@Test
	public void opensAnStlInTheSceneGraph() throws Exception {
		appFile("t.stl", STL);
		// open selects the row and opens it from the list, and the screen it returns is expected
		// to be the 3D viewer.
		Activity viewer = open(startApp(), "t.stl");
		assertTrue(viewer instanceof View3DActivity);
		assertEquals(1, loadedTriangles());
	}

	@Test
	public void anActionNeedingASelectionSaysNoneWasSelected() throws Exception {
		FileListPanelActivity list = startApp();
		// Right after startApp no row has been clicked, so DELETE has nothing to act on.
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_DELETE);
		assertEquals("Sorry, no file was selected!", latestAlertMessage());
	}
}
