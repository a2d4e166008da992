// Stand-in for the Baidu search servers' place data (used by GeoCoder, PoiSearch, BNPoiSearcher): the places file named by
// system property "baidu.places" (default stubs/sdk/baidu-places.txt), one place a line: name|address|phone|lat|lng|keywords
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceStore {

    // 名称、地址含 keyword，keyword 含地址，或关键字列表中有 keyword 的地点
    public static List<PoiInfo> find(String keyword) throws IOException {
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        String path = System.getProperty("baidu.places", "stubs/sdk/baidu-places.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\\|", -1);
                if (line.startsWith("#") || f.length < 6 || keyword == null || keyword.length() == 0) {
                    continue;
                }
                if (f[0].contains(keyword) || f[1].contains(keyword) || (f[1].length() > 0 && keyword.contains(f[1]))
                        || Arrays.asList(f[5].split(",")).contains(keyword)) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = f[0];
                    poi.address = f[1];
                    poi.phoneNum = f[2];
                    poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                    result.add(poi);
                }
            }
        } finally {
            reader.close();
        }
        return result;
    }
}
