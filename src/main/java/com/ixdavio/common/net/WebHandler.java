package com.ixdavio.common.net;

import com.ixdavio.common.file.ATIOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HttpURLConnection transfers: GET into a stream, and multipart/form-data POST whose
 * InputStream values are sent as file parts.
 */
public class WebHandler {
	private static final String LINE_END = "\r\n";

	/**
	 * Writes the body of a GET to out and closes out. Throws on any HTTP status but 200.
	 */
	public static void downloadFileToStream(OutputStream out, String href) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(href).openConnection();
		try {
			copyResponse(conn, out);
		} finally {
			out.close();
			conn.disconnect();
		}
	}

	/**
	 * Posts the stream as the file part "file" named fileName, then closes it. Throws on any HTTP
	 * status but 200.
	 */
	public static void uploadFileFromStream(InputStream in, String urlServer, String fileName) throws IOException {
		HttpURLConnection conn = postMultipart(urlServer, fileInfo(in), fileName, true);
		try {
			checkResponse(conn);
			conn.getInputStream().close();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * As uploadFileFromStream, then writes the response body to out and closes out.
	 */
	public static void uploadFileFromStreamAndDownloadFileToStream(InputStream in,
			String urlServer, String fileName, OutputStream out) throws IOException {
		try {
			HttpURLConnection conn = postMultipart(urlServer, fileInfo(in), fileName, true);
			try {
				copyResponse(conn, out);
			} finally {
				conn.disconnect();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Posts info as multipart form data: each InputStream value is a file part named fileName,
	 * any other value a text field. With closeStreams, the InputStreams are closed once sent.
	 * Returns null when the server answers other than 200.
	 */
	public static ATWebResponse uploadInfoToRemoteByPostReturnResponseStream(String urlServer,
			Map<String, Object> info, String fileName, boolean closeStreams) throws IOException {
		HttpURLConnection conn = postMultipart(urlServer, info, fileName, closeStreams);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		ATWebResponse wr = new ATWebResponse();
		wr.responseStream = conn.getInputStream();
		return wr;
	}

	/**
	 * True when some network interface other than loopback is up and has an address.
	 */
	public static boolean isNetworkAvailable() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//====================================

	private static Map<String, Object> fileInfo(InputStream in) {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("file", in);
		return info;
	}

	private static void checkResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP status " + code);
		}
	}

	private static void copyResponse(HttpURLConnection conn, OutputStream out) throws IOException {
		checkResponse(conn);
		InputStream in = conn.getInputStream();
		try {
			ATIOUtil.copyStreams(in, out);
		} finally {
			in.close();
		}
	}

	private static void writeText(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/**
	 * Sends the request body; the response is left for the caller to read.
	 */
	private static HttpURLConnection postMultipart(String urlServer, Map<String, Object> info,
			String fileName, boolean closeStreams) throws IOException {
		String boundary = "----ATFormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(urlServer).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream body = conn.getOutputStream();
		try {
			for (Map.Entry<String, Object> entry : info.entrySet()) {
				writeText(body, "--" + boundary + LINE_END);
				Object value = entry.getValue();
				if (value instanceof InputStream) {
					InputStream in = (InputStream) value;
					writeText(body, "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + fileName + "\"" + LINE_END);
					writeText(body, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
					try {
						ATIOUtil.copyStreams(in, body);
					} finally {
						if (closeStreams) {
							in.close();
						}
					}
				} else {
					writeText(body, "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"" + LINE_END + LINE_END);
					writeText(body, String.valueOf(value));
				}
				writeText(body, LINE_END);
			}
			writeText(body, "--" + boundary + "--" + LINE_END);
			body.flush();
		} finally {
			body.close();
		}
		return conn;
	}
}
