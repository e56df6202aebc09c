/*
 * Overrides only createInput, so the inherited doShow builds the same OK/Cancel prompt around a
 * five-line text field.
 */
package com.ixdavio.common.android.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The same prompt as ATSingleTextInputWithTwoBtnAlert, with a field of several lines.
 */
public class ATMultiLineTextInputWithTwoBtnAlert extends ATSingleTextInputWithTwoBtnAlert {

	public ATMultiLineTextInputWithTwoBtnAlert(String title, String prompt,
			String defText, IATTextInputEventListener okListener,
			IATTextInputEventListener cancelListener) {
		super(title, prompt, defText, okListener, cancelListener);
	}

	@Override
	protected EditText createInput(Context context) {
		EditText input = new EditText(context);
		// The multi-line input type together with setSingleLine(false) lets Enter add new lines;
		// top-start gravity keeps the text at the top of the box.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		input.setSingleLine(false);
		input.setMinLines(5);
		input.setGravity(Gravity.TOP | Gravity.START);
		return input;
	}
}
