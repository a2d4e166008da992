// Stand-in for the Baidu map SDK v2 marker layer (com.baidu.mapapi.map.ItemizedOverlay): keeps its items, draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
    final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    protected boolean onTap(int index) {
        return true;
    }
}
