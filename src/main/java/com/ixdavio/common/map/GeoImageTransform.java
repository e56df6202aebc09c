/*
 * Converts between pixel positions on a map image and latitude/longitude through the normalized
 * (u, v) parameters of a geographic quadrilateral. The image rectangle starts at (0, 0) and has
 * the image size. Pixel values are divided by its two reference lengths to get (u, v), and (u, v)
 * are multiplied by them to get pixels back.
 */
package com.ixdavio.common.map;

import com.ixdavio.common.math.ATPoint2D;
import com.ixdavio.common.math.ATRectangle2D;

public class GeoImageTransform {
	
	private GeoRectangle2D _geoBoundary = null;
	private ATRectangle2D _imageBoundary = null;
	
	/**
	 * The two given corners define an axis-aligned box, and the other two corners are derived from
	 * them.
	 */
	public GeoImageTransform(int imageWidth, int imageHeight, double tlLatitude, double tlLongitude, double brLatitude, double brLongitude){
		_geoBoundary = new GeoRectangle2D(tlLatitude, tlLongitude, brLatitude, brLongitude);
		_imageBoundary = new ATRectangle2D(0, 0, imageWidth, imageHeight);
	}
	
	/**
	 * Four separate corners allow a box that is rotated or skewed in latitude/longitude.
	 */
	public GeoImageTransform(int imageWidth, int imageHeight, GeoLatLng tl, GeoLatLng tr, GeoLatLng bl, GeoLatLng br){
		_geoBoundary = new GeoRectangle2D(tl, tr, bl, br);
		_imageBoundary = new ATRectangle2D(0, 0, imageWidth, imageHeight);
	}
	
	public GeoRectangle2D getGeoBoundary(){
		return _geoBoundary;
	}
	
	public ATRectangle2D getImageBoundary(){
		return _imageBoundary;
	}
	
	public double[] getGeoLatLngByImageXYd(double x, double y){
		double u = x/_imageBoundary.getRefLen();
		double v = y/_imageBoundary.getRef2Len();
		double[] latlng = _geoBoundary.getLatLngByNormalizedParameter(u, v);
		double latitude = latlng[0];
		double longitude = latlng[1];
		return new double[]{latitude, longitude};
	}
	
	public double[] getGeoLatLngByImageXY(int x, int y){
		return getGeoLatLngByImageXYd(x, y);
	}
	
	public int[] getImageXYByGeolocation(ATPoint2D pt){
		// The point's x is read as latitude and its y as longitude, matching GeoLatLng.
		double[] uv = _geoBoundary.getNormalizedParameterByLocation(pt.getX(), pt.getY());
		double u = uv[0];
		double v = uv[1];
		// Adding 0.5 before the int cast rounds non-negative values half up (12.5 becomes 13), but
		// a negative value truncates toward zero: -0.7 plus 0.5 is -0.2, which becomes 0.
		int x = (int) (_imageBoundary.getRefLen() * u + 0.5);
		int y = (int) (_imageBoundary.getRef2Len() * v + 0.5);
		return new int[]{x, y};
	}
}
