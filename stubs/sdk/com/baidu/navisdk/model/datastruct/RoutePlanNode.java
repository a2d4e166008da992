// Stand-in for the Baidu navigation SDK route point (com.baidu.navisdk.model.datastruct.RoutePlanNode).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {
    public GeoPoint mGeoPoint;
    public int mFrom;
    public String mName;
    public String mDescription;

    public RoutePlanNode(GeoPoint point, int from, String name, String description) {
        mGeoPoint = point;
        mFrom = from;
        mName = name;
        mDescription = description;
    }

    public boolean isNodeSettedData() {
        return mGeoPoint != null && mGeoPoint.isValid();
    }
}
