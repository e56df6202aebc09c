/*
 * Builds a dialog from the dialog_new_folder layout that asks for a folder name, optionally
 * prefilled, and reports the result to one listener. The OK button hands back the typed text with
 * option code 2. The Cancel button and cancelling the dialog both end in the listener's onCancel.
 * Construct it, then call show(); getDialog exposes the underlying AlertDialog.
 */
package com.ixdavio.android.View3DSuper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixdavio.android.View3DSuper.R;

public class ATNewFolderDialog {
	final onNewFolderListener _listener;
	final AlertDialog _dialog;
	
	public interface onNewFolderListener {
		void onOk(ATNewFolderDialog dialog, int option, String name);
		void onCancel(ATNewFolderDialog dialog);
	}
	
	public ATNewFolderDialog(Context context, String dirName, onNewFolderListener l) {
		_listener = l;
	     LayoutInflater factory = LayoutInflater.from(context);
		 final View textEntryView = factory.inflate(R.layout.dialog_new_folder, null);
		 final EditText nameInput = (EditText)textEntryView.findViewById(R.id.name_input);
		 // A null dirName leaves the field with whatever text the layout gives it.
		 if(dirName != null) {
			 nameInput.setText(dirName);
		 }
		 _dialog = new AlertDialog.Builder(context).
		 setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if(_listener != null) {
					String name = nameInput.getText().toString();
					// The option is fixed at 2, the same code the unzip dialog sends along with a
					// typed name.
					_listener.onOk(ATNewFolderDialog.this, 2, name);
				}
			}
		 }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener () {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(_listener != null) {
						_listener.onCancel(ATNewFolderDialog.this);
					}
				}
		 }).setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(_listener != null) {
						_listener.onCancel(ATNewFolderDialog.this);
					}
				}
		 }).create();
		 _dialog.setView(textEntryView, 0, 0, 0, 0);;
	}

	public void show() {
		_dialog.show();
	}
	
	public AlertDialog getDialog() {
		return _dialog;
	}
	
}
