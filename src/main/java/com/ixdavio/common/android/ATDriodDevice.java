/*
 * Static helpers that read the device's ANDROID_ID setting, parse the platform API level from the
 * SDK string and guess whether the device is an emulator.
 */
package com.ixdavio.common.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class ATDriodDevice {
	public ATDriodDevice() {
		
	}
	
	public static String getDeviceID(Context context) {
	    String devID = Settings.Secure.getString(context.getContentResolver(),
	            Settings.Secure.ANDROID_ID);
	    return devID;
	}
	
	// Falls back to 3 when the SDK version string can't be parsed
	public static int getDeviceAPILevel() {
		int apiLevel = 3;
		try {
			apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
		}
		
		return apiLevel;
	}
	

	public static boolean isEmulator() {
		// Only an exact "unknown" manufacturer string counts as an emulator.
		return Build.MANUFACTURER.equals("unknown");
	}
}
