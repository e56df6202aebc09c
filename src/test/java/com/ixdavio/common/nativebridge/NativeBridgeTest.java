package com.ixdavio.common.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdavio.common.at3d.ATSceneGraph;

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
