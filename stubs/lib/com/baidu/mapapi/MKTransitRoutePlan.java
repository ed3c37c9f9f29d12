// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a transit plan (the stand-in has no transit data, so it makes none).
package com.baidu.mapapi;

public class MKTransitRoutePlan {
    public String getContent() { return ""; }
    public int getNumLines() { return 0; }
    public MKLine getLine(int i) { return null; }
    public int getNumRoute() { return 0; }
    public MKRoute getRoute(int i) { return null; }
    public int getDistance() { return 0; }
}
