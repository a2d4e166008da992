// Stand-in for the Baidu location SDK options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {
    String addrType;

    /**
     * Ignored here, like every setter except setAddrType.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }
}
