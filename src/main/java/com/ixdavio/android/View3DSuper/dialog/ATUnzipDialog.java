/*
 * Shows the dialog_unzip_file layout with three radio choices and a name field prefilled with
 * dirName, and maps the user's choice to an integer option for one listener. OK reports option 0
 * or 1 with a null name for the first two radio buttons, or option 2 with the typed name for the
 * third. Cancel and cancelling the dialog both call onCancel. Construct it, then call show().
 */
package com.ixdavio.android.View3DSuper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixdavio.android.View3DSuper.R;

public class ATUnzipDialog {
	final onUnzipListener _listener;
	final AlertDialog _dialog;
	
	public interface onUnzipListener {
		void onOk(ATUnzipDialog dialog, int option, String name);
		void onCancel(ATUnzipDialog dialog);
	}
	
	public ATUnzipDialog(Context context, String dirName, onUnzipListener l) {
		_listener = l;
	     LayoutInflater factory = LayoutInflater.from(context);
		 final View textEntryView = factory.inflate(R.layout.dialog_unzip_file, null);
		 final EditText nameInput = (EditText)textEntryView.findViewById(R.id.name_input);
		 // dirName is written in unconditionally, but its text only reaches the listener when the
		 // third option is checked.
		 nameInput.setText(dirName);
		 final RadioButton option1 = (RadioButton)textEntryView.findViewById(R.id.dir_option_1);
		 final RadioButton option2 = (RadioButton)textEntryView.findViewById(R.id.dir_option_2);
		 final RadioButton option3 = (RadioButton)textEntryView.findViewById(R.id.dir_option_3);
		 
		 _dialog = new AlertDialog.Builder(context).
		 setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if(_listener != null) {
					// The buttons are tested in order and the first checked one wins; if none is
					// checked, OK closes the dialog without calling the listener at all.
					if(option1.isChecked()) {
						_listener.onOk(ATUnzipDialog.this, 0, null);
					} else if(option2.isChecked()) {
						_listener.onOk(ATUnzipDialog.this, 1, null);
					} else if(option3.isChecked()) {
						String name = nameInput.getText().toString();
						_listener.onOk(ATUnzipDialog.this, 2, name);
					}
				}
			}
		 }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener () {
				public void onClick(DialogInterface dialog, int whichButton) {
					if(_listener != null) {
						_listener.onCancel(ATUnzipDialog.this);
					}
				}
		 }).setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(_listener != null) {
						_listener.onCancel(ATUnzipDialog.this);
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
