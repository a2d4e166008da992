// Stand-in for the Baidu map SDK map view (com.baidu.mapapi.map.MapView), v3 and v2 API: a plain FrameLayout holding the zoom
// controls the real one adds; v3 keeps its BaiduMap, v2 its controller and overlays; a child with v2 LayoutParams sits at
// the layout params' alignment.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final ZoomControls zoomControls;

    // v2: a view pinned to a map point; alignment is a Gravity value
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int TOP_LEFT = 51;
        public static final int BOTTOM_CENTER = 81;
        public GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height, alignment);
            this.point = point;
        }
    }

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomControls = new ZoomControls(context);
        addView(zoomControls);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void displayZoomControls(boolean display) {
        zoomControls.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setDoubleClickZooming(boolean enable) {
    }

    public void refresh() {
        invalidate();
    }

    public void destroy() {
        overlays.clear();
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onRestoreInstanceState(Bundle state) {
    }
}
