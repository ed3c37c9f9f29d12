// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the result of a transit search.
package com.baidu.mapapi;

public class MKTransitRouteResult {
    public int getNumPlan() { return 0; }
    public MKTransitRoutePlan getPlan(int i) { return null; }
}
