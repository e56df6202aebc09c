/*
 * Checks that the settings store seeds default values on a first initDB, and that saved values,
 * among them the background the 3D viewer's menu chooses, come back when initDB runs again as it
 * would on a restart.
 */
package com.ixdavio.android.View3DSuper.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixdavio.android.View3DSuper.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ATAppDataManagerTest {

	@Test
	public void initDBGivesSeededSettingsAndKeepsSavedOnes() {
		Context ctx = RuntimeEnvironment.getApplication();
		ATAppDataManager dm = ATAppDataManager.instance();
		dm.initDB(ctx);
		// the defaults the settings screens' reset buttons set
		assertEquals(50, dm.getLightIntensity());
		assertEquals(1, dm.getUseOrthoView());
		assertEquals(10, dm.getDrawingLineWidth());
		assertEquals(0.7f, dm.getRenderingColorRed(), 1e-6);

		dm.setLightIntensity(80);
		dm.setAppTitle("My Models");
		dm.saveUserPreferences();
		// Changed after saving, so the 80 read back must come from the stored copy initDB reloads,
		// not from memory.
		dm.setLightIntensity(5);
		dm.initDB(ctx);
		assertEquals(80, dm.getLightIntensity());
		assertEquals("My Models", dm.getAppTitle());
	}

	@Test
	public void transparentBackgroundChosenInTheViewerIsKeptAfterARestart() throws Exception {
		AppTestSupport.appFile("t.stl", "solid t\nendsolid t\n".getBytes());
		android.app.Activity viewer = AppTestSupport.open(AppTestSupport.startApp(), "t.stl");
		AppTestSupport.clickMenu(viewer, 12); // ViewFileActivity.MENU_ITEM_ID_REMOVE_BG
		// Running initDB again stands in for a restart; the stored background type must then read
		// 1.
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		assertEquals(1, ATAppDataManager.instance().getView3DBGType());
	}
}
