// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): one page of a place search.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
    final ArrayList<MKPoiInfo> pois;
    final int pageIndex, numPages, numPois;

    MKPoiResult(ArrayList<MKPoiInfo> pois, int pageIndex, int numPages, int numPois) {
        this.pois = pois;
        this.pageIndex = pageIndex;
        this.numPages = numPages;
        this.numPois = numPois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() { return pois; }
    public int getCurrentNumPois() { return pois.size(); }
    public int getNumPois() { return numPois; }
    public int getNumPages() { return numPages; }
    public int getPageIndex() { return pageIndex; }
}
