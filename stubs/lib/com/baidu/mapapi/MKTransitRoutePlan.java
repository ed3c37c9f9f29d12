// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a transit plan: walk from the start to the nearest stop of a grid of stops (every 0.005 degrees), ride a line straight to the stop nearest the end, walk from there; when both ends come to the same stop there is no ride, the plan walks from the start to the end.
package com.baidu.mapapi;

public class MKTransitRoutePlan {
    final MKRoute[] routes;
    final MKLine line;

    MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
        GeoPoint on = stop(start), off = stop(end);
        line = new MKLine(on, off);
        routes = line.getDistance() == 0 ? new MKRoute[] {new MKRoute(start, end)} : new MKRoute[] {new MKRoute(start, on), new MKRoute(off, end)};
    }

    private static GeoPoint stop(GeoPoint p) {
        return new GeoPoint(Math.round(p.getLatitudeE6() / 5000f) * 5000, Math.round(p.getLongitudeE6() / 5000f) * 5000);
    }

    public String getContent() { return line.getTitle(); }
    public int getNumLines() { return line.getDistance() == 0 ? 0 : 1; }
    public MKLine getLine(int i) { return line; }
    public int getNumRoute() { return routes.length; }
    public MKRoute getRoute(int i) { return routes[i]; }
    public int getDistance() { int d = line.getDistance(); for (MKRoute r : routes) d += r.getDistance(); return d; }
}
