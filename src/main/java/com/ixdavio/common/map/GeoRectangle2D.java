/*
 * Stores the four corner coordinates of a geographic quadrilateral and maps between a location and
 * its normalized (u, v) parameters, with u running across from the top-left toward the top-right
 * corner and v down toward the bottom. The forward mapping interpolates between all four corners.
 * The inverse projects onto only the top-left-to-top-right and top-left-to-bottom-left edges, so
 * the two match when those edges are perpendicular, as in the two-corner box.
 */
package com.ixdavio.common.map;

import com.ixdavio.common.math.ATPoint2D;
import com.ixdavio.common.math.ATVector2D;

public class GeoRectangle2D {

	private double _TLLatitude = 0;
	private double _TLLongitude = 0;
	private double _TRLatitude = 0;
	private double _TRLongitude = 0;
	private double _BLLatitude = 0;
	private double _BLLongitude = 0;
	private double _BRLatitude = 0;
	private double _BRLongitude = 0;

	public GeoRectangle2D(double tlLatitude, double tlLongitude, double brLatitude, double brLongitude) {
		_TLLatitude = tlLatitude;
		_TLLongitude = tlLongitude;
		_BRLatitude = brLatitude;
		_BRLongitude = brLongitude;

		// With TL (10, 20) and BR (0, 40), TR becomes (10, 40) and BL becomes (0, 20).
		_TRLatitude = tlLatitude;
		_TRLongitude = brLongitude;
		_BLLatitude = brLatitude;
		_BLLongitude = tlLongitude;
	}
	
	public GeoRectangle2D(GeoLatLng tl, GeoLatLng tr, GeoLatLng bl, GeoLatLng br){
		_TLLatitude = tl.getLatitude();
		_TLLongitude = tl.getLongitude();
		_BRLatitude = br.getLatitude();
		_BRLongitude = br.getLongitude();

		_TRLatitude = tr.getLatitude();
		_TRLongitude = tr.getLongitude();
		_BLLatitude = bl.getLatitude();
		_BLLongitude = bl.getLongitude();
	}
	
	public double getTLLatitude(){
		return _TLLatitude;
	}
	
	public double getTLLongitude(){
		return _TLLongitude;
	}
	
	public double getBRLatitude(){
		return _BRLatitude;
	}
	
	public double getBRLongitude(){
		return _BRLongitude;
	}
	
	public double[] getLatLngByNormalizedParameter(double u, double v){
		ATPoint2D tl = new ATPoint2D(_TLLatitude, _TLLongitude);
		ATPoint2D tr = new ATPoint2D(_TRLatitude, _TRLongitude);
		ATPoint2D bl = new ATPoint2D(_BLLatitude, _BLLongitude);
		ATPoint2D br = new ATPoint2D(_BRLatitude, _BRLongitude);
		// u moves along the top and bottom edges, then v moves between those two points, so a
		// skewed quadrilateral is blended from all four corners.
		ATVector2D tdir = tr.sub(tl);
		ATVector2D bdir = br.sub(bl);
		ATPoint2D tm = tl.addAlongVec(tdir, u);
		ATPoint2D bm = bl.addAlongVec(bdir, u);
		ATVector2D tb = bm.sub(tm);
		ATPoint2D m = tm.addAlongVec(tb, v);
		return new double[]{m._x, m._y};
	}
	
	public double[] getNormalizedParameterByLocation(double latitude, double longitude){
		ATPoint2D tl = new ATPoint2D(_TLLatitude, _TLLongitude);
		ATPoint2D tr = new ATPoint2D(_TRLatitude, _TRLongitude);
		ATPoint2D bl = new ATPoint2D(_BLLatitude, _BLLongitude);
		ATPoint2D br = new ATPoint2D(_BRLatitude, _BRLongitude);
		ATPoint2D latlng = new ATPoint2D(latitude, longitude);
		ATVector2D tdir = tr.sub(tl);
		// The v axis is the edge from TL to BL, and both edge lengths are taken before normalize.
		ATVector2D bdir = bl.sub(tl);
		double ulen = tdir.length();
		double vlen = bdir.length();
		tdir.normalize();
		bdir.normalize();
		ATVector2D off = latlng.sub(tl);
		double uprj = off.dotProduct(tdir);
		double vprj = off.dotProduct(bdir);
		// With TL (10, 20) and BR (0, 40), the location (5, 30) gives an offset of (-5, 10); its
		// projections are 10 on the top edge of length 20 and 5 on the left edge of length 10, so
		// u = 0.5 and v = 0.5.
		double u = uprj/ulen;
		double v = vprj/vlen;
		return new double[]{u, v};
	}
}
