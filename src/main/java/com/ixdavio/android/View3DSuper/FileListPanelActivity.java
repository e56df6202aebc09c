/*
 * Lists the files of ATAppDataManager's current folder and runs file actions on the rows the user
 * marks. Each refresh rebuilds the shared _items list through getFileList. updateSelection then
 * hands the marked rows to AppRunTimeManager, and the menu actions and the screens they start read
 * them back through getAllSelectedFiles. Tapping a folder row changes the current folder and
 * relists; tapping a file row flips its status and, unless multiple selection is on, clears every
 * other row. The new-folder, unzip and delete actions, onResume, and non-cancelled results from
 * started screens all end in refreshFileList, so the list and the selection stay in step.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.android.View3DSuper.dialog.ATNewFolderDialog;
import com.ixdavio.android.View3DSuper.dialog.ATUnzipDialog;
import com.ixdavio.common.android.ATDroidIOUtils;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.android.dialog.IATButtonEventListener;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.file.ATUnZip;
import com.ixdavio.common.util.AlgorithmUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: lists the current folder, keeps AppRunTimeManager's selection in step with the
 * selected rows and runs the file actions of the options menu.
 */
public class FileListPanelActivity extends ATListActivity {

	/**
	 * Item ids, also passed as each item's order in onCreateOptionsMenu, so the menu shows the
	 * items in this numeric order; onOptionsItemSelected switches on the same values.
	 */
	protected static final int MENU_ITEM_ID_OPEN = 1;
	protected static final int MENU_ITEM_ID_OPEN_AS_TEXT = 2;
	protected static final int MENU_ITEM_ID_OPEN_AS_BINARY = 3;
	protected static final int MENU_ITEM_ID_SORT_BY_NAME = 4;
	protected static final int MENU_ITEM_ID_SORT_BY_TIME = 5;
	protected static final int MENU_ITEM_ID_NEW_FOLDER = 6;
	protected static final int MENU_ITEM_ID_UNZIP = 7;
	protected static final int MENU_ITEM_ID_MOVE = 8;
	protected static final int MENU_ITEM_ID_DELETE = 9;
	protected static final int MENU_ITEM_ID_EDIT_TEXT = 10;
	protected static final int MENU_ITEM_ID_SETTINGS = 11;
	protected static final int MENU_ITEM_ID_ABOUT = 12;

	/**
	 * Built in onCreate on top of _items, so it must exist before the first refreshFileList in
	 * onResume.
	 */
	private ATFileListAdapter _adapter;

	/** Backing list shared with _adapter; refreshes refill this same instance. */
	private List<ATFileInfo> _items = new ArrayList<ATFileInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelistpanel);

		_adapter = new ATFileListAdapter(this);
		setListAdapter(_adapter);

		Button btnDownload = (Button)findViewById(R.id.btn_download);
		btnDownload.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Inside the download folder the button goes back to the app's folder, elsewhere
				// to the download folder.
				File download = ATDroidIOUtils.getDownloadsDirectory();
				String current = ATAppDataManager.instance().getCurrentFolder().getAbsolutePath();
				// Both paths get a trailing separator so that a sibling such as /a/Download2 does
				// not count as inside /a/Download, while /a/Download itself does; a null downloads
				// directory counts as outside.
				boolean inDownload = download != null && (current + File.separator).startsWith(download.getAbsolutePath() + File.separator);
				ATAppDataManager.instance().setFolderType(inDownload ? ATAppDataManager.FOLDER_TYPE_IXDAVIO : ATAppDataManager.FOLDER_TYPE_DOWNLOADS);
				refreshFileList();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relisting on every resume shows the folder as it is now, including after screens started
		// here return.
		refreshFileList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result but RESULT_CANCELED relists; the request code is not checked, since
		// startScreen always passes 0.
		if (resultCode != RESULT_CANCELED) {
			refreshFileList();
		}
	}

	/**
	 * Lists the current folder sorted as SelectFileActivity sorts, with ".." first. Files in
	 * AppRunTimeManager's selection come out selected.
	 */
	private List<ATFileInfo> getFileList() {
		File folder = ATAppDataManager.instance().getCurrentFolder();
		List<ATFileInfo> rnt = ATFileUtil.getAllFileInfoInDirectory(folder);
		// A null listing is treated as an empty folder, so at most the ".." row shows.
		if(rnt == null) {
			rnt = new ArrayList<ATFileInfo>();
		}

		// 1: sort by name, 0: sort by time; time keys get the inverted flag.
		int sortType = ATAppDataManager.instance().getSortingType();
		boolean sortAscending = ATAppDataManager.instance().isSortingAscending();
		// Lists of zero or one entry, and any other sort type, keep the order the listing came in.
		if(rnt.size() > 1 && (sortType == ATAppDataManager.LIST_SORTING_TYPE_TIME || sortType == ATAppDataManager.LIST_SORTING_TYPE_NAME)) {
			List<Comparable> keys = new ArrayList<Comparable>();
			// keys is built in rnt's order with one key per entry, so it lines up index for index
			// with sortedList.
			List<Object> sortedList = new ArrayList<Object>(rnt);
			for(ATFileInfo fi : rnt) {
				// Timestamps are boxed as Long so that name and time keys can share one Comparable
				// list.
				keys.add(sortType == ATAppDataManager.LIST_SORTING_TYPE_NAME ? (Comparable)fi.getName() : (Comparable)Long.valueOf(fi.getTimestamp()));
			}
			// With isSortingAscending true, name keys go in with true and time keys with false.
			AlgorithmUtil.sortArrayByKeys(keys, sortedList, sortType == ATAppDataManager.LIST_SORTING_TYPE_NAME ? sortAscending : !sortAscending);
			// rnt is refilled in place from the sorted copy, casting each element back from
			// Object.
			rnt.clear();
			for(Object o : sortedList) {
				rnt.add((ATFileInfo)o);
			}
		}

		// Rows are matched to the stored selection by path, not by object identity; folder rows
		// are never marked even when their path is in the selection.
		List<ATFileInfo> selected = AppRunTimeManager.instance().getAllSelectedFiles();
		if(selected != null) {
			for(ATFileInfo fi : rnt) {
				for(ATFileInfo sel : selected) {
					if(!fi.isFolder() && fi.getPath().equals(sel.getPath())) {
						// Status 1 is what getStatus() > 0 in updateSelection and getView read as
						// selected.
						fi.setStatus(1);
					}
				}
			}
		}

		// Added after sorting and marking, so ".." always stays first and is never marked; when
		// getParentDirectoryInfo returns null there is no such row.
		ATFileInfo parentInfo = ATFileUtil.getParentDirectoryInfo(folder);
		if(parentInfo != null) {
			rnt.add(0, parentInfo);
		}

		return rnt;
	}

	/**
	 * Relists the folder; the selection then holds only the selected rows shown.
	 */
	private void refreshFileList() {
		_items.clear();
		_items.addAll(getFileList());
		// Must follow the refill so the selection is rebuilt from the new rows only; after opening
		// another folder, for example, no row matches the old paths and the selection becomes
		// null.
		updateSelection();
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Hands the selected rows to AppRunTimeManager as a new list, which getViewIntent may change
	 * in place; null when none is selected.
	 */
	private void updateSelection() {
		List<ATFileInfo> rnt = new ArrayList<ATFileInfo>();
		for(ATFileInfo fi : _items) {
			if(fi.getStatus() > 0) {
				rnt.add(fi);
			}
		}
		// An empty selection is stored as null, which getFileList and getSelectionOrAlert both
		// handle.
		AppRunTimeManager.instance().setSelectedFiles(rnt.size() > 0 ? rnt : null);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// position indexes _items directly because the adapter is backed by it, with the ".." row
		// at 0 when present.
		ATFileInfo currentSelected = _items.get(position);

		// Navigating relists, and the refresh drops the old folder's selection as a side effect.
		if(currentSelected.isFolder()) {
			ATAppDataManager.instance().setCurrentFolder(currentSelected.getFile());
			refreshFileList();
		} else {
			currentSelected.flipStatus();
			// Any value other than 1 means single selection: every other row is reset, so at most
			// one row stays marked. Flipping before the loop lets a second tap on the same row
			// unmark it.
			if(ATAppDataManager.instance().getAllowMultipleSelection() != 1) {
				for(int i=0; i<_items.size(); i++) {
					if(i != position) {
						_items.get(i).resetStatus();
					}
				}
			}
			updateSelection();
			_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the app's error alert and returns null when nothing is selected.
	 */
	private List<ATFileInfo> getSelectionOrAlert() {
		List<ATFileInfo> selected = AppRunTimeManager.instance().getAllSelectedFiles();
		// Both null and an empty list count as no selection.
		if(selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error", "Sorry, no file was selected!");
			return null;
		}
		return selected;
	}

	/**
	 * Every screen shares request code 0, which is why onActivityResult does not look at it.
	 */
	private void startScreen(Class<?> screen) {
		startActivityForResult(new Intent(this, screen), 0);
	}

	private void doNewFolderAction() {
		new ATNewFolderDialog(this, null, new ATNewFolderDialog.onNewFolderListener() {
			public void onOk(ATNewFolderDialog dialog, int option, String name) {
				// The name is resolved against the current folder at the moment OK is pressed.
				File folder = new File(ATAppDataManager.instance().getCurrentFolder(), name);
				ATFileUtil.createFolderIfNotExisted(folder.getAbsolutePath());
				refreshFileList();
			}

			public void onCancel(ATNewFolderDialog dialog) {
			}
		}).show();
	}

	/**
	 * Option 0 unzips into the current folder, 1 into a folder named after the zip, 2 into the
	 * folder typed; ATUnZip creates the target folder.
	 */
	private void doUnzipAction() {
		List<ATFileInfo> selected = getSelectionOrAlert();
		if(selected == null) {
			return;
		}
		// Only the first selected file is unzipped, even when several are selected.
		final ATFileInfo zipInfo = selected.get(0);
		if(!ATFileUtil.isZipFile(zipInfo.getPath())) {
			ATDroidUIHelper.showAlert(this, "Error", "Sorry, the selected file is not a zip file!");
			return;
		}
		// Used both as the dialog's default text and as the folder name for option 1.
		final String zipName = ATFileUtil.getFileNameWithoutExt(zipInfo.getName());
		new ATUnzipDialog(this, zipName, new ATUnzipDialog.onUnzipListener() {
			public void onOk(ATUnzipDialog dialog, int option, String name) {
				// Option 0, and any option other than 1 or 2, leaves the target as the current
				// folder itself.
				File target = ATAppDataManager.instance().getCurrentFolder();
				if(option == 1) {
					target = new File(target, zipName);
				} else if(option == 2) {
					target = new File(target, name);
				}
				ATUnZip.unzipFileToFolder(zipInfo.getPath(), target.getAbsolutePath());
				refreshFileList();
			}

			public void onCancel(ATUnzipDialog dialog) {
			}
		}).show();
	}

	private void doDeleteAction() {
		// Kept final so the Yes callback deletes this list as it is now; updateSelection stores
		// new lists rather than changing this one.
		final List<ATFileInfo> selected = getSelectionOrAlert();
		if(selected == null) {
			return;
		}
		// Nothing is deleted until Yes is pressed; the refresh then drops the deleted paths from
		// the selection.
		ATDroidUIHelper.showYesNoAlert(this, "Delete", "Delete the selected files?", new IATButtonEventListener() {
			public void doEventAction() {
				for(ATFileInfo fi : selected) {
					ATFileUtil.deleteFileByPath(fi.getPath());
				}
				refreshFileList();
			}
		}, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All items share group 1 and use their id as their order.
		menu.add(1, MENU_ITEM_ID_OPEN, MENU_ITEM_ID_OPEN, "Open").setIcon(R.drawable.icon_open);
		menu.add(1, MENU_ITEM_ID_OPEN_AS_TEXT, MENU_ITEM_ID_OPEN_AS_TEXT, "Open As Text").setIcon(R.drawable.icon_open_text);
		menu.add(1, MENU_ITEM_ID_OPEN_AS_BINARY, MENU_ITEM_ID_OPEN_AS_BINARY, "Open As Binary").setIcon(R.drawable.icon_open_binary);
		menu.add(1, MENU_ITEM_ID_SORT_BY_NAME, MENU_ITEM_ID_SORT_BY_NAME, "Sort By Name").setIcon(R.drawable.icon_sort_name);
		menu.add(1, MENU_ITEM_ID_SORT_BY_TIME, MENU_ITEM_ID_SORT_BY_TIME, "Sort By Time").setIcon(R.drawable.icon_sort_time);
		menu.add(1, MENU_ITEM_ID_NEW_FOLDER, MENU_ITEM_ID_NEW_FOLDER, "New Folder").setIcon(R.drawable.icon_folder);
		menu.add(1, MENU_ITEM_ID_UNZIP, MENU_ITEM_ID_UNZIP, "Unzip").setIcon(R.drawable.icon_zip);
		menu.add(1, MENU_ITEM_ID_MOVE, MENU_ITEM_ID_MOVE, "Move").setIcon(R.drawable.icon_download);
		menu.add(1, MENU_ITEM_ID_DELETE, MENU_ITEM_ID_DELETE, "Delete").setIcon(R.drawable.icon_trash);
		menu.add(1, MENU_ITEM_ID_EDIT_TEXT, MENU_ITEM_ID_EDIT_TEXT, "Edit Text").setIcon(R.drawable.sheet);
		menu.add(1, MENU_ITEM_ID_SETTINGS, MENU_ITEM_ID_SETTINGS, "Settings").setIcon(R.drawable.options);
		menu.add(1, MENU_ITEM_ID_ABOUT, MENU_ITEM_ID_ABOUT, "About").setIcon(R.drawable.about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ITEM_ID_OPEN:
				// With no selection the 3D viewer opens empty, as getViewIntent intends.
				AppRunTimeManager.instance().doViewAction(this, AppRunTimeManager.ACTION_MODE_VIEW_FILE_DEFAULT);
				break;
			case MENU_ITEM_ID_OPEN_AS_TEXT:
				// Text and binary views need a selection, so they alert and do nothing without
				// one.
				if(getSelectionOrAlert() != null) {
					AppRunTimeManager.instance().doViewAction(this, AppRunTimeManager.ACTION_MODE_VIEW_FILE_AS_TEXT);
				}
				break;
			case MENU_ITEM_ID_OPEN_AS_BINARY:
				if(getSelectionOrAlert() != null) {
					AppRunTimeManager.instance().doViewAction(this, AppRunTimeManager.ACTION_MODE_VIEW_FILE_AS_BINARY);
				}
				break;
			case MENU_ITEM_ID_SORT_BY_NAME:
				// The sort type is stored in ATAppDataManager, so it also governs every later
				// getFileList.
				ATAppDataManager.instance().setSortingType(ATAppDataManager.LIST_SORTING_TYPE_NAME);
				refreshFileList();
				break;
			case MENU_ITEM_ID_SORT_BY_TIME:
				ATAppDataManager.instance().setSortingType(ATAppDataManager.LIST_SORTING_TYPE_TIME);
				refreshFileList();
				break;
			case MENU_ITEM_ID_NEW_FOLDER:
				doNewFolderAction();
				break;
			case MENU_ITEM_ID_UNZIP:
				doUnzipAction();
				break;
			case MENU_ITEM_ID_MOVE:
				// SelectFolderActivity moves AppRunTimeManager's selection.
				if(getSelectionOrAlert() != null) {
					startScreen(SelectFolderActivity.class);
				}
				break;
			case MENU_ITEM_ID_DELETE:
				doDeleteAction();
				break;
			case MENU_ITEM_ID_EDIT_TEXT:
				// EditTextFileActivity starts a new file when nothing is selected.
				startScreen(EditTextFileActivity.class);
				break;
			case MENU_ITEM_ID_SETTINGS:
				startScreen(SettingsAppActivity.class);
				break;
			case MENU_ITEM_ID_ABOUT:
				startScreen(ViewAboutActivity.class);
				break;
			default:
				break;
		}
		// Every item, handled or not, also goes to the superclass, whose return value is passed
		// on.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Draws rows from _items. A new row is inflated for every position, with convertView not
	 * reused.
	 */
	class ATFileListAdapter extends ArrayAdapter {
		Activity context;

		ATFileListAdapter(Activity context) {
			// Passing _items makes the ArrayAdapter's count follow the same list that getView
			// reads.
			super(context, R.layout.row, _items);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View row = inflater.inflate(R.layout.row, null);

			ATFileInfo current = _items.get(position);
			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(current.getName());

			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			// The checks run in this order, so a selected file shows the selected icon whatever
			// its type, and folders never do.
			if (current.isFolder()) {
				icon.setImageResource(R.drawable.icon_folder);
			} else if (current.getStatus() > 0) {
				icon.setImageResource(R.drawable.icon_selected);
			} else if (ATFileUtil.isFileExtension3DTypeLongList(ATFileUtil.getFileExtension(current.getName()))) {
				icon.setImageResource(R.drawable.icon_3d);
			} else if (current.getFileType() == ATFileInfo.FILE_TYPE_IMAGE) {
				icon.setImageResource(R.drawable.icon_image);
			} else if (current.getFileType() == ATFileInfo.FILE_TYPE_ZIP) {
				icon.setImageResource(R.drawable.icon_zip);
			} else {
				icon.setImageResource(R.drawable.icon_not_selected);
			}

			return row;
		}
	}

}
