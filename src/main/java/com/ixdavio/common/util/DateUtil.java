package com.ixdavio.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Overwrites the file with the current time in milliseconds, as text.
	 */
	public static void writeCurrentTimeToFile(String path) {
		try {
			FileWriter writer = new FileWriter(path);
			writer.write(Long.toString(System.currentTimeMillis()));
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whole minutes since the time writeCurrentTimeToFile stored in the file, or -1 when the
	 * file cannot be read.
	 */
	public static long getFileAgeInMinute(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			reader.close();
			long time = Long.parseLong(line.trim());
			return (System.currentTimeMillis() - time) / 60000;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Current local date and time as digits only, yyyyMMddHHmmss, e.g. 20240131174502.
	 */
	public static String currentDateAndTimeInIxdavioCodeFormat() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return formatter.format(new Date());
	}
}
