// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a place.
package com.baidu.mapapi;

public class MKPoiInfo {
    public GeoPoint pt;
    public String name, address, phoneNum, city;
}
