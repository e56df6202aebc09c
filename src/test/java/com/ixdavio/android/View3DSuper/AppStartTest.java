/*
 * Starts the app from its launcher intent through the splash and prints the file list's title and
 * rows to standard output. It then checks the first row and that the sample file is listed.
 */
package com.ixdavio.android.View3DSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: the launcher's splash opens the file list. README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensTheFileListWithTheSample() {
		FileListPanelActivity list = AppTestSupport.startApp();
		List<String> rows = AppTestSupport.rows(list);
		System.out.println("File list (" + list.getTitle() + "):");
		for (String row : rows) {
			System.out.println("  " + row);
		}
		// The ".." row must lead the list; sample.stl may sit anywhere in it.
		assertEquals("..", rows.get(0));
		assertTrue(rows.contains("sample.stl"));
	}
}
