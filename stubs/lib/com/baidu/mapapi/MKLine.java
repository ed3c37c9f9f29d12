// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a transit line of a plan, straight from its get-on stop to its get-off stop, a stop about every 500 m.
package com.baidu.mapapi;

public class MKLine {
    final MKRoute ride;
    private final MKPoiInfo on = new MKPoiInfo(), off = new MKPoiInfo();

    MKLine(GeoPoint from, GeoPoint to) {
        ride = new MKRoute(from, to);
        on.pt = from;
        on.name = "站(" + from + ")";
        off.pt = to;
        off.name = "站(" + to + ")";
    }

    public String getTitle() { return "直达线(" + on.name + "-" + off.name + ")"; }
    public int getNumViaStops() { return Math.max(1, ride.getDistance() / 500); }
    public int getDistance() { return ride.getDistance(); }
    public MKPoiInfo getGetOnStop() { return on; }
    public MKPoiInfo getGetOffStop() { return off; }
}
