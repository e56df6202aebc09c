/*
 * Shows a titled prompt around an EditText filled with the default text, with OK and Cancel
 * buttons that each hand the field's current text to their own listener. The field comes from
 * createInput, which subclasses replace to change the field while doShow stays the same.
 */
package com.ixdavio.common.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A prompt with one text field, OK and Cancel. Each button passes the field's text to its
 * listener; either listener may be null.
 */
public class ATSingleTextInputWithTwoBtnAlert {
	private String _title;
	private String _prompt;
	private String _defText;
	private IATTextInputEventListener _okListener;
	private IATTextInputEventListener _cancelListener;

	public ATSingleTextInputWithTwoBtnAlert(String title, String prompt,
			String defText, IATTextInputEventListener okListener,
			IATTextInputEventListener cancelListener) {
		_title = title;
		_prompt = prompt;
		_defText = defText;
		_okListener = okListener;
		_cancelListener = cancelListener;
	}

	/**
	 * Hook called once for each doShow; an override must return a new field, because doShow sets
	 * its text and places it in the dialog.
	 */
	protected EditText createInput(Context context) {
		EditText input = new EditText(context);
		input.setSingleLine(true);
		return input;
	}

	public void doShow(Context context) {
		// Final so that both button callbacks read the field's text at the moment they are
		// pressed, not when the dialog was built.
		final EditText input = createInput(context);
		input.setText(_defText);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(_title);
		builder.setMessage(_prompt);
		builder.setView(input);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_okListener != null) {
					_okListener.doEventAction(input.getText().toString());
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_cancelListener != null) {
					// Cancel passes the text too, so a cancel listener can still see what was
					// typed.
					_cancelListener.doEventAction(input.getText().toString());
				}
			}
		});
		builder.show();
	}
}
