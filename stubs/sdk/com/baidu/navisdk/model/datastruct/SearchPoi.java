// Stand-in for the Baidu navigation SDK searched place (com.baidu.navisdk.model.datastruct.SearchPoi).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class SearchPoi {
    public String mName;
    public GeoPoint mViewPoint;
}
