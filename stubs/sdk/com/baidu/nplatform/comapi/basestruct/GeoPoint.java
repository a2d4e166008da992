// Stand-in for the Baidu navigation platform point (com.baidu.nplatform.comapi.basestruct.GeoPoint): degrees x 100000, as the SDK stores them.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    private int longitudeE6 = Integer.MIN_VALUE;
    private int latitudeE6 = Integer.MIN_VALUE;

    public GeoPoint() {
    }

    public GeoPoint(int longitudeE6, int latitudeE6) {
        this.longitudeE6 = longitudeE6;
        this.latitudeE6 = latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public boolean isValid() {
        return Math.abs((long) longitudeE6) <= 18000000L && Math.abs((long) latitudeE6) <= 9000000L;
    }

    @Override
    public String toString() {
        return longitudeE6 + "," + latitudeE6;
    }
}
