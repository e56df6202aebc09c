/*
 * Static UI helpers that show dialogs, read EditText contents and start an email chooser. The
 * simple alert is built directly with AlertDialog. The yes/no, list and text-entry variants pass
 * their arguments to dialog classes and call doShow, and results come back through the listener
 * interfaces. These calls need a Context that can show dialogs or start activities, and Android
 * requires them on the UI thread.
 */
package com.ixdavio.common.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ixdavio.common.android.dialog.ATListSelectionAlert;
import com.ixdavio.common.android.dialog.ATMultiLineTextInputWithTwoBtnAlert;
import com.ixdavio.common.android.dialog.ATSingleTextInputWithTwoBtnAlert;
import com.ixdavio.common.android.dialog.ATTwoBtnAlert;
import com.ixdavio.common.android.dialog.IATButtonEventListener;
import com.ixdavio.common.android.dialog.IATSelectEventListener;
import com.ixdavio.common.android.dialog.IATTextInputEventListener;

public class ATDroidUIHelper {

	public static void showAlert(Context context, String title,
			String message) {
		
		AlertDialog alertDialog  = new AlertDialog.Builder(context).create();

		alertDialog.setTitle(title);
		
		alertDialog.setMessage(message);
		
		// The OK handler is empty, so pressing the button only dismisses the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		      }
		}); 

		alertDialog.show();
		
	}
	
	public static void showYesNoAlert(Context context, String title,
			String message, 
			IATButtonEventListener yesListener, IATButtonEventListener noListener) {
		
		ATTwoBtnAlert alert = new ATTwoBtnAlert(title, message, yesListener, noListener);
		
		alert.doShow(context);
		
	}	
	
	public static void showListSelectionAlert(Context context, String title,  
			String[] items,
			IATSelectEventListener selectListener) {
		
		ATListSelectionAlert alert = new ATListSelectionAlert(title, items, selectListener);
		
		alert.doShow(context);
		
	}

	public static void showTextEntryAlert(Context context, String title,
			String prompt,
			String defText,
			IATTextInputEventListener okButtonListener,
			IATTextInputEventListener cancelButtonListener) {

		ATSingleTextInputWithTwoBtnAlert alert = new ATSingleTextInputWithTwoBtnAlert(
				title, prompt, defText, okButtonListener, cancelButtonListener);

		alert.doShow(context);
		

	}

	public static void showMultLineTextEntryAlert(Context context, String title,
			String prompt, 
			String defText,
			IATTextInputEventListener okButtonListener,
			IATTextInputEventListener cancelButtonListener) {
       
		ATMultiLineTextInputWithTwoBtnAlert alert = new ATMultiLineTextInputWithTwoBtnAlert(
				title, prompt, defText, okButtonListener, cancelButtonListener);
		
		alert.doShow(context);
		
	}
	
	/**
	 * Overload that passes null as the default text to the full showTextEntryAlert.
	 */
	public static void showTextEntryAlert(Context context, String title,
			String prompt, 
			IATTextInputEventListener okButtonListener, 
			IATTextInputEventListener cancelButtonListener) {
		
	    showTextEntryAlert(context, title, prompt, null,
				okButtonListener,  
				cancelButtonListener);
  
	}
	
	//====================================
	
	public static float readFloatValueFromInput(EditText valueInput, float def) {
	 	// Falls back to def when the text is not a number. For example, "abc" or an empty field
	 	// returns def, "2.5" returns 2.5, and " 3 " parses as 3.0 because Float.parseFloat trims
	 	// surrounding whitespace.
	 	String value = valueInput.getText().toString();
	 	
	 	float rnt = def;
	 	
		try {
			rnt = Float.parseFloat(value);
		} catch (Exception e) {
			e.printStackTrace();
		}	 	
	 	
	    return rnt;
	}
	
	public static String readStringValueFromInput(EditText valueInput) {
	 	return valueInput.getText().toString();
	}
	
	//===================================
	
	public static void reportBugOrSuggestion(Context context) {
		
		// Sends plain text with a fixed subject and a single recipient. createChooser makes the
		// user pick the sending app each time.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "About 3D Viewer (Android)");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "support@vendor.example" });
		context.startActivity(Intent.createChooser(emailIntent,
				"Send mail..."));
	}
}
