package com.ixdavio.common.android.dialog;

/**
 * Called when its dialog button is pressed.
 */
public interface IATButtonEventListener {
	public void doEventAction();
}
