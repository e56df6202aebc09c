/*
 * Converts points, polylines and line segments between image pixel coordinates and geographic
 * coordinates through a GeoImageTransform, and computes great-circle distances and approximate
 * bounding boxes around a centre. Single-point conversions feed the segment conversions, which in
 * turn feed the list conversions. The list conversions return null, not an empty list, when the
 * input is null or empty or the transform is null. The meter-based distance and bounding-box
 * methods convert units and delegate to the kilometer- and mile-based ones, and no state is kept
 * between calls.
 */
package com.ixdavio.common.map;

import com.ixdavio.common.math.ATLineSegment2D;
import com.ixdavio.common.math.ATPoint2D;
import com.ixdavio.common.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

	//=================================================================================================================
	// This section includes functions related to distance and geo-locations.
	//

	/** This function gets the distance in kilometers between two lat, long locations.
	 * 
	 * The input coordinates are in degrees.
	 * 
	 * @param deg_latitude1
	 * @param deg_longitude1
	 * @param deg_latitude2
	 * @param deg_longitude2
	 * @return
	 */
	public static double calculateDistanceInKMByCoordinatesInDegree( 
			double deg_latitude1,double deg_longitude1, 
			double deg_latitude2, double deg_longitude2)
	{
		  // Convert degree to radian.
		  double latitude1 = deg_latitude1 * Math.PI / 180.0;
		  double longitude1 = deg_longitude1 * Math.PI / 180.0;
		  double latitude2 = deg_latitude2 * Math.PI / 180.0;
		  double longitude2 = deg_longitude2 * Math.PI / 180.0;

		  // Radius of earth in kilometers.
		  double R = 6371;

		  // compute two terms
		  double latdelta = latitude2 - latitude1;
		  double longdelta = longitude2 - longitude1;
		  // Haversine term: for points 1 degree of latitude apart on one meridian, latdelta is
		  // about 0.017453, so a is about 7.615e-5, c is about 0.017453 and d is about 111.19 km.
		  double a = Math.sin(latdelta / 2) * Math.sin(latdelta / 2) +
		             Math.cos(latitude1) * Math.cos(latitude2) *
		             Math.sin(longdelta / 2) * Math.sin(longdelta / 2);
		  // a lies in [0,1], so c lies in [0,π] and d is at most about 20015 km, half the
		  // circumference for this radius.
		  double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		  double d = R * c;

		  return d;
	}
	
	/** This function gets the distance in meters between two lat, long locations.
	 * 
	 * The input coordinates are in degrees.
	 * 
	 * @param deg_latitude1
	 * @param deg_longitude1
	 * @param deg_latitude2
	 * @param deg_longitude2
	 * @return
	 */
	public static double calculateDistanceInMeter( 
			double deg_latitude1,double deg_longitude1, 
			double deg_latitude2, double deg_longitude2)
	{
		 double dist = calculateDistanceInKMByCoordinatesInDegree(deg_latitude1, deg_longitude1, deg_latitude2, deg_longitude2);
		 return dist * 1000; // Convert KM to Meter
	}

	public static double calculateDistanceInMeter( ATPoint2D pt1, ATPoint2D pt2)
	{
		// Reads getX() as latitude and getY() as longitude, the same layout that
		// transformLinesFromImageXYToGeoLatLng produces.
		return calculateDistanceInMeter(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static GeoLatLng transformPtFromImageXYToGeoLatLng(int[] xy,
			final GeoImageTransform git) 
	{
		// xy must hold at least two entries, x first and y second; the first two entries of the
		// returned array go to GeoLatLng in that order.
		int x = xy[0];
		int y = xy[1];
		double[] loc = git.getGeoLatLngByImageXY(x, y);
		return new GeoLatLng(loc[0], loc[1]);
	}
	
	public static GeoLatLng transformPtFromImageXYToGeoLatLng(final ATPoint2D pxy,
			final GeoImageTransform git)
	{
		double x = pxy._x;
		double y = pxy._y;
		// Uses the double variant, so fractional pixel positions reach the transform instead of
		// whole pixels as in the int[] overload.
		double[] loc = git.getGeoLatLngByImageXYd(x, y);
		return new GeoLatLng(loc[0], loc[1]);
	}

	public static List<ATPoint2D[]> transformLinesFromImageXYToGeoLatLng(
			final List<int[]> lines, final GeoImageTransform git) 
	{
		List<ATPoint2D[]> rnt = null;
		if (lines == null || lines.size() <= 0 || git == null) {
			return rnt;
		}
		rnt = new ArrayList<ATPoint2D[]>();
		for (int i=0; i<lines.size(); i++) {
			int[] xys = lines.get(i);
			// Each array is flattened x,y pairs; with an odd length the last value is dropped, for
			// example length 5 gives 2 points from entries 0 to 3.
			int size = xys.length/2;
			ATPoint2D[] pts = new ATPoint2D[size];
			for (int j=0; j<size; j++) {
				int x = xys[2*j+0];
				int y = xys[2*j+1];
				double[] loc = git.getGeoLatLngByImageXY(x, y);
				// Stores loc[0] in x and loc[1] in y, the layout
				// calculateDistanceInMeter(ATPoint2D, ATPoint2D) expects.
				pts[j] = new ATPoint2D(loc[0], loc[1]);
			}
			rnt.add(pts);
		}
		return rnt;
	}

	public static ATLineSegment2D transformLineSegmentFromImageXYToGeoLatLng(
			final ATLineSegment2D lsxy, final GeoImageTransform git)
	{
		if (lsxy == null || git == null) {
			return null;
		}
		
		ATPoint2D spt = lsxy.getStartPt();
		ATPoint2D ept = lsxy.getEndPt();
		
		GeoLatLng gspt = MapUtils.transformPtFromImageXYToGeoLatLng(spt, git);
		GeoLatLng gept = MapUtils.transformPtFromImageXYToGeoLatLng(ept, git);
		
		return new ATLineSegment2D(gspt, gept);
	}

	public static List<ATLineSegment2D> transformLineSegmentsFromImageXYToGeoLatLng(
			final List<ATLineSegment2D> lsxy, final GeoImageTransform git)
	{
		List<ATLineSegment2D> rnt = null;
		if (lsxy == null || lsxy.size() <= 0 || git == null) {
			return rnt;
		}

		int size = lsxy.size();
		rnt = new ArrayList<ATLineSegment2D>();
		for (int i=0; i<size; i++) {
			// A null element yields a null entry, because the per-segment call returns null, so
			// the output has one entry per input element.
			ATLineSegment2D gls = MapUtils.transformLineSegmentFromImageXYToGeoLatLng(lsxy.get(i), git);
			rnt.add(gls);
		}
		return rnt;
	}

	public static List<int[]> transformLinesFromGeoToImage(
			final List<ATPoint2D[]> lines, final GeoImageTransform git)
	{
		List<int[]> rnt = null;
		if (lines == null || lines.size() <= 0 || git == null) {
			return rnt;
		}
		rnt = new ArrayList<int[]>();
		for (int i=0; i<lines.size(); i++) {
			ATPoint2D[] pts = lines.get(i);
			int size = pts.length;
			// Output uses the same flattened x,y pair layout that
			// transformLinesFromImageXYToGeoLatLng reads.
			int[] xys = new int[size*2];
			for (int j=0; j<size; j++) {
				ATPoint2D pt = pts[j];
				int[] xy = git.getImageXYByGeolocation(pt);
				int x = xy[0];
				int y = xy[1];
				xys[2*j+0] = x;
				xys[2*j+1] = y;
			}
			rnt.add(xys);
		}
		return rnt;
	}
	
	public static ATPoint2D transformPointFromGeoLatLngToImageXY( final ATPoint2D ptLatLng, final GeoImageTransform git) 
	{
		// No null checks here; a null git throws NullPointerException, so callers such as
		// transformLineSegmentFromGeoLatLngToImageXY check first.
		int[] xy = git.getImageXYByGeolocation(ptLatLng);
		return new ATPoint2D(xy);
	}

	public static ATLineSegment2D transformLineSegmentFromGeoLatLngToImageXY( 
			final ATLineSegment2D gls, final GeoImageTransform git)
	{
		if (gls == null || git == null) {
			return null;
		}

		ATPoint2D gpts = gls.getStartPt();
		ATPoint2D gpte = gls.getEndPt();
		
		ATPoint2D xypts = transformPointFromGeoLatLngToImageXY(gpts, git);
		ATPoint2D xypte = transformPointFromGeoLatLngToImageXY(gpte, git);
		
		return new ATLineSegment2D(xypts, xypte);
	}

	public static List<ATLineSegment2D> transformLineSegmentsFromGeoLatLngToImageXY( 
			final List<ATLineSegment2D> gls, final GeoImageTransform git)
	{
		List<ATLineSegment2D> rnt = null;
		if (gls == null || gls.size() <= 0 || git == null) {
			return rnt;
		}
		
		int size = gls.size();
		rnt = new ArrayList<ATLineSegment2D>();

		for (int i=0; i<size; i++) {
			// As in the image-to-geo list version, a null element maps to a null entry.
			ATLineSegment2D xyls = MapUtils.transformLineSegmentFromGeoLatLngToImageXY(gls.get(i), git);
			rnt.add(xyls);
		}
		return rnt;
	}

	public static double[] calculateGeoBoundingBoxByCenterAndRadiusInMile(
			final double CenterLat, final double CenterLong, final double RadiusInMile)
	{
	    final double degreesPerLatPerMile = 0.014513788098693758;

	    final double milesPerLngDegreeAt0Latitude = 69.17;

	    //based on latitude band, what would be the distance between miles
	    // basically, the closer you are to the poles the smaller this length gets.
	    final double milesPerLngDegreeTable[] = new double[] {
	    		milesPerLngDegreeAt0Latitude, 
	    		68.91,
	    		68.13,
	    		66.83,
	    		65.03,
	    		62.73,
	    		59.96,
	    		56.72,
	    		53.06,
	    		48.99,
	    		44.55,
	    		39.77,
	    		34.67,
	    		29.31,
	    		23.73,
	    		17.96,
	    		12.05,
	    		6.05};

	    // Rounds |lat|/5 to the nearest integer to pick a 5-degree band. For example, latitude
	    // 37.8 gives 8.06, so index 8 and 53.06 miles per degree, and a 10-mile radius spans about
	    // 0.1885 degrees of longitude. The table has 18 rows, so |lat| of 87.5 or more gives index
	    // 18 and throws ArrayIndexOutOfBoundsException.
	    final int nLat = (int)(Math.abs(CenterLat/5.0) + 0.5);
	    final double dLngDist = RadiusInMile / milesPerLngDegreeTable[nLat];

	    // The latitude offset does not depend on latitude. Results are not clamped to ±90 or
	    // wrapped at ±180, and are returned as NW lat, NW lng, SE lat, SE lng.
	    final double NW_LAT = CenterLat + (RadiusInMile * degreesPerLatPerMile);
	    final double NW_LNG = CenterLong - dLngDist;
	    final double SE_LAT = CenterLat - (RadiusInMile * degreesPerLatPerMile);
	    final double SE_LNG = CenterLong + dLngDist;

	    return new double[] {NW_LAT, NW_LNG, SE_LAT, SE_LNG};	
	}
	
	public static double[] calculateGeoBoundingBoxByCenterAndRadiusInMeter(
			double CenterLat, double CenterLong, double RadiusInMeter)
	{
		return MapUtils.calculateGeoBoundingBoxByCenterAndRadiusInMile(
				                 CenterLat, CenterLong, UnitUtil.convertMeterToMile(RadiusInMeter));
	}


	//
	// ================================================================================================================
}
