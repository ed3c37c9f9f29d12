// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a transit line of a plan.
package com.baidu.mapapi;

public class MKLine {
    public String getTitle() { return ""; }
    public int getNumViaStops() { return 0; }
    public int getDistance() { return 0; }
    public MKPoiInfo getGetOnStop() { return new MKPoiInfo(); }
    public MKPoiInfo getGetOffStop() { return new MKPoiInfo(); }
}
