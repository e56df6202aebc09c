package com.ixdavio.common.at3d.ui.modeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Needs -Djava.library.path=<folder of libatnative.so>.
@RunWith(RobolectricTestRunner.class)
public class ATModelingPrimitiveObjectEditorTest {

	@Before
	public void setUp() {
		// as AppRunTimeManager does at start, from the stored settings
		ATSceneGraph.instance().setDefaultRenderingColor(0.7f, 0.7f, 0.7f);
	}

	private static LinearLayout newPanel() {
		return new LinearLayout(RuntimeEnvironment.getApplication());
	}

	// Types the values into the panel's inputs, in panel order.
	private static void typeInto(LinearLayout panel, String... values) {
		List<EditText> inputs = inputsOf(panel);
		assertEquals(values.length, inputs.size());
		for (int i = 0; i < values.length; i++) {
			inputs.get(i).setText(values[i]);
		}
	}

	private static List<EditText> inputsOf(LinearLayout panel) {
		List<EditText> inputs = new ArrayList<EditText>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof EditText) {
				inputs.add((EditText) panel.getChildAt(i));
			}
		}
		return inputs;
	}

	private static void assertBox(double[] expected, ATModelEntity entity) {
		ATBox3D box = entity.getRenderData().get(0).getBoundingBox();
		ATPoint3D min = box.getMinCorner();
		ATPoint3D max = box.getMaxCorner();
		double[] actual = { min._x, min._y, min._z, max._x, max._y, max._z };
		for (int i = 0; i < 6; i++) {
			assertEquals(expected[i], actual[i], 1e-5);
		}
	}

	@Test
	public void boxIsCreatedAndModifiedFromThePanel() {
		List<ATModelEntity> models = ATSceneGraph.instance().getModelData();
		int before = models.size();

		// name, centre, angles (90 about z), length, width, height
		ATModelObjectEditor editor = ATModeObjectEditorManager.instance().getObjectEditorByName("Box");
		LinearLayout panel = newPanel();
		editor.populateUI(panel);
		typeInto(panel, "crate", "1", "2", "3", "0", "0", "90", "4", "2", "6");
		assertNull(editor.doCreateObjectAction());

		assertEquals(before + 1, models.size());
		ATModelEntity box = models.get(before);
		assertEquals("Box", box.getTypeName());
		assertEquals("crate", box.getName());
		assertBox(new double[] { 0, 0, 0, 2, 4, 6 }, box);

		ATModelObjectEditor modifier = ATModeObjectEditorManager.instance().getObjectEditorByEntity(box);
		panel = newPanel();
		modifier.populateUIForObject(panel, box);
		// the panel starts from the object's definition: length 4
		assertEquals(4.0f, Float.parseFloat(inputsOf(panel).get(7).getText().toString()), 0f);
		typeInto(panel, "cube", "0", "0", "0", "0", "0", "0", "2", "2", "2");
		assertNull(modifier.doModifyObjectAction(box));
		assertEquals("cube", box.getName());
		assertBox(new double[] { -1, -1, -1, 1, 1, 1 }, box);
		assertEquals(before + 1, models.size());
	}

	@Test
	public void turnOnTwoAxesAndNonNumberAreRefused() {
		List<ATModelEntity> models = ATSceneGraph.instance().getModelData();
		int before = models.size();
		ATModelObjectEditor editor = ATModeObjectEditorManager.instance().getObjectEditorByName("Box");
		LinearLayout panel = newPanel();
		editor.populateUI(panel);

		typeInto(panel, "b", "0", "0", "0", "30", "0", "45", "1", "1", "1");
		assertNotNull(editor.doCreateObjectAction());
		typeInto(panel, "b", "0", "0", "0", "0", "0", "0", "1", "wide", "1");
		assertNotNull(editor.doCreateObjectAction());
		assertEquals(before, models.size());
	}
}
