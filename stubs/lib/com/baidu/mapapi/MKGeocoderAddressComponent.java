// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): the parts of an address.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
    public String province, city, district, street;
}
