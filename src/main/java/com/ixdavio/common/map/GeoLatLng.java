/*
 * Point whose x coordinate holds latitude and y holds longitude, reusing the 2D point math.
 */
package com.ixdavio.common.map;

import com.ixdavio.common.math.ATPoint2D;

public class GeoLatLng extends ATPoint2D{
	public GeoLatLng(double latitude, double longitude){
		super(latitude, longitude);
	}
	
	public double getLatitude(){
		return _x;
	}
	
	public double getLongitude(){
		return _y;
	}
}
