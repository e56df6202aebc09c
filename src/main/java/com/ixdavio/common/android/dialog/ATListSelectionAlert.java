/*
 * Builds and shows a titled list dialog whose picked index goes to the listener, if one was given.
 * An instance holds the title, items and listener, and each doShow call builds and shows a new
 * dialog with the given Context.
 */
package com.ixdavio.common.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled list; tapping an item closes the dialog and passes the item's index to the listener.
 */
public class ATListSelectionAlert {
	private String _title;
	private String[] _items;
	private IATSelectEventListener _selectListener;

	public ATListSelectionAlert(String title, String[] items,
			IATSelectEventListener selectListener) {
		_title = title;
		_items = items;
		_selectListener = selectListener;
	}

	public void doShow(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(_title);
		builder.setItems(_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_selectListener != null) {
					// which is the tapped item's index into _items.
					_selectListener.doEventAction(which);
				}
			}
		});
		builder.show();
	}
}
