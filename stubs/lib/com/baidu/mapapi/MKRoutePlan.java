// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a plan of walking or driving routes.
package com.baidu.mapapi;

public class MKRoutePlan {
    private final MKRoute route;

    MKRoutePlan(MKRoute route) { this.route = route; }

    public int getNumRoutes() { return 1; }
    public MKRoute getRoute(int i) { return route; }
    public int getDistance() { return route.getDistance(); }
}
