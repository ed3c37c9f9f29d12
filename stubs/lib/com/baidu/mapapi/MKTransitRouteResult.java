// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the result of a transit search.
package com.baidu.mapapi;

public class MKTransitRouteResult {
    private final MKTransitRoutePlan plan;

    MKTransitRouteResult(MKTransitRoutePlan plan) { this.plan = plan; }

    public int getNumPlan() { return 1; }
    public MKTransitRoutePlan getPlan(int i) { return plan; }
}
