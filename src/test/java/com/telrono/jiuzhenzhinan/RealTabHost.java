package com.telrono.jiuzhenzhinan;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

// Robolectric's own TabHost shadow keeps the tabs to itself, off the TabWidget that the old home screen styles;
// these empty shadows stand in its place, so Android's TabHost and TabSpec run as they are.
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty shadow, so every TabSpec method runs as Android's own.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
