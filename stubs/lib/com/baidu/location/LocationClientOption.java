// Stand-in for the Baidu location SDK's request options; the stand-in client keeps them as given.
package com.baidu.location;

public class LocationClientOption {
    String addrType, coorType, prodName;
    int priority, scanSpan;

    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setProdName(String prodName) { this.prodName = prodName; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
