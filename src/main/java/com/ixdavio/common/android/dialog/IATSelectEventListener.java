package com.ixdavio.common.android.dialog;

/**
 * Called with the index of the item the user picked.
 */
public interface IATSelectEventListener {
	public void doEventAction(int select);
}
