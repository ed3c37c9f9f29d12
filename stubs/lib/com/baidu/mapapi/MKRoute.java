// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a route: a straight line between its ends, with its length in meters.
package com.baidu.mapapi;

public class MKRoute {
    final GeoPoint start, end;
    final int distance;

    MKRoute(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
        this.distance = (int) MKSearch.meters(start, end);
    }

    public int getDistance() { return distance; }
}
