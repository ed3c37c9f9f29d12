// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the result of a reverse geocode.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {
    public GeoPoint geoPt;
    public String strAddr, strBusiness;
    public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
    public ArrayList<MKPoiInfo> poiList = new ArrayList<MKPoiInfo>();
}
