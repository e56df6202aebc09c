/*
 * Checks that the list dialog hands the clicked position to its listener and that the text dialog
 * hands over the typed text when its positive button is pressed. Both listeners write into the
 * one-slot array _got, which a lambda can assign and the test then reads.
 */
package com.ixdavio.common.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ATDroidUIHelperTest {

	private final String[] _got = new String[1];

	@Test
	public void listAndTextDialogsHandTheChoiceToTheirListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		ATDroidUIHelper.showListSelectionAlert(activity, "Pick", new String[] { "a", "b", "c" },
				select -> _got[0] = "item " + select);
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 stands for tapping "c"; the listener receives the index, so it records "item
		// 2".
		list.getListView().performItemClick(null, 2, 2);
		assertEquals("item 2", _got[0]);

		ATDroidUIHelper.showTextEntryAlert(activity, "Name", "Type a name", "old",
				input -> _got[0] = input, null);
		AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's field is found by walking its decor view, since the test has no id for it.
		EditText field = findEditText(text.getWindow().getDecorView());
		field.setText("model.stl");
		text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handling may be posted to the main looper, so queued work is run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("model.stl", _got[0]);
	}

	/**
	 * Depth-first search returning the first EditText in child order, or null when the tree has
	 * none.
	 */
	private static EditText findEditText(android.view.View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEditText(g.getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}
}
