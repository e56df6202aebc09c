/*
 * Fills the Box editor's fields with two inputs it must refuse, a rotation about two axes at once
 * and a width that is not a number, and checks that each create call returns a non-null result and
 * that the shared scene gains no object.
 */
package com.ixdavio.common.at3d.ui.modeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavio.common.at3d.ATSceneGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's refusals that the screen test (Object3DJobsTest, a bad size) does not take. */
@RunWith(RobolectricTestRunner.class)
public class ATModelingPrimitiveObjectEditorTest {

	@Test
	public void turnOnTwoAxesAndNonNumberAreRefused() {
		// Counted on the shared scene singleton, which earlier tests may already have filled.
		int before = ATSceneGraph.instance().getModelData().size();
		ATModelObjectEditor editor = ATModeObjectEditorManager.instance().getObjectEditorByName("Box");
		LinearLayout panel = new LinearLayout(RuntimeEnvironment.getApplication());
		editor.populateUI(panel);

		// name, centre, angles, length, width, height
		typeInto(panel, "b", "0", "0", "0", "30", "0", "45", "1", "1", "1");
		// Angles of 30 and 45 about two different axes.
		assertNotNull(editor.doCreateObjectAction());
		typeInto(panel, "b", "0", "0", "0", "0", "0", "0", "1", "wide", "1");
		assertNotNull(editor.doCreateObjectAction());
		assertEquals(before, ATSceneGraph.instance().getModelData().size());
	}

	/**
	 * Fills the panel's EditText children in order and fails unless there is exactly one value per
	 * field, so a change in the editor's field count shows here.
	 */
	private static void typeInto(LinearLayout panel, String... values) {
		int v = 0;
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof EditText) {
				((EditText) panel.getChildAt(i)).setText(values[v++]);
			}
		}
		assertEquals(values.length, v);
	}
}
