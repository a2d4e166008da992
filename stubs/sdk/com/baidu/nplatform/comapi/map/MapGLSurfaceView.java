// Stand-in for the Baidu navigation map renderer (com.baidu.nplatform.comapi.map.MapGLSurfaceView): a plain View, it draws nothing.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
    public MapGLSurfaceView(Context context) {
        super(context);
    }
}
