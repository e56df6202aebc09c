package com.ixdavio.common.nativebridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelRawData;
import com.ixdavio.common.at3d.model.ATModelUtils;
import com.ixdavio.common.math.ATBox3D;
import com.ixdavio.common.math.ATPoint3D;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric: a JNI library binds to one class loader per JVM, the sandbox's in the other tests.
// Needs -Djava.library.path=<folder of libatnative.so>.
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	private static void assertPoint(double x, double y, double z, ATPoint3D p) {
		assertEquals(x, p._x, 1e-5);
		assertEquals(y, p._y, 1e-5);
		assertEquals(z, p._z, 1e-5);
	}

	@Test
	public void boxEntityIsBoundedByItsCentreAndSizes() {
		// centre (1, 2, 3), turned 90 degrees about z; length 4, width 2, height 6
		float[] f = { 1, 2, 3, 0, 0, 90, 4, 2, 6 };
		ATModelRawData amd = ATModelUtils.buildNativeModelEntity("box", 10, 0, f, null, null);
		ATBox3D box = amd.getRenderData().get(0).getBoundingBox();
		assertPoint(0, 0, 0, box.getMinCorner());
		assertPoint(2, 4, 6, box.getMaxCorner());

		// the editors' modify call replaces the arrays of the same entity
		int nid = amd.getNativeEntityID();
		float[] g = { 0, 0, 0, 0, 0, 0, 2, 2, 2 };
		assertNull(ATModelUtils.buildNativeModelEntity("box", nid, 1, g, null, null));
		assertArrayEquals(g, (float[]) NativeBridge.instance().doGetEntityNativeDefinition(nid)[0], 0f);
		amd.updateBoundingBoxByNative();
		box = amd.getRenderData().get(0).getBoundingBox();
		assertPoint(-1, -1, -1, box.getMinCorner());
		assertPoint(1, 1, 1, box.getMaxCorner());
	}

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
}
