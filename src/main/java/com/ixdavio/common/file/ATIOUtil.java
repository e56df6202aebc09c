package com.ixdavio.common.file;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ATIOUtil {
	/**
	 * Save a input stream to a file.
	 * 
	 * @param ins
	 *            The input stream.
	 * @param of
	 *            The target file. Its parent directory must exist.
	 * @return True if save operation is ok, otherwise return false.
	 */
	public static boolean saveStreamToFile(InputStream ins, File of) {
		OutputStream ous = null;
		try {
			ous = new FileOutputStream(of);
			byte[] buffer = new byte[1024];
			for (;;) {
				int len = ins.read(buffer);
				if (len == -1)
					break;
				ous.write(buffer, 0, len);
			}
			ous.close();
		} catch (IOException e) {
			closeQuietly(ous);
			return false;
		}
		return true;
	}

	/**
	 * Copies until end of input. Neither stream is closed here; the caller owns both.
	 */
	public static void copyStreams(InputStream in, OutputStream os) throws IOException {
	    int BUFF_SIZE = 10000;
	    byte[] buffer = new byte[BUFF_SIZE];

	    for (;;) {
	      int amountRead = in.read(buffer);
	      if (amountRead == -1) {
	        break;
	      }
	      os.write(buffer, 0, amountRead);
	    }
	}

	/**
	 * Closes c, if not null, and ignores an error in closing; for a stream that a failure left open.
	 */
	public static void closeQuietly(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Decodes with the platform default charset. Every line, including the last, ends with "\n",
	 * whatever the original line endings were. Returns null if reading fails, and the stream is
	 * not closed.
	 */
	public static String loadStringFromStream(InputStream in) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String line;
			StringBuilder sb = new StringBuilder();

			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}

			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
