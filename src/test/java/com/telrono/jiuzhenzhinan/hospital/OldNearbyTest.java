/*
 * Tests the old map screens: the nearby map's located search and its hospital filter, one place's
 * marker map, and the search map's labels around the located device. Each test taps a marker by
 * calling the marker overlay's onTap, then reads the pop-up's title, which gives the place's name
 * and distance.
 */
package com.telrono.jiuzhenzhinan.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.BMapActivity;
import com.telrono.jiuzhenzhinan.HomeActivity;
import com.telrono.jiuzhenzhinan.NearBaiDuMapActivity;
import com.telrono.jiuzhenzhinan.SearchMap;

import org.junit.Test;
import unnamed.LocationHelper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

// The old nearby maps on the location and map stand-ins: the device at 中山路 (baidu-location.properties), the places
// of baidu-places.txt searched around it.
@RunWith(RobolectricTestRunner.class)
public class OldNearbyTest {

    /**
     * Gives the last marker overlay on the map, or null while none has been added; the tests wait
     * on null to know when the markers have come.
     */
    private static ItemizedOverlay markers(MapView map) {
        ItemizedOverlay found = null;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof ItemizedOverlay) found = (ItemizedOverlay) overlay;
        }
        return found;
    }

    // a tap on a marker: its pop-up names the place and how far it is
    private static String tapMarker(Activity screen, MapView map, int index) {
        // Called by reflection with the marker's index, as a user's tap on it would call it; the
        // pop-up is then read from the screen's title view.
        ReflectionHelpers.callInstanceMethod(markers(map), "onTap", ClassParameter.from(int.class, index));
        return ProgramHost.texts(screen.findViewById(R.id.title));
    }

    @Test
    public void nearbyMapLocatesAndMarksHospitalsAndDrugstores() {
        Activity near = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), NearBaiDuMapActivity.class));
        MapView map = (MapView) near.findViewById(R.id.mapView);
        near.findViewById(R.id.locate).performClick();
        // The search around the location ends by adding the marker overlay, so its presence marks
        // the end of the search.
        ProgramHost.waitFor(() -> markers(map) != null);
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        // nearest first, within 1.5 km of 中山路
        assertEquals("\n  鹭燕大药房中山路店  55米", tapMarker(near, map, 0));

        // the hospital button keeps the hospitals only
        ItemizedOverlay both = markers(map);
        near.findViewById(R.id.yiyuan_Btn).performClick();
        ProgramHost.waitFor(() -> markers(map) != null && markers(map) != both);
        assertEquals("\n  厦门大学附属第一医院  165米", tapMarker(near, map, 0));
    }

    @Test
    public void placeMapShowsTheMarkerAndHowFar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMapActivity.class);
        intent.putExtra("name", "厦门市中医院");
        intent.putExtra("address", "湖里区仙岳路1739号");
        intent.putExtra("latitude", 24.4975);
        intent.putExtra("longitude", 118.1345);
        Activity screen = ProgramHost.open(intent);
        MapView map = (MapView) screen.findViewById(R.id.bmapView);
        // Only the name is checked exactly; the distance that follows depends on where the device
        // is.
        assertTrue(tapMarker(screen, map, 0).startsWith("\n  厦门市中医院  "));
    }

    @Test
    public void searchMapLabelsTheHospitalsAround() {
        // within 5 km: 厦门市中医院 lies farther
        // home locates the device, as the old start lands on it
        ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // SearchMap searches around the location that the home screen stored, so the home must
        // have located the device first.
        ProgramHost.waitFor(() -> LocationHelper.getLocation(RuntimeEnvironment.getApplication())[1].length() > 0);
        Activity screen = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), SearchMap.class));
        // Gives the search's answer time to arrive and be labelled on the map before the text is
        // read.
        ProgramHost.advance(200);
        String shown = ProgramHost.describe(screen);
        assertTrue(shown, shown.contains("厦门大学附属第一医院") && !shown.contains("厦门市中医院") && !shown.contains("药"));
    }
}
