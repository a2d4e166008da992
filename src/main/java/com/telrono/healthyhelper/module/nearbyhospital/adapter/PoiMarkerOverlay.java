/*
 * Draws POI search results as map markers, choosing one of two icons per place and skipping places
 * whose kind is filtered out. setData clears the map and adds one marker for each result it keeps.
 * Each marker carries the place's phone, address, name and coordinates as extra info, so click
 * handling can read them back. setFilter only stores the two flags, so a change takes effect on
 * the next setData call.
 */
package com.telrono.healthyhelper.module.nearbyhospital.adapter;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

public class PoiMarkerOverlay extends PoiOverlay
{

    private BaiduMap baiduMap;
    private BitmapDescriptor clinicIcon;
    private BitmapDescriptor pharmacyIcon;
    private boolean showClinics;
    private boolean showPharmacies;

    public PoiMarkerOverlay(BaiduMap baidumap)
    {
        super(baidumap);
        showPharmacies = true;
        showClinics = true;
        baiduMap = baidumap;
        // Both icons are built once here and reused for every marker.
        pharmacyIcon = BitmapDescriptorFactory.fromResource(0x7f02007e);
        clinicIcon = BitmapDescriptorFactory.fromResource(0x7f02007f);
    }

    public void setData(PoiResult poiresult)
    {
        // With no POI list the map is left as it is, not cleared.
        if (poiresult.getAllPoi() != null)
        {
            // This removes every overlay on the map, not only the markers this class added.
            baiduMap.clear();
            for (PoiInfo poiinfo : (List<PoiInfo>)poiresult.getAllPoi())
            {
                // places whose name contains the pharmacy character get the pharmacy icon
                boolean flag = poiinfo.name.contains("\u836F");
                BitmapDescriptor bitmapdescriptor;
                if (flag && showPharmacies)
                {
                    bitmapdescriptor = pharmacyIcon;
                } else
                {
                    // This branch skips a pharmacy name while pharmacies are hidden, and any other
                    // name while clinics are hidden. For example, a pharmacy name with
                    // showPharmacies false is skipped even if showClinics is true.
                    if (flag || !showClinics)
                    {
                        continue;
                    }
                    bitmapdescriptor = clinicIcon;
                }
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", poiinfo.phoneNum);
                bundle.putString("address", poiinfo.address);
                bundle.putString("name", poiinfo.name);
                bundle.putDouble("latitude", poiinfo.location.latitude);
                bundle.putDouble("longitude", poiinfo.location.longitude);
                MarkerOptions markeroptions = (new MarkerOptions()).position(poiinfo.location).icon(bitmapdescriptor).extraInfo(bundle);
                baiduMap.addOverlay(markeroptions);
            }
        }
    }

    public void setFilter(boolean flag, boolean flag1)
    {
        showPharmacies = flag;
        showClinics = flag1;
    }
}
