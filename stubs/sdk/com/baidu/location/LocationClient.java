// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient): the device position is the properties file
// named by system property "baidu.location.file" (default stubs/sdk/baidu-location.properties: latitude, longitude, province,
// city, district, street), each key overridable by system property "baidu.location.<key>"; answers on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

public class LocationClient {
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        // Only sets a flag here. The real client starts locating and, with a scan span set, keeps
        // calling listeners, while this stub calls them only from requestLocation.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        // Having no listener also gives 1 here, where the real client returns 2.
        if (!started || listeners.isEmpty()) {
            return 1;
        }
        final BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        // Reads the file anew on each call rather than returning the last fix.
        return locate();
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        Properties p = new Properties();
        try {
            InputStreamReader in = new InputStreamReader(new FileInputStream(
                    System.getProperty("baidu.location.file", "stubs/sdk/baidu-location.properties")), "UTF-8");
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no file: only system properties
        }
        for (String key : new String[] {"latitude", "longitude", "province", "city", "district", "street"}) {
            String value = System.getProperty("baidu.location." + key);
            if (value != null) {
                p.setProperty(key, value);
            }
        }
        if (p.getProperty("latitude") == null || p.getProperty("longitude") == null) {
            return location;
        }
        location.latitude = Double.parseDouble(p.getProperty("latitude"));
        location.longitude = Double.parseDouble(p.getProperty("longitude"));
        location.locType = BDLocation.TypeNetWorkLocation;
        if ("all".equals(option.addrType)) {
            location.province = p.getProperty("province");
            location.city = p.getProperty("city");
            location.district = p.getProperty("district");
            location.street = p.getProperty("street");
        }
        return location;
    }
}
