/*
 * Runs Geocoder lookups for a coordinate pair and for a place name, each asking for at most 3
 * matches, and walks every returned Address reading its fields. Any exception is swallowed.
 */
package com.ixdavio.common.android;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.Iterator;
import java.util.List;

public class ATDroidGeoUtil {
	public static String getAddress(Context context, double latitude, double longitude) {
		Geocoder coder = new Geocoder(context);
		List<Address> addresses = null;
		try {
			addresses = coder.getFromLocation(latitude, longitude, 3);
			if(addresses != null) {
				Iterator<Address> it = addresses.iterator();
				while(it.hasNext()) {
					Address nameLoc = it.next();
					nameLoc.getLocality();
					nameLoc.getFeatureName();
					nameLoc.getCountryName();
					nameLoc.getThoroughfare();
					// Address lines are visited from getMaxAddressLineIndex down to 0; when that
					// index is -1 the loop does not run.
					for (int addIdx = nameLoc.getMaxAddressLineIndex(); addIdx >= 0; --addIdx) {
						nameLoc.getAddressLine(addIdx);
					}
				}
			}
		} catch (Exception ex) {
			
		}
		// Every path, including a successful lookup, ends here with null.
		return null;		
	}
	
	public static void geoCodeAddress(Context context, String placename) {
		Geocoder geocoder = new Geocoder(context);
		List<Address> addresses = null;
		try {
			addresses = geocoder.getFromLocationName(placename, 3);
			if (addresses != null) {
				Iterator<Address> it = addresses.iterator();
				while(it.hasNext()) {
					Address address = it.next();
					address.getLatitude();
					address.getLongitude();
				}							
			}
		} catch (Exception e) {
		}
	}
}
