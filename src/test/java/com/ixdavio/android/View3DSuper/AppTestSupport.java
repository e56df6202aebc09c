package com.ixdavio.android.View3DSuper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.at3d.ATSceneGraph;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens the way Android does and reads what they show. */
public class AppTestSupport {

	/** Starts the launcher activity from its launcher intent and lets the splash's two seconds pass. */
	public static FileListPanelActivity startApp() {
		// a device with its storage mounted, and a fresh install: the singletons outlive a test, its files do not
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ATAppDataManager.instance().initDB(RuntimeEnvironment.getApplication());
		ATAppDataManager.instance().setCurrentFolder(null);
		AppRunTimeManager.instance().setSelectedFiles(null);
		ATSceneGraph.instance().clearScene();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return (FileListPanelActivity) startFrom(null, launch);
	}

	/** A file in the app's folder (written before startApp, it is listed; the sample is then not copied). */
	public static File appFile(String name, byte[] content) throws IOException {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File file = new File(ATDroidIOUtils.getExternalIxdavioStorageDirectoryCreateIfNotExisted(), name);
		Files.write(file.toPath(), content);
		return file;
	}

	/** Selects the named row of the file list and opens it with the menu's Open. */
	public static Activity open(FileListPanelActivity list, String name) {
		clickRow(list, name);
		clickMenu(list, FileListPanelActivity.MENU_ITEM_ID_OPEN);
		return next(list);
	}

	/** Builds and resumes the activity an intent names; with from, the one that activity started. */
	public static Activity startFrom(Activity from, Intent intent) {
		if (from != null) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity started = Robolectric.buildActivity(screen, intent).setup().get();
			if (from == null && started instanceof ATAppSplash) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				return startFrom(started, null);
			}
			return started;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that from started last. */
	public static Activity next(Activity from) {
		return startFrom(from, null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickMenu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	public static String latestAlertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The names a list screen shows, in order. */
	public static List<String> rows(android.app.ListActivity list) {
		ListView view = list.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			android.view.View row = view.getAdapter().getView(i, null, view);
			names.add(((TextView) row.findViewById(R.id.label)).getText().toString());
		}
		return names;
	}

	public static void clickRow(android.app.ListActivity list, String name) {
		int i = rows(list).indexOf(name);
		list.getListView().performItemClick(null, i, i);
		idle();
	}
}
