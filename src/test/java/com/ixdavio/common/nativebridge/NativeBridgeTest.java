package com.ixdavio.common.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.at3d.ui.modeling.ATModeObjectEditorManager;
import com.ixdavio.common.at3d.ui.modeling.ATModelObjectEditor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Robolectric: a JNI library binds to one class loader per JVM, the sandbox's in the other tests.
// Needs -Djava.library.path=<folder of libatnative.so>.
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void refusedNativeLoadLeavesTheSceneAlone() throws Exception {
		File obj = _tmp.newFile("part.obj");
		Files.write(obj.toPath(), Arrays.asList("v 0 0 0", "v 1 0 0", "v 0 1 0", "f 1 2 3"),
				StandardCharsets.UTF_8);
		ATSceneGraph scene = new ATSceneGraph();

		assertEquals(-1, scene.loadFileByExtension(obj.getPath()));
		assertEquals(0, scene.getModelData().size());
		assertNull(scene.getBoundingBox());
	}

	@Test
	public void deletingAnObjectDeletesItsNativeEntity() {
		ATModelEntity box = newBox(new LinearLayout(RuntimeEnvironment.getApplication()));
		int nid = box.getNativeEntityID();
		ATSceneGraph.instance().deleteModelEntity(box); // what Manage 3D Objects' Delete does
		assertEquals(-1, NativeBridge.instance().getEntityType(nid));
	}

	@Test
	public void modifiedObjectIsOutlinedAtItsNewSize() {
		LinearLayout panel = new LinearLayout(RuntimeEnvironment.getApplication());
		ATModelEntity box = newBox(panel);
		ATSceneGraph scene = ATSceneGraph.instance();
		scene.getRenderEnvironment().setShowBoundingBox(true);
		try {
			outlineXs(scene); // shown once at length 1
			ATModelObjectEditor editor = ATModeObjectEditorManager.instance().getObjectEditorByEntity(box);
			panel.removeAllViews();
			editor.populateUIForObject(panel, box);
			((EditText) panel.getChildAt(15)).setText("4"); // the length
			assertNull(editor.doModifyObjectAction(box));
			// the scene's outline, then the object's
			assertEquals(Arrays.asList(-2f, 2f, -2f, 2f), outlineXs(scene));
		} finally {
			scene.getRenderEnvironment().setShowBoundingBox(false);
		}
	}

	// A box of sides 1 at the origin, made with the Box editor as "Add New 3D Object" does
	private static ATModelEntity newBox(LinearLayout panel) {
		ATSceneGraph.instance().clearScene();
		ATSceneGraph.instance().setDefaultRenderingColor(0.7f, 0.7f, 0.7f);
		ATModelObjectEditor editor = ATModeObjectEditorManager.instance().getObjectEditorByName("Box");
		editor.populateUI(panel);
		assertNull(editor.doCreateObjectAction());
		return ATSceneGraph.instance().getModelData().get(0);
	}

	// Draws the scene into a recording GL: the x range of each box outline (24 vertices) drawn
	private static List<Float> outlineXs(ATSceneGraph scene) {
		final List<Float> xs = new ArrayList<Float>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glVertexPointer") && ((FloatBuffer) args[3]).remaining() == 72) {
						float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
						for (int i = 0; i < 72; i += 3) {
							min = Math.min(min, ((FloatBuffer) args[3]).get(i));
							max = Math.max(max, ((FloatBuffer) args[3]).get(i));
						}
						xs.add(min);
						xs.add(max);
					}
					return null;
				});
		scene.doRender(gl);
		return xs;
	}
}
