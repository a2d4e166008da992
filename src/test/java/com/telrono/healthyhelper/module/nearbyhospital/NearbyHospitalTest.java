/*
 * Drives the nearby-hospital screen end to end under Robolectric, opening it each time from home's
 * app grid. The tests check the hospital and drugstore lists, the map markers and their filters,
 * and the route guidance reached from a tapped marker, plus the case where the device has no
 * location. Setup resets the location singleton and marks external storage mounted. Teardown
 * clears the two system properties that tests set to move the device. The helpers list and showMap
 * wait for the asynchronous loads, so the assertions after them see settled views.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapFinger;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.telrono.healthyhelper.ProgramHost;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.model.HealthEvent;
import com.telrono.healthyhelper.module.microhospital.HospitalDetailActivity;
import com.telrono.healthyhelper.module.nearbyhospital.location.LocationStore;
import com.telrono.healthyhelper.module.nearbyhospital.model.NearbyPlace;
import com.telrono.healthyhelper.module.system.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

// The device stands at 24.4560,118.0850 (stubs/sdk/baidu-location.properties); places come from the server's data
// (list) and stubs/sdk/baidu-places.txt (map).
@RunWith(RobolectricTestRunner.class)
public class NearbyHospitalTest {
    /**
     * The backend the app talks to; startServer creates a new one for each test and stopServer
     * stops it.
     */
    private Server server;

    @Before
    public void startServer() throws Exception {
        // a new process: no location kept from another test's app
        java.lang.reflect.Field store = LocationStore.class.getDeclaredField("instance");
        // setAccessible lets reflection write the private field, and a null target is how a static
        // field is set.
        store.setAccessible(true);
        store.set(null, null);
        server = ProgramHost.startServer();
        // Code that checks the external storage state before using it sees the storage as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a location override set by one test does not carry into the next test run in
        // the same JVM.
        System.clearProperty("baidu.location.file");
        System.clearProperty("baidu.location.latitude");
    }

    /**
     * Starts HomeActivity and clicks grid position 1, which launches the nearby screen;
     * ProgramHost.next() returns the activity that click started.
     */
    private static Activity openNearby() {
        Activity home = ProgramHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((GridView) home.findViewById(R.id.gv_app_list)).performItemClick(null, 1, 1);
        return ProgramHost.next();
    }

    // the list of the tab shown, once it holds n places
    private static ListView list(Activity nearby, int n) {
        ViewPager pager = (ViewPager) nearby.findViewById(R.id.tab_pager);
        View page = pager.getChildAt(pager.getCurrentItem());
        ListView list = (ListView) page.findViewById(R.id.xlistview);
        // The adapter count includes header and footer views, so they are subtracted to count only
        // places: a count of 7 with one header and one footer means 5 places. With n = 0 the wait
        // ends at once.
        ProgramHost.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
        return list;
    }

    private static List<String> markerNames(MapView map) {
        List<String> names = new ArrayList<String>();
        // Each marker's extra Bundle carries its place name under "name"; names keep the order
        // MapFinger.markers returns.
        for (Marker m : MapFinger.markers(map)) {
            names.add(m.getExtraInfo().getString("name"));
        }
        return names;
    }

    // the nearby map, once its search has placed the markers
    private static MapView showMap(Activity nearby) {
        // Touching this button switches the same activity to its map. The wait below needs at
        // least one marker, so this helper suits only cases where places are expected;
        // noLocationFindsNothingNear touches the button directly instead.
        ProgramHost.touch(nearby.findViewById(R.id.showHospitalListButton));
        MapView map = (MapView) nearby.findViewById(R.id.nearbyMapView);
        ProgramHost.waitFor(() -> !MapFinger.markers(map).isEmpty());
        return map;
    }

    @Test
    public void hospitalsNearestFirstAndOneOpensItsDetail() {
        Activity nearby = openNearby();
        // Waits for at least five hospitals; the next assertion then requires exactly five.
        ListView list = list(nearby, 5);
        // Places sit after the header views, so the first place's adapter position equals the
        // header count.
        int first = list.getHeaderViewsCount();
        assertEquals(5, list.getAdapter().getCount() - first - list.getFooterViewsCount()); // the one in Fuzhou is past 10 km
        HealthEvent nearest = (HealthEvent) list.getAdapter().getItem(first);
        assertEquals("厦门市第一医院", nearest.getTitle());
        // The test expects a distance under a kilometre in whole metres and a larger one in
        // kilometres with one decimal, with the nearest place first.
        assertEquals("341米", nearest.result);
        assertEquals("1.3公里", ((HealthEvent) list.getAdapter().getItem(first + 1)).result);
        // The location label is reached through the list's root view and shows the address
        // resolved for the device's position.
        assertEquals("厦门市思明区中山路", ((TextView) list.getRootView().findViewById(R.id.tv_location)).getText().toString());

        // Clicking at the header-adjusted position opens the nearest hospital. The detail screen
        // loads its data asynchronously, so the phone number is awaited rather than asserted at
        // once.
        list.performItemClick(null, first, first);
        Activity detail = ProgramHost.next();
        assertTrue(detail instanceof HospitalDetailActivity);
        ProgramHost.waitFor(() -> ProgramHost.describe(detail).contains("0592-2137000"));
    }

    @Test
    public void drugstoreOpensOnTheMapWithItsMarkerShown() {
        Activity nearby = openNearby();
        ((ViewPager) nearby.findViewById(R.id.tab_pager)).setCurrentItem(1);
        // Page 1 of the pager is the drugstore list; three places are awaited before its first
        // entry is checked.
        ListView list = list(nearby, 3);
        int first = list.getHeaderViewsCount();
        assertEquals("鹭燕大药房(镇海店)", ((NearbyPlace) list.getAdapter().getItem(first)).getTitle());

        list.performItemClick(null, first, first);
        Activity map = ProgramHost.next();
        // A drugstore opens BaiduMapActivity instead of a detail screen. The map carries one
        // marker at the place's coordinates, matched to within 1e-9 degrees, and shows the place's
        // name panel.
        assertTrue(map instanceof BaiduMapActivity);
        MapView mapView = (MapView) map.findViewById(R.id.MapView);
        ProgramHost.waitFor(() -> !MapFinger.markers(mapView).isEmpty());
        Marker marker = MapFinger.markers(mapView).get(0);
        assertEquals(24.4592, marker.getPosition().latitude, 1e-9);
        assertEquals(118.0871, marker.getPosition().longitude, 1e-9);
        TextView name = (TextView) map.findViewById(R.id.tv_hosptial_name);
        assertEquals("鹭燕大药房(镇海店)", name.getText().toString());
        assertTrue(name.isShown());
    }

    @Test
    public void mapFiltersShowHospitalsOrDrugstores() {
        MapView map = showMap(openNearby());
        // places within 1800 m of the device
        assertEquals(5, markerNames(map).size());
        // The map view's context is the nearby activity that holds the filter buttons.
        Activity nearby = (Activity) map.getContext();
        ProgramHost.touch(nearby.findViewById(R.id.yiliao));
        // Each filter touch replaces the markers rather than adding to them; names are compared in
        // marker order.
        assertEquals(List.of("厦门大学附属第一医院", "厦门市妇幼保健院"), markerNames(map));
        ProgramHost.touch(nearby.findViewById(R.id.yiyao));
        assertEquals(List.of("鹭燕大药房中山路店", "益丰大药房镇海路店", "同仁堂药店思明南路店"), markerNames(map));
    }

    @Test
    public void routeToATappedHospitalAndThePanelButtons() {
        Activity nearby = openNearby();
        // This must happen before the route is requested from the marker's panel.
        ProgramHost.advance(2000); // the navigation engine starts
        MapView map = showMap(nearby);
        // The marker is picked by name; markerNames and MapFinger.markers list the same markers in
        // the same order.
        Marker hospital = MapFinger.markers(map).get(markerNames(map).indexOf("厦门大学附属第一医院"));
        MapFinger.tap(map, hospital);
        TextView name = (TextView) nearby.findViewById(R.id.tv_hosptial_name);
        assertEquals("厦门大学附属第一医院", name.getText().toString());
        assertTrue(name.isShown());

        // The nav button starts RouteGuideActivity. The test expects the planned route's total
        // length to equal the straight-line distance from the device to the marker, within 2 m.
        ProgramHost.touch(nearby.findViewById(R.id.btn_hospital_nav));
        Activity guide = ProgramHost.next();
        assertTrue(guide instanceof RouteGuideActivity);
        BNRoutePlaner route = BNRoutePlaner.getInstance();
        assertEquals(DistanceUtil.getDistance(new LatLng(24.456, 118.085), hospital.getPosition()), route.getTotalDistance(), 2);
        // The singleton whose state name the following touches step through: BrowseMap, then Car3D
        // and North2D as the magnet button toggles, then Fullview.
        RouteGuideFSM fsm = RouteGuideFSM.getInstance();

        ProgramHost.touch(guide.findViewById(R.string.app_id_check_version)); // zoom in
        assertEquals("BrowseMap", fsm.getCurrentState());
        ProgramHost.touch(guide.findViewById(R.id.menu_magnet_mode)); // back to the car
        assertEquals("Car3D", fsm.getCurrentState());
        ProgramHost.touch(guide.findViewById(R.id.menu_magnet_mode));
        assertEquals("North2D", fsm.getCurrentState());
        ProgramHost.touch(guide.findViewById(R.string.ensure)); // the whole route
        assertEquals("Fullview", fsm.getCurrentState());
        // LL2MC takes longitude first and returns Mercator coordinates in a Bundle. Full view must
        // centre the map's y halfway between the start's and end's y, within 3 units.
        int startY = JNITools.LL2MC(118.085, 24.456).getInt("MCy");
        int endY = JNITools.LL2MC(hospital.getPosition().longitude, hospital.getPosition().latitude).getInt("MCy");
        assertEquals((startY + endY) / 2.0, MapStatusManager.getInstance().getMapStatus()._CenterPtY, 3);

        ProgramHost.touch(guide.findViewById(R.id.menu_same_city));
        assertEquals("实时路况已打开", ShadowToast.getTextOfLatestToast());

        System.setProperty("baidu.location.latitude", "24.4660"); // the car has moved about 1.1 km north
        // After the latitude property changes, recentring must move the map centre to the new
        // position's Mercator y. This shows the guide reads the location again.
        ProgramHost.touch(guide.findViewById(R.id.menu_recenter_button));
        assertEquals(JNITools.LL2MC(118.085, 24.466).getInt("MCy"), MapStatusManager.getInstance().getMapStatus()._CenterPtY, 3);
        ProgramHost.touch(guide.findViewById(R.id.menu_net_refresh)); // replan from the car
        // The replanned length is measured from the new position 24.466,118.085 to the same
        // hospital.
        assertEquals(DistanceUtil.getDistance(new LatLng(24.466, 118.085), hospital.getPosition()), route.getTotalDistance(), 2);

        // Touching the full-view button a second time leaves full view and returns to Car3D.
        ProgramHost.touch(guide.findViewById(R.string.ensure));
        assertEquals("Car3D", fsm.getCurrentState());
        ProgramHost.touch(guide.findViewById(R.string.contents_text)); // back: quits the guidance
        assertTrue(guide.isFinishing());
    }

    @Test
    public void noLocationFindsNothingNear() {
        // Gives the app no location. The screen must then list no places, show no city in the
        // label and place no markers.
        System.setProperty("baidu.location.file", "none");
        Activity nearby = openNearby();
        ProgramHost.waitFor(() -> !ProgramHost.describe(nearby).contains("正在加载")); // the geosearch answered
        // list(nearby, 0) returns as soon as the list exists. The earlier wait on the loading text
        // is what makes this empty count meaningful.
        ListView list = list(nearby, 0);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(((TextView) nearby.findViewById(R.id.tv_location)).getText().toString().contains("市"));
        // showMap is not used here because it would wait for a marker that never comes.
        ProgramHost.touch(nearby.findViewById(R.id.showHospitalListButton));
        assertTrue(MapFinger.markers((MapView) nearby.findViewById(R.id.nearbyMapView)).isEmpty());
    }
}
