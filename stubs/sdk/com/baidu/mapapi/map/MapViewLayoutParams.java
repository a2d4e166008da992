// Stand-in for the Baidu map SDK v3 layout params of a view pinned to a map position (com.baidu.mapapi.map.MapViewLayoutParams).
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends FrameLayout.LayoutParams {
    public final LatLng position;
    public final ELayoutMode layoutMode;

    public enum ELayoutMode {
        mapMode, absoluteMode
    }

    MapViewLayoutParams(Builder b) {
        // Passes no gravity, so in this stub's FrameLayout-based MapView the child sits at the
        // top-left corner, whereas the SDK's map view places it at its map position or screen
        // point.
        super(b.width, b.height);
        position = b.position;
        layoutMode = b.layoutMode;
    }

    public static class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private LatLng position;
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder layoutMode(ELayoutMode mode) {
            this.layoutMode = mode;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
