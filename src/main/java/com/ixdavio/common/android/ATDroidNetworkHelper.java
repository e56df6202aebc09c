/*
 * Static helpers that move data over HTTP. Some download or upload files through WebHandler.
 * Others open a URL, check for a 200 response and hand the body to an XML parser. Every method
 * catches all exceptions: most report failure as false, and networkAccess reports nothing. The
 * status variant also shows an error dialog through ATDroidUIHelper when the parsed status is
 * negative, so the caller's context must be able to show one.
 */
package com.ixdavio.common.android;

import android.content.Context;

import com.ixdavio.common.net.ATSimpleXMLResponseParser;
import com.ixdavio.common.net.IXMLResponseParser;
import com.ixdavio.common.net.WebHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ATDroidNetworkHelper {

	/**
	 * Writes the body fetched from href to any filesystem path. Returns false, after printing the
	 * stack trace, if the file cannot be created or WebHandler throws.
	 */
	public static boolean downloadFile(String href, String filePath) {
		boolean rnt = true;

		try {
			
			File file = new File(filePath);
			// Opening the stream creates or truncates the file before the download starts, so a
			// failed transfer can leave an empty or partial file behind.
			FileOutputStream fos = new FileOutputStream(file);

			WebHandler.downloadFileToStream(fos, href);

		} catch (Exception e) {
			e.printStackTrace();
			rnt = false;
		} 

		return rnt;
	}	
	
	/**
	 * Same as the path version, but the target is a name in the app's private files directory.
	 * MODE_PRIVATE replaces any existing file of that name.
	 */
	public static boolean downloadFile(Context context, String href,
			String filename) {
		boolean result = false;

		try {

           FileOutputStream fos = context.openFileOutput(filename,
					Context.MODE_PRIVATE);

           WebHandler.downloadFileToStream(fos, href);
           
           result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}

	/**
	 * Reads a private file and posts it to urlServer, passing fileName on to WebHandler. Any
	 * exception, including a missing file, gives false with nothing printed.
	 */
	public static boolean uploadFile(Context context, String urlServer,
			String fileName) {
		boolean result = false;

		try {
			
			FileInputStream fileInputStream = context
					.openFileInput(fileName);

			WebHandler.uploadFileFromStream(fileInputStream, urlServer, fileName);

			result = true;
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * Here uploadFile and downloadFile are full filesystem paths, not private file names.
	 */
	public static boolean uploadFileAndDownloadFile(Context context, String urlServer,
			String uploadFile, String downloadFile) {
		boolean result = false;

		try {
			
			FileInputStream fileInputStream = new FileInputStream(uploadFile);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);

				WebHandler.uploadFileFromStreamAndDownloadFileToStream(fileInputStream, urlServer, uploadFile, fileOutputStream);
			} finally {
				// Closes the upload stream even when the exchange throws. The outer catch then
				// turns the failure into false.
				fileInputStream.close();
			}

			result = true;
		} catch (Exception e) {
		}

		return result;
	}	

	/**
	 * Returns true only when the server answered 200 and the parser consumed the body without
	 * throwing. Any other status or exception gives false.
	 */
	public static boolean networkAccessWithParser(String urladdress,
			IXMLResponseParser parser) {

		try {

			URL url = new URL(urladdress); // Create a URL instance
			URLConnection connection = url.openConnection();

			// The cast needs an http or https URL. Any other scheme raises ClassCastException,
			// which the catch turns into false.
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			int rnt = httpConnection.getResponseCode();

			if (rnt == HttpURLConnection.HTTP_OK) {

				InputStream in = httpConnection.getInputStream();

				parser.parseXML(in);

				return true;
			}

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Returns true for any 200 response, even when the status reported in the XML is negative.
	 * That error reaches the user only as an alert on the given context.
	 */
	public static boolean networkAccessReturnStatus(Context context,
			String urladdress) {

		try {

			URL url = new URL(urladdress); // Create a URL instance
			URLConnection connection = url.openConnection();

			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			int rnt = httpConnection.getResponseCode();

			if (rnt == HttpURLConnection.HTTP_OK) {

				InputStream in = httpConnection.getInputStream();

				ATSimpleXMLResponseParser parser = new ATSimpleXMLResponseParser();

				parser.parseXML(in);

				int status = parser.getStatus();

				// A negative status is shown as an error: the XML message if it has non-blank
				// text, otherwise a generic one. For example, status -1 with message "  " shows
				// the generic text.
				if (status < 0) {
					String msg = parser.getMessage();

					if (msg != null && msg.trim().length() > 0) {
						ATDroidUIHelper.showAlert(
								context,
								"Error",
								msg);
					} else {
						ATDroidUIHelper.showAlert(
								context,
								"Error",
								"Fatal error occurred, please try later");
					}

				}

				return true;
			}

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * The response is parsed with the simple parser, but the result is discarded and every error
	 * is swallowed.
	 */
	public static void networkAccess(String urladdress) {

		try {

			URL url = new URL(urladdress); // Create a URL instance
			URLConnection connection = url.openConnection();

			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			
			int rnt = httpConnection.getResponseCode();

			if (rnt == HttpURLConnection.HTTP_OK) {

				InputStream in = httpConnection.getInputStream();

				ATSimpleXMLResponseParser parser = new ATSimpleXMLResponseParser();

				parser.parseXML(in);

			}

		} catch (Exception e) {
		}

	}

}
