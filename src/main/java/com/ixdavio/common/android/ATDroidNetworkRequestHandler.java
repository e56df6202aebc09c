/*
 * Runs one HTTP GET on a background thread and reports the outcome to an IATNetworkTaskListener
 * through a Handler. Callers set the URL, parser and listener before launchLongTask. The worker
 * then either fills the parser or sets the error message, and the Handler passes both to the
 * listener. The error message is shared between the two threads and never reset, so a reused
 * instance keeps an earlier error.
 */
package com.ixdavio.common.android;

import android.os.Handler;
import android.os.Message;

import com.ixdavio.common.net.IXMLResponseParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ATDroidNetworkRequestHandler {
	
	//internal information=====================
	private IATNetworkTaskListener _listener;
	private IXMLResponseParser _webResponseParser = null;
	
	private String _requestURL = null;
	

	private String _webRequestErrorMessage = null;

	//internal functions=========================
	final Handler CallBackHandler = new Handler() {
		// Built with the no-argument constructor, this Handler is bound to the looper of the
		// thread that creates the object, so the listener runs there. The status is always
		// STATUS_CODE_IDLE, so the only sign of failure is a non-null message.
		@Override
		public void handleMessage(Message tmsg) {
			_listener.notifyTaskFinish(ATThreadMessage.STATUS_CODE_IDLE, _webRequestErrorMessage,
					_webResponseParser);
		}
	};
	

	
	public void setResponseParser(IXMLResponseParser parser) {
		_webResponseParser = parser;
	}

	public void setURL(String url) {

		this._requestURL = url;
		
	}
	
	public void setTaskListener(IATNetworkTaskListener listener) {
		this._listener = listener;
	}

	public String getErrorMessage() {
		return _webRequestErrorMessage;
	}

	private void longTask() throws Exception {

		// This line is outside the try, so a malformed URL propagates to run(), which sets the
		// error message.
		URL webRequestURL = new URL(_requestURL);
		try {

			URLConnection connection = webRequestURL.openConnection();
			
			HttpURLConnection httpConnection = (HttpURLConnection) connection;

			// A non-200 response skips parsing and sets the generic error instead.
			int rnt = httpConnection.getResponseCode();

			if (rnt == HttpURLConnection.HTTP_OK) {

				InputStream in = httpConnection.getInputStream();

				_webResponseParser.parseXML(in);

			} else {
				_webRequestErrorMessage = "Fatal network error occurred, please try later";
			}

		} catch (Exception e) {
			_webRequestErrorMessage = "Fatal network error occurred, please try later";
		}

	}


	/**
	 * Returns at once. The finally in run sends exactly one callback per launch, whether longTask
	 * succeeds, fails inside its own catch or throws.
	 */
	public void launchLongTask() {

		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					longTask();
				} catch (Exception e) {
					// the listener is still notified from the finally block
					_webRequestErrorMessage = "Fatal network error occurred, please try later";
				} finally {
					CallBackHandler.sendEmptyMessage(0);
				}

			}
		});

		background.start();
	}
}
