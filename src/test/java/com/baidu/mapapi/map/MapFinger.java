package com.baidu.mapapi.map;

// A finger on the map stand-in: the markers the map holds, and a tap on one, as the SDK hands it to the map's listener.
public class MapFinger {
    public static java.util.List<Marker> markers(MapView view) {
        return view.getMap().markers;
    }

    public static void tap(MapView view, Marker marker) {
        // Calls the map's marker listener directly, as a tap would.
        view.getMap().markerClickListener.onMarkerClick(marker);
    }
}
