/*
 * Writes a text file into the app folder, opens it in the editor from the file list, and drives
 * paging, search, row edits, save and email. These go through buttons, menu items and one-text
 * dialogs. Each step is checked through the visible rows, the position label and alert messages.
 */
package com.ixdavio.android.View3DSuper;

import static com.ixdavio.android.View3DSuper.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.data.ATAppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The text editor, opened from the file list's Edit Text with a file selected; edits go through NativeBridge. */
@RunWith(RobolectricTestRunner.class)
public class EditTextFileActivityTest {

	/**
	 * The lines are joined with \n and saved before startApp, so the list shows the file.
	 */
	private static EditTextFileActivity edit(String name, List<String> lines) throws Exception {
		appFile(name, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		FileListPanelActivity list = startApp();
		clickRow(list, name);
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_EDIT_TEXT);
		return (EditTextFileActivity) next(list);
	}

	// Runs a menu item whose dialog takes one text, and confirms it.
	private static void enter(EditTextFileActivity edit, int itemId, String text) {
		// Each such menu item opens a dialog whose view is a single EditText, confirmed here by
		// its positive button.
		clickMenu(edit, itemId);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * The first visible row plus the position label, e.g. "row 10 10/25" for the page starting at
	 * index 10 of 25.
	 */
	private static String top(EditTextFileActivity edit) {
		return rows(edit).get(0) + " " + ((TextView) edit.findViewById(R.id.textInfo)).getText();
	}

	@Test
	public void pagesSearchesAndGoesToRows() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 25; i++) {
			lines.add("row " + i);
		}
		EditTextFileActivity edit = edit("long.txt", lines);
		// A page holds 10 rows.
		assertEquals(lines.subList(0, 10), rows(edit));
		assertEquals("row 0 0/25", top(edit));
		edit.findViewById(R.id.btn_next).performClick();
		assertEquals("row 10 10/25", top(edit));
		edit.findViewById(R.id.btn_next).performClick();
		// From 10, a step of 10 would reach 20, but the last page starts at 25 - 10 = 15, so the
		// page stays full.
		assertEquals(lines.subList(15, 25), rows(edit));
		edit.findViewById(R.id.btn_previous).performClick();
		// Previous goes back 10, from 15 to 5.
		assertEquals("row 5 5/25", top(edit));
		clickMenu(edit, EditTextFileActivity.MENU_ITEM_ID_GOTO_TOP);
		assertEquals("row 0 0/25", top(edit));
		clickMenu(edit, EditTextFileActivity.MENU_ITEM_ID_GOTO_LAST);
		assertEquals("row 15 15/25", top(edit));
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_GOTO_ROW, "7");
		assertEquals("row 7 7/25", top(edit));
		// Row 26 lies past the 25 rows and is refused.
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_GOTO_ROW, "26");
		assertEquals("Invalid input. Please check.", latestAlertMessage());
		// Search matches a substring, so "w 12" finds "row 12"; "Row" finds nothing, so matching
		// is case-sensitive.
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_SEARCH, "w 12");
		assertEquals("row 12 12/25", top(edit));
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_SEARCH, "Row");
		assertEquals("The keyword you entered was not found.", latestAlertMessage());
	}

	@Test
	public void editsAndSavesUnderATypedNameBeforeEmail() throws Exception {
		EditTextFileActivity edit = edit("abc.txt", Arrays.asList("a", "b", "c"));
		// Trace: a,b,c becomes a,B,c; deleting a leaves B,c; x before B gives x,B,c; y after c
		// gives x,B,c,y; appending z gives the list below.
		clickRow(edit, "b");
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_MODIFY_ROW, "B");
		clickRow(edit, "a");
		clickMenu(edit, EditTextFileActivity.MENU_ITEM_ID_DELETE_ROW);
		clickRow(edit, "B");
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_INSERT_ROW_BEFORE, "x");
		clickRow(edit, "c");
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_INSERT_ROW_AFTER, "y");
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_APPEND_ROW, "z");
		List<String> edited = Arrays.asList("x", "B", "c", "y", "z");
		assertEquals(edited, rows(edit));

		clickMenu(edit, EditTextFileActivity.MENU_ITEM_ID_SEND_EMAIL);
		// Email is refused until the edits are saved, and no activity is started.
		assertEquals("Please save file first.", latestAlertMessage());
		assertEquals(null, shadowOf(edit).getNextStartedActivity());

		File folder = ATAppDataManager.instance().getCurrentFolder();
		// A name containing ? is rejected, and nothing is written under it.
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_SAVE, "bad?.txt");
		assertEquals("Invalid file name", latestAlertMessage());
		assertFalse(Arrays.asList(folder.list()).contains("bad?.txt"));
		enter(edit, EditTextFileActivity.MENU_ITEM_ID_SAVE, "out.txt");
		File out = new File(folder, "out.txt");
		// The saved file holds the edited rows, one per line.
		assertEquals(edited, Files.readAllLines(out.toPath()));

		clickMenu(edit, EditTextFileActivity.MENU_ITEM_ID_SEND_EMAIL);
		Intent send = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// After saving, the mail intent attaches the saved file's path.
		assertEquals(out.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}
}
