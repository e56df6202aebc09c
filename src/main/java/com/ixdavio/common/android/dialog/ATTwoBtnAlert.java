/*
 * Shows a titled message box with Yes and No buttons that run the stored listeners. Each doShow
 * call builds a new dialog, so one instance can be shown more than once.
 */
package com.ixdavio.common.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with Yes and No buttons. Either listener may be null; the dialog closes on both.
 */
public class ATTwoBtnAlert {
	private String _title;
	private String _message;
	private IATButtonEventListener _yesListener;
	private IATButtonEventListener _noListener;

	public ATTwoBtnAlert(String title, String message,
			IATButtonEventListener yesListener, IATButtonEventListener noListener) {
		_title = title;
		_message = message;
		_yesListener = yesListener;
		_noListener = noListener;
	}

	public void doShow(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(_title);
		builder.setMessage(_message);
		// Yes is set as the positive button and No as the negative, so the platform places and
		// styles them by those roles.
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_yesListener != null) {
					_yesListener.doEventAction();
				}
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (_noListener != null) {
					_noListener.doEventAction();
				}
			}
		});
		builder.show();
	}
}
