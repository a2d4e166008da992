// Stand-in for the Baidu navigation platform map status (com.baidu.nplatform.comapi.basestruct.MapStatus): centre in Mercator metres.
package com.baidu.nplatform.comapi.basestruct;

public class MapStatus {
    public int _CenterPtX;
    public int _CenterPtY;
    public int _Level = 18;
    public int _Rotation;
    public int _Overlooking;
    public long _Xoffset;
    public long _Yoffset;
}
