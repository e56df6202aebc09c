package com.ixdavio.common.android.dialog;

/**
 * Called with the text in the input field when its button is pressed.
 */
public interface IATTextInputEventListener {
	public void doEventAction(String input);
}
