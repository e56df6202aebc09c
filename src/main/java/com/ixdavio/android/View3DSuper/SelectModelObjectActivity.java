/*
 * Lists the scene graph's model entities and runs options-menu actions on the selected one:
 * modify, recolor, retexture, delete, create new and remove texture. Entities come from the scene
 * graph held by AppRunTimeManager, each wrapped in an ATSelectionWrapper in _items, the same list
 * the adapter renders. refreshDataList therefore refills that list in place and then notifies the
 * adapter. onResume rebuilds the wrappers from the scene, so selection flags held in the old
 * wrappers no longer count. Retexturing happens in two steps: the menu opens an image picker with
 * request code 100, and onActivityResult loads the image, registers it as a texture and assigns it
 * to the selection.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.android.ATDroidImageUtil;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.at3d.ATSceneGraph;
import com.ixdavio.common.at3d.model.ATModelEntity;
import com.ixdavio.common.type.ATSelectionWrapper;
import com.ixdavio.common.util.ATColorUtil;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SelectModelObjectActivity extends ATListActivity implements
		View.OnClickListener, View.OnTouchListener {

	private static final int MENU_ITEM_ID_MODIFY = 1;

	private static final int MENU_ITEM_ID_COLOR = 2;

	private static final int MENU_ITEM_ID_TEXTURE = 3;

	private static final int MENU_ITEM_ID_DELETE = 4;

	private static final int MENU_ITEM_ID_NEW = 5;
	
	private static final int MENU_ITEM_ID_REMOVE_TEXTURE = 6;


	private ATListAdapter _adapter;

	ProgressDialog _progressDialog = null;

	private Button _btnModify;

	private Button _btnDelete;

	/**
	 * Backing list for the adapter, passed to its constructor; it must be cleared and refilled,
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private List<ATSelectionWrapper<ATModelEntity>> _items = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_model_object_panel);

		List<ATSelectionWrapper<ATModelEntity>> items = getDataList();
		// _items must exist before the adapter is built below, since the adapter hands it to its
		// superclass; getDataList returns null for an empty scene, so the null check leaves an
		// empty list.
		_items = new ArrayList<ATSelectionWrapper<ATModelEntity>>();
		if (items != null) {
			_items.addAll(items);
		}

		_adapter = new ATListAdapter(this);
		setListAdapter(_adapter);
	}
	
	private void doModifyAction() {
		List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
		if (selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error",
					"Sorry, no object was selected!");
			return;
		}
		// Only the first selected entity is edited, and it is identified to the edit screen by its
		// entity ID under "ENTITY_ID".
		ATModelEntity entity = selected.get(0).getRealData();
		Intent intent = new Intent(getApplicationContext(),
				EditModify3DObjectActivity.class);
		intent.putExtra("ENTITY_ID", entity.getEntityID());
		startActivity(intent);
	}
	
	private void doChangeColorAction() {
		final List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
		if (selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error",
					"Sorry, no object was selected!");
			return;
		}
		
		// The picker opens on the first selected entity's packed int color.
		int syscolor = selected.get(0).getRealData().getColor();
		

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, syscolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// color is the color selected by the user.
				float[] frgb = new float[3];
				// The picked packed color is split into three float components, which are then
				// applied to every selected entity; cancelling changes nothing.
				ATColorUtil.getFloatRGB(color, frgb);
				for (int i =0; i < selected.size(); i++) {
					selected.get(i).getRealData().setColor(frgb[0], frgb[1], frgb[2]);
				}
				ATDroidUIHelper.showAlert(SelectModelObjectActivity.this, "Info",
				"The operation was finished successfully!");
				
				
			}

			public void onCancel(AmbilWarnaDialog dialog) {
				// cancel was selected by the user
			}
		});

		dialog.show();

		
	}
	
	private void doChangeTextureAction() {
		List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
		if (selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error",
					"Sorry, no object was selected!");
			return;
		}
		
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 100 must match the check in onActivityResult; the selection is not passed
		// along but read again from _items when the result arrives.
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				100);

		
	}

	
	private void doCreateNewAction() {
		Intent intent = new Intent(this,
				SelectObjectTypeActivity.class);
		startActivity(intent);
	}
	
	private void doRemoveTextureAction() {
		final List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
		if (selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error",
					"Sorry, no object was selected!");
			return;
		}
		for (int i =0; i < selected.size(); i++) {
			// Every selected entity, not only the first, gets -1 as its texture ID.
			selected.get(i).getRealData().setTextureID(-1);
		}
		ATDroidUIHelper.showAlert(this, "Info",
		"The operation was finished successfully!");
		
	}


	private void doDeleteAction() {
		List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
		
		if (selected == null || selected.size() <= 0) {
			ATDroidUIHelper.showAlert(this, "Error",
					"Sorry, no object was selected!");
			return;
		}
		
		ATSceneGraph scene = AppRunTimeManager.instance().getSceneGraph();
		// Only the first selected entity is deleted; the refresh then rebuilds the wrappers from
		// the scene so its row disappears.
		scene.deleteModelEntity(selected.get(0).getRealData());
		
		this.refreshDataList();
	}

	@Override
	protected void onResume() {

		super.onResume();
		refreshDataList();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not cancelled refreshes the list at the end, even when it is not the
		// picker's; the early returns inside skip that refresh.
		if (resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK && requestCode == 100) {
				Uri selectedImage = data.getData();
				// The MediaStore DATA column turns the content URI into a file path; with no row
				// or no such column the path stays null.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null)
					return;
				boolean hasRow = cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();

				// The image is loaded with 512 passed as the size limit; no path or a null bitmap
				// ends the action with no change.
				Bitmap image = filePath == null ? null : ATDroidImageUtil.loadImageFromFileWithMaxLimit(filePath, 512);
				if (image == null) return;
				
				// The selection is still intact here because onActivityResult runs before onResume
				// rebuilds the wrappers, unless the screen was recreated while the picker was open.
				// It is checked before the image becomes a texture that nothing would use.
				List<ATSelectionWrapper<ATModelEntity>> selected = getSelectedFiles();
				if (selected == null || selected.size() <= 0) {
					ATDroidUIHelper.showAlert(this, "Error",
							"Sorry, no object was selected!");
					return;
				}

				ATSceneGraph scene = AppRunTimeManager.instance().getSceneGraph();
				
				// The bitmap is registered with the scene graph, and the returned ID is what each
				// selected entity stores as its texture.
				int appID = scene.addTextureReturnAppID(image);
				
				for(int i =0; i < selected.size(); i++) {
					selected.get(i).getRealData().setTextureID(appID);
				}
				ATDroidUIHelper.showAlert(SelectModelObjectActivity.this, "Info",
				"The operation was finished successfully!");

			}
			this.refreshDataList();
		}
	}

	/*
	 * Wraps the scene's model entities, newest first.
	 */
	private List<ATSelectionWrapper<ATModelEntity>> getDataList() {

		// Returns null rather than an empty list when the scene has no entities; the reverse loop
		// turns scene order [a, b, c] into [c, b, a].
		ATSceneGraph scene = AppRunTimeManager.instance().getSceneGraph();
		List<ATModelEntity> modelData = scene.getModelData();
		
		List<ATSelectionWrapper<ATModelEntity>> rnt = null;
		if (modelData != null && modelData.size() > 0) {
			rnt = new ArrayList<ATSelectionWrapper<ATModelEntity>>();
			for (int i = modelData.size() -1 ; i >= 0 ; i--) {
				ATSelectionWrapper<ATModelEntity> sw = new ATSelectionWrapper<ATModelEntity>(
						modelData.get(i));
				rnt.add(sw);
			}
		}
		return rnt;
	}

	// pull data from the scene graph and refresh the view
	private void refreshDataList() {
		List<ATSelectionWrapper<ATModelEntity>> items = getDataList();
		// Clearing and refilling keeps the same list object the adapter was built with.
		_items.clear();
		if (items != null && items.size() > 0) {
			_items.addAll(items);
		}
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Collects selected wrappers in list order and returns null instead of an empty list, which is
	 * why every caller checks both null and size.
	 */
	private List<ATSelectionWrapper<ATModelEntity>> getSelectedFiles() {
		List<ATSelectionWrapper<ATModelEntity>> rnt = new ArrayList<ATSelectionWrapper<ATModelEntity>>();
		for (int i = 0; i < _items.size(); i++) {
			if (_items.get(i).isSelected()) {
				rnt.add(_items.get(i));
			}
		}
		if (rnt.size() <= 0) {
			rnt = null;
		}
		return rnt;
	}

	// when some item of the list is selected.
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		ATSelectionWrapper<ATModelEntity> item = _items.get(position);
		// The tapped row flips its state and every other row is reset, so at most one row is
		// selected; tapping the selected row again unselects it.
		item.flipSelectedStatus();
		// reset others
		for (int i = 0; i < _items.size(); i++) {
			if (i != position) {
				_items.get(i).resetSelected();
			}
		}
		_adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	/**
	 * getView reads _items directly and inflates a fresh row on every call.
	 */
	class ATListAdapter extends ArrayAdapter {

		Activity context;

		ATListAdapter(Activity context) {
			super(context, R.layout.row, _items);
			this.context = context;
		}

		public void refreshModel() {

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View row = inflater.inflate(R.layout.row, null);

			ATSelectionWrapper<ATModelEntity> item = _items.get(position);

			TextView label = (TextView) row.findViewById(R.id.label);
			ATModelEntity entity = item.getRealData();
			// The label is the type name, plus " : name" when a name is set; type "Cube" with name
			// "box1" shows "Cube : box1".
			String displayName = entity.getTypeName();
			if (entity.getName() != null) {
				displayName = displayName + " : " + entity.getName();
			}
			label.setText(displayName);

			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			boolean isSelected = item.isSelected();
			if (isSelected) {
				icon.setImageResource(R.drawable.icon_selected);
			} else {
				icon.setImageResource(R.drawable.icon_part);
			}

			return (row);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * All items share group Menu.FIRST and are ordered upward from Menu.FIRST; their IDs are
	 * dispatched in onOptionsItemSelected, and Remove Texture has no icon.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// groupId, itemId, order, title
		menu.add(Menu.FIRST, MENU_ITEM_ID_MODIFY, Menu.FIRST, "Modify")
				.setIcon(android.R.drawable.ic_menu_edit);
		menu.add(Menu.FIRST, MENU_ITEM_ID_COLOR, Menu.FIRST+1, "Color")
				.setIcon(R.drawable.icon_color);
		menu.add(Menu.FIRST, MENU_ITEM_ID_TEXTURE, Menu.FIRST+2, "Texture")
				.setIcon(R.drawable.icon_image);
		menu.add(Menu.FIRST, MENU_ITEM_ID_DELETE, Menu.FIRST+3, "Delete")
				.setIcon(R.drawable.icon_trash);		
		menu.add(Menu.FIRST, MENU_ITEM_ID_NEW, Menu.FIRST+4, "New")
				.setIcon(R.drawable.icon_3d);
		
		
		menu.add(Menu.FIRST, MENU_ITEM_ID_REMOVE_TEXTURE, Menu.FIRST+5, "Remove Texture");
		
				
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// IDs not listed here fall through and are only passed to the superclass.
		switch (item.getItemId()) {
		case MENU_ITEM_ID_MODIFY:
			doModifyAction();
			break;
		case MENU_ITEM_ID_COLOR:
			doChangeColorAction();
			break;
		case MENU_ITEM_ID_TEXTURE:
			doChangeTextureAction();
			break;
		case MENU_ITEM_ID_DELETE:
			doDeleteAction();
			break;
		case MENU_ITEM_ID_NEW:
			doCreateNewAction();
			break;
		case MENU_ITEM_ID_REMOVE_TEXTURE:
			doRemoveTextureAction();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
