// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a start or end of a route.
package com.baidu.mapapi;

public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
