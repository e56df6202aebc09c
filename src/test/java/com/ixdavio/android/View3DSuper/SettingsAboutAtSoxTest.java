/*
 * Tests the Settings and About items of the file list's menu and the web panel activity. Settings
 * are saved through the screen's buttons and checked in three places: the list's title after a
 * resume and after a fresh start, the selection held by AppRunTimeManager, and the title stored in
 * ATAppDataManager. The About page's WebView data is compared with the raw resource. The web panel
 * is built directly and its loaded URL is checked.
 */
package com.ixdavio.android.View3DSuper;

import static com.ixdavio.android.View3DSuper.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The settings and about screens of the file list's menu, and the web panel (started by its intent only). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutAtSoxTest {

	@Test
	public void savedSettingsGiveTheTitleAndMultipleSelection() throws Exception {
		// Two files are needed so that a second row click can show whether multiple selection is
		// on.
		appFile("a.txt", new byte[1]);
		appFile("b.txt", new byte[1]);
		FileListPanelActivity list = startApp();
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_SETTINGS);
		Activity settings = next(list);
		((EditText) settings.findViewById(R.id.app_title)).setText("My Models");
		((CheckBox) settings.findViewById(R.id.multipleSelection)).setChecked(true);
		settings.findViewById(R.id.btn_submit).performClick();
		// The title is expected to be applied when the list resumes, so the return from Settings
		// is simulated by resuming the list by hand.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list); // back from Settings
		assertEquals("My Models", list.getTitle().toString());
		// Starting the app again shows that the title was persisted and not only held by the open
		// screen.
		list = startApp();
		assertEquals("My Models", list.getTitle().toString());
		clickRow(list, "a.txt");
		clickRow(list, "b.txt");
		// Both clicked rows stay selected, which is what the saved multiple-selection box allows.
		assertEquals(2, AppRunTimeManager.instance().getAllSelectedFiles().size());
		// Reset empties the title, and a Save after it keeps none
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_SETTINGS);
		settings = next(list);
		settings.findViewById(R.id.btn_reset).performClick();
		assertEquals("", ((EditText) settings.findViewById(R.id.app_title)).getText().toString());
		settings.findViewById(R.id.btn_submit).performClick();
		// After a reset and a save, the stored title is null, not an empty string.
		assertNull(ATAppDataManager.instance().getAppTitle());
	}

	@Test
	public void aboutShowsTheAboutPage() throws Exception {
		FileListPanelActivity list = startApp();
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_ABOUT);
		Activity about = next(list);
		InputStream raw = about.getResources().openRawResource(R.raw.about_info);
		// With the \A delimiter, Scanner returns the whole stream as a single token, so page is
		// the full file.
		String page = new Scanner(raw, "UTF-8").useDelimiter("\\A").next();
		assertEquals(page, shadowOf((WebView) about.findViewById(R.id.file_view)).getLastLoadData().data);
	}

	@Test
	public void webPanelLoadsItsPage() {
		// Nothing in the app starts this screen; it is built from its own intent.
		Activity panel = Robolectric.buildActivity(AtSoxPanelActivity.class).setup().get();
		// Only the scheme is checked; the page's exact address is not part of the test.
		assertTrue(shadowOf((WebView) panel.findViewById(R.id.web_atsox)).getLastLoadedUrl().startsWith("http"));
	}
}
