/*
 * Shows a hospital's name and address, with call and navigation buttons, as a floating view
 * anchored on a Baidu MapView. A marker click hands the marker's extra bundle to bind, which fills
 * the texts and tags both buttons with that bundle. The click then stores the marker position and
 * calls refresh, which moves the view there and makes it visible. The constructor attaches the
 * view to the map once, hidden, so later shows only update its layout. Button clicks read the
 * tagged bundle to dial the number or to launch navigation from the location kept in
 * LocationStore.
 */
package com.telrono.healthyhelper.module.nearbyhospital.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.nearbyhospital.location.LocationStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc  附近推荐医院点视图。
 */
public class HospitalMarkerView implements View.OnClickListener, BaiduMap.OnMarkerClickListener {

    private MapView mapView;
    private View rootView;
    private TextView nameView;
    private TextView addressView;
    private LocationStore locationStore;
    /**
     * Receives the navigator's start callback and opens the route guide screen through this view's
     * context.
     */
    private BaiduNaviManager.OnStartNavigationListener navListener = new NaviStartListener(this);

    private Button navButton;
    private Button callButton;
    /**
     * Anchor of the last clicked marker. It stays null until the first marker click, which makes
     * show move the view instead of adding it.
     */
    private LatLng position;

    Context context;


    public HospitalMarkerView(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
        rootView = View.inflate(context, R.layout.nearby_hospital_marker_info, null);
        nameView = (TextView) rootView.findViewById(R.id.tv_hosptial_name);
        addressView = (TextView) rootView.findViewById(R.id.tv_hospital_addr);
        navButton = (Button) rootView.findViewById(R.id.btn_hospital_nav);
        navButton.setOnClickListener(this);

        callButton = (Button) rootView.findViewById(R.id.btn_hospital_call);
        callButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_hospital_close).setOnClickListener(this);
        // position is still null here, so this call attaches rootView to the map. This must happen
        // before any later show, because that path calls updateViewLayout on a view it expects to
        // be attached already.
        refresh();

        // Making the view clickable lets it consume taps on itself rather than letting them pass
        // through.
        rootView.setClickable(true);

        // The view is attached hidden and only becomes visible when a marker that carries data is
        // clicked.
        rootView.setVisibility(View.GONE);

        locationStore = new LocationStore(context);
    }

    /**
     * Desc  提取电话号码。
     */
    private String extractPhone(String text) {
        String value = null;
        if (!StringUtils.isEmpty(text)) {
            final String s1 = "—";
            text = text.replace(s1, "-");
            final String s2 = "–";
            text = text.replace(s2, "-");
            // First em and en dashes become hyphens. The pattern then takes an optional 3 to 4
            // digit area code with an optional hyphen, followed by 7 to 8 digits. For example,
            // "0592–5551234 / 5552345" becomes "0592-5551234 / 5552345", and the first match is
            // "0592-5551234". Null or empty text, or text with no match, returns null.
            final Pattern pattern = Pattern.compile("([0-9]{3,4}\\-?)?[0-9]{7,8}");
            final Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                value = matcher.group();
            }
        }
        return value;
    }

    public void refresh() {
        this.show(position);
    }

    public void bind(Bundle data) {
        navButton.setTag(data);
        // The bundle entry is overwritten with the extracted number, so dialing uses only that
        // number and not the original text.
        String phone = extractPhone(data.getString("phoneNum"));
        if (StringUtils.isEmpty(phone)) {
            // With no recognizable number the call button is hidden, so its tag is never read for
            // this hospital.
            callButton.setVisibility(View.GONE);
        } else {
            data.putString("phoneNum", phone);
            callButton.setTag(data);
            callButton.setVisibility(View.VISIBLE);
        }

        nameView.setText(data.getString("name"));
        addressView.setText(data.getString("address"));
    }

    public void show(LatLng position) {
        if (mapView != null) {
            MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
            builder.width(LayoutParams.WRAP_CONTENT);
            builder.height(LayoutParams.WRAP_CONTENT);
            builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
            // With no position, as on the constructor's call, the view is attached at a fixed
            // placeholder coordinate while it is still hidden.
            if (position == null) {
                builder.position(new LatLng(24, 118));
                mapView.addView(rootView, builder.build());
            } else {
                builder.position(position);
                rootView.setVisibility(View.VISIBLE);
                // The view is moved rather than re-added, so it must already have been attached by
                // the null-position branch.
                mapView.updateViewLayout(rootView, builder.build());
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        if (mapView != null) {
            // Hiding keeps the view attached, so a later marker click can move it and show it
            // again.
            rootView.setVisibility(View.GONE);
        }
    }

    public void remove() {
        hide();
        // mapView must be non-null here, unlike in show and hide, which both check it.
        mapView.removeView(rootView);
    }

    public void onClick(View v) {
        // Only the two buttons carry a Bundle tag. The close icon has none, so its click falls to
        // the else branch and hides the view.
        Bundle data = (Bundle) v.getTag();
        if (data != null) {
            switch (v.getId()) {
                case R.id.btn_hospital_call:// 呼叫
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + data.getString("phoneNum")));
                    context.startActivity(intent);
                    break;
                case R.id.btn_hospital_nav:// 开始导航
                    // The start point is the stored latitude, longitude and street, and the end
                    // point is the hospital's coordinates and name from the bundle. Double.valueOf
                    // throws if the stored strings are null or are not numbers. context must also
                    // be an Activity for the cast to succeed.
                    BaiduNaviManager.getInstance().launchNavigator((Activity) context,
                            Double.valueOf(locationStore.getLatitude()),
                            Double.valueOf(locationStore.getLongitude()),
                            locationStore.getStreet(),
                            data.getDouble("latitude"),
                            data.getDouble("longitude"),
                            data.getString("name"),
                            2,
                            true, 1, navListener);
                    break;
            }
        } else {
            hide();
        }
    }

    public boolean onMarkerClick(Marker marker) {
        Bundle data = marker.getExtraInfo();
        // Markers without extra info are ignored, but the method returns true either way.
        if (data != null) {
            this.bind(data);
            this.position = marker.getPosition();
            this.refresh();
        }
        return true;
    }

}
