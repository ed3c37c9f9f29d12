// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the result of a driving route search.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKRoutePlan plan) { this.plan = plan; }

    public int getNumPlan() { return 1; }
    public MKRoutePlan getPlan(int i) { return plan; }
}
