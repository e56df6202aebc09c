/*
 * Holds one status code and one message for passing between threads. The constants name the codes,
 * and a new instance starts as STATUS_CODE_IDLE with a null message.
 */
package com.ixdavio.common.android;

public class ATThreadMessage {

	public static final int STATUS_CODE_IDLE = 0;
	public static final int STATUS_CODE_RUNNING = 1;
	
	public static final int STATUS_CODE_OUTPUT_MESSAGE = 4;	
	
	public static final int STATUS_CODE_ALERT_ERROR = 5;
	
	public static final int STATUS_CODE_ALERT_INFO = 6;

	public static final int STATUS_CODE_UPDATE_MAIN_DATA = 10;
	
	private int _statusCode = STATUS_CODE_IDLE;
	private String _message;
	
	/**
	 * Sets the code and message together so they always describe the same state.
	 */
	public void setStatus(final int code, final String msg) {
		_statusCode = code;
		_message = msg;
	}
	
	public int getStatusCode() {
		return _statusCode;
	}
	
	public String getMessage() {
		return _message;
	}
}
