// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the listener of the manager's state.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
