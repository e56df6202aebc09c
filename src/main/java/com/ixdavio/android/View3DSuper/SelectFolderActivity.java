/*
 * Lets the user browse folders and pick a destination, then moves the files held in
 * AppRunTimeManager's selection into it. The list holds only the subfolders of _currentFolder plus
 * a parent entry at the top. A row named ".." navigates, any other row is marked alone, and the
 * explore button enters the marked folder. As in file selection, _items is the adapter's backing
 * list and is cleared and refilled in place. The select button refuses the folder ATAppDataManager
 * reports as current; otherwise it moves the files, clears the selection and finishes with
 * RESULT_OK.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.util.AlgorithmUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectFolderActivity extends ATListActivity implements OnClickListener, OnTouchListener {

	private Button _btnCancel;
	private Button  _btnExplore;
	private Button  _btnSelect;
	private ATFileListAdapter _adapter;
	private File _currentFolder = null;
	
	ProgressDialog _progressDialog = null;

	
	/**
	 * Backing list passed to the adapter; it must be refilled in place rather than reassigned,
	 * because getView reads this field while the adapter counts the list it was given.
	 */
	private List<ATFileInfo> _items = null;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_folder_panel);
		
		
		// The same current folder is read again in doSelectFileAction, so a move into it can be
		// refused.
		_currentFolder = ATAppDataManager.instance().getCurrentFolder();
		List<ATFileInfo> items = getFileList();
		// Created before the adapter below, which keeps this list as its data.
		_items = new ArrayList<ATFileInfo>();
		if(items != null){
			_items.addAll(items);
		}		
		
		// now create and set our ListAdapter
		_adapter = new ATFileListAdapter(this);
		setListAdapter(_adapter);
		
		_btnExplore  = (Button)findViewById(R.id.btn_explore);
		_btnExplore.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				doExploreFileAction();

			}

		});
		
		_btnSelect  = (Button)findViewById(R.id.btn_select);
		_btnSelect.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				doSelectFileAction();

			}

		});
		
		
		_btnCancel  = (Button)findViewById(R.id.btn_cancel);
		_btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

		});

	}
	
	/**
	 * Explore makes the first marked row's file the browsed folder and reloads; ATAppDataManager's
	 * current folder is left unchanged.
	 */
	private void doExploreFileAction() {
		List<ATFileInfo> items = getSelectedFiles();
		if(items != null && items.size() > 0) { 
			ATFileInfo fileInfo = items.get(0);
			_currentFolder = fileInfo.getFile();
			refreshFileList();
			
		} else {
			ATDroidUIHelper.showAlert(this, "Error", "Sorry, no folder was selected!");
		}
		
	}
	
	private void doSelectFileAction() {
		List<ATFileInfo> items = getSelectedFiles();
		if(items != null && items.size() > 0) { 
			ATFileInfo fileInfo = items.get(0);
			
			//Check the folder again if it's the same folder, then the alert Message to user
			File currentFolder = ATAppDataManager.instance().getCurrentFolder();
			String currentPath = currentFolder.getAbsolutePath();
			String selectPath = fileInfo.getPath();
			
			if(selectPath.equalsIgnoreCase(currentPath)) {
				ATDroidUIHelper.showAlert(this, "Error", "Sorry, you can't move files to the same folder!");
			} else {
				// The files come from AppRunTimeManager's selection; the selection is set to null
				// after the move so the same files are not moved again.
				List<ATFileInfo> filesToMove = AppRunTimeManager.instance().getAllSelectedFiles();
				ATFileUtil.moveFilesToFolder(filesToMove, selectPath);
				
				AppRunTimeManager.instance().setSelectedFiles(null);
				
				// The info alert is shown just before finish(), on the same path that returns
				// RESULT_OK.
				ATDroidUIHelper.showAlert(this, "Info", "The files were moved to the selected folder sucessfully!");
				
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			ATDroidUIHelper.showAlert(this, "Error", "Sorry, no folder was selected!");
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every resume, including the first one after onCreate, so folders created or
		// removed meanwhile appear.
		refreshFileList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != RESULT_CANCELED) {
			//Refresh the list;
			refreshFileList();
		}
	}
	
	private List<ATFileInfo> getFileList() {

		// Only folders are listed; sorting happens only with two or more entries, and names or
		// timestamps are kept in dataList at the same index as their entry in sortedList so
		// sortArrayByKeys moves both together.
		List<ATFileInfo> rnt = ATFileUtil.getAllFolderInfoInDirectory(_currentFolder);
		if(rnt != null && rnt.size() > 1) {
			int sortType = ATAppDataManager.instance().getSortingType();
			boolean sortAscending = ATAppDataManager.instance().isSortingAscending();
			
			List<Object> sortedList = new ArrayList<Object>();
			// 1: sort by name, 0: sort by time
			if(sortType == ATAppDataManager.LIST_SORTING_TYPE_NAME){
				List<Comparable> dataList = new ArrayList<Comparable>();
				for(int i = 0; i<rnt.size(); i++ ) {
					dataList.add(new String(rnt.get(i).getName()));
					sortedList.add(rnt.get(i));
				}
				
				AlgorithmUtil.sortArrayByKeys(dataList, sortedList, sortAscending);

			} else if(sortType == ATAppDataManager.LIST_SORTING_TYPE_TIME){
				List<Comparable> dataList = new ArrayList<Comparable>();
				for(int i = 0; i<rnt.size(); i++ ) {
					dataList.add(new Long(rnt.get(i).getTimestamp()));
					sortedList.add(rnt.get(i));
				}
				
				// For timestamps the ascending setting is passed inverted, so time order runs
				// opposite to name order under the same setting.
				AlgorithmUtil.sortArrayByKeys(dataList, sortedList, !sortAscending);
			}
			
			// An unknown sort type leaves sortedList empty, so the listing order is kept.
			if(sortedList.size() > 0) {
				rnt = new ArrayList<ATFileInfo>();
				for(int i =0; i<sortedList.size(); i++) {
					rnt.add((ATFileInfo)sortedList.get(i));
				}
			}
		}
	
		
		// Inserted after sorting so the parent entry is always first; null is returned only when
		// the listing is null and there is no parent.
		ATFileInfo parentInfo = ATFileUtil.getParentDirectoryInfo(_currentFolder);
		if(parentInfo != null) {
			if(rnt == null) {
				rnt = new ArrayList<ATFileInfo>();
			}
			rnt.add(0, parentInfo);
		}
		
		return rnt;
	}
	
	private void refreshFileList() {
		
		List<ATFileInfo> items = getFileList();
		// Clearing before the null check means an empty or null listing shows no rows instead of
		// stale ones.
		_items.clear();
		
		if(items != null && items.size() > 0) {
			_items.addAll(items);
		}
		
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns null, not an empty list, when no row has a status above 0; both button actions test
	 * for that.
	 */
	private List<ATFileInfo> getSelectedFiles() {
		List<ATFileInfo> rnt = new ArrayList<ATFileInfo>();
		for(int i=0; i<_items.size(); i++) {
			
			if(_items.get(i).getStatus() > 0) {
				rnt.add(_items.get(i));
			}
		}
			
		if(rnt.size() <= 0) {
			rnt = null;
		}
		
		return rnt;
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		ATFileInfo currentSelected = _items.get(position);
		
		// Every row not named ".." (any case) toggles, folders included, because folders are what
		// is picked here; only a folder named ".." navigates to its file. Toggling clears all
		// other marks, so at most one folder is marked for explore or select.
		if(!currentSelected.isFolder() || (!currentSelected.getName().equalsIgnoreCase(".."))) {
			currentSelected.flipStatus();
			
			for(int i=0; i<_items.size(); i++) {
				if(i != position) {
					_items.get(i).resetStatus();
				}
			}
		
			_adapter.notifyDataSetChanged();
		} else {
			_currentFolder = currentSelected.getFile();
			refreshFileList();
		}

	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	

	public void onClick(View v) {

	}

	class ATFileListAdapter extends ArrayAdapter {
		Activity context;

		ATFileListAdapter(Activity context) {
			super(context, R.layout.row, _items);
			this.context = context;
		}

		public void refreshModel() {
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated each call and convertView is ignored; the icon shows only
			// whether the row is marked, since every listed entry is a folder.
			View row = inflater.inflate(R.layout.row, null);

			TextView label = (TextView) row.findViewById(R.id.label);

			label.setText(_items.get(position).getName());

			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			ATFileInfo current = _items.get(position);

			if (current.getStatus() > 0) {
				icon.setImageResource(R.drawable.icon_selected);
			} else {
				icon.setImageResource(R.drawable.icon_folder);
			}  

			return row;
		}
	}


}
