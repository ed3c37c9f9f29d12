// Stand-in for the Baidu location SDK (a device's position service, not available here): one position fix.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude, longitude;
    private final float radius;
    private final int locType;
    private final String province, city, district, addrStr, time;

    public BDLocation(double latitude, double longitude, float radius, int locType, String province, String city,
            String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String getTime() { return time; }
    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return 0f; }
    public int getSatelliteNumber() { return locType == TypeGpsLocation ? 4 : 0; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return addrStr; }
    public boolean hasPoi() { return false; }
    public String getPoi() { return null; }
}
