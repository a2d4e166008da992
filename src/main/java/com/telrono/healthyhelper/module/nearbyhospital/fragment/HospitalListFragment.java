/*
 * Lists places near the user's last stored location by querying a geosearch service page by page;
 * type 115 lists hospitals, and any other type lists nearby places. LocationHelper delivers a fix
 * to onLocated, which writes it into the shared LocationStore and restarts from page 0. loadData
 * then reads the stored coordinates to build the request. Replies reach HospitalListCallback,
 * which calls parseResponse to compute the page count, build the entries and either replace or
 * extend the adapter's list. pageIndex, pageCount and loading are the paging state these steps
 * share.
 */
package com.telrono.healthyhelper.module.nearbyhospital.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.Logger;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadLayoutListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.location.LocationCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.module.microhospital.HospitalDetailActivity;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.module.nearbyhospital.BaiduMapActivity;
import com.telrono.healthyhelper.module.nearbyhospital.adapter.HospitalListAdapter;
import com.telrono.healthyhelper.module.nearbyhospital.location.LocationStore;
import com.telrono.healthyhelper.module.nearbyhospital.model.NearbyPlace;
import com.telrono.healthyhelper.module.nearbyhospital.request.NoOpRequestCallback;
import com.telrono.healthyhelper.module.nearbyhospital.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListFragment extends LazyLoadFragment
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, LoadLayoutListener, RKXListViewListener, LocationCallback
{

    private TextView addressView;
    private HospitalListAdapter adapter;
    /**
     * loadLayout, listView and loading are package-private so HospitalListCallback can update them
     * when a request ends.
     */
    RKLoadLayout loadLayout;
    RKXListView listView;
    /**
     * The list is created in onCreate and handed to the adapter in initViews, so the adapter
     * changes this same list.
     */
    private ArrayList hospitals;
    private String latitude;
    private LocationStore locationStore;
    private String longitude;
    private LocationHelper locationHelper;
    private NoOpRequestCallback callback;
    /**
     * Starts at 1 and is recomputed from each reply's total.
     */
    private int pageCount;
    private int pageIndex;
    private int position;
    /**
     * Read from the arguments; 115 selects the hospital request and parsing path, and any other
     * value selects the place path.
     */
    private int type;
    boolean loading;

    public HospitalListFragment()
    {
        pageIndex = 0;
        pageCount = 1;
        callback = new HospitalListCallback(this);
    }

    /**
     * Stores type and position as arguments so they survive recreation; onCreate reads them back.
     */
    public static HospitalListFragment newInstance(int i, int k)
    {
        HospitalListFragment hospitallistfragment = new HospitalListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        bundle.putInt("position", k);
        hospitallistfragment.setArguments(bundle);
        return hospitallistfragment;
    }

    /**
     * Runs from onCreateView, after onCreate's initData, so hospitals is already non-null when the
     * adapter takes it.
     */
    private void initViews(View view)
    {
        loadLayout = (RKLoadLayout)view.findViewById(0x7f09002a);
        loadLayout.setListener(this);
        listView = (RKXListView)view.findViewById(0x7f09002b);
        listView.setOnItemClickListener(this);
        // Both pull gestures start disabled; parseResponse turns pull-to-load on once the total
        // shows another page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        adapter = new HospitalListAdapter(getActivity(), hospitals);
        listView.setAdapter(adapter);
        addressView = (TextView)view.findViewById(0x7f09010b);
        addressView.setOnClickListener(this);
        locationHelper = new LocationHelper();
        locationHelper.showLoadingDialog(getActivity());
        locationHelper.setLocationCallback(this);
    }

    private void initData()
    {
        locationStore = LocationStore.getInstance();
        hospitals = new ArrayList();
    }

    private void locate()
    {
        locationHelper.requestLocation();
    }

    /**
     * Resets to the first page so the next reply replaces the list instead of appending; hidden is
     * reset after lazyLoad is called.
     */
    public void onReload()
    {
        pageIndex = 0;
        lazyLoad();
        hidden = false;
    }

    public void onResult(Result result)
    {
    }

    /**
     * The total sets pageCount by ceiling division by the page size of 20: a total of 45 gives 45
     * / 20 + 1 = 3, 40 gives 2, and 0 gives 0. Pull-to-load stays on while pageIndex < pageCount -
     * 1, so with 3 pages it is on at pageIndex 0 and 1 and off at 2. A missing key or a wrong type
     * throws JSONException, which shows the load-fail state and drops the whole page.
     */
    void parseResponse(String s)
    {
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("total");
            // 20 results per page
            if (i % 20 == 0)
            {
                pageCount = i / 20;
            } else
            {
                pageCount = i / 20 + 1;
            }
            if (pageIndex < pageCount - 1)
            {
                listView.setPullLoadEnable(true);
            } else
            {
                listView.setPullLoadEnable(false);
            }
            if (type == 115)
            {
                JSONArray jsonarray = jsonobject.getJSONArray("contents");
                for (int l = 0; l < jsonarray.length(); l++)
                {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(l);
                    Hospital hospital = new Hospital();
                    hospital.setSortOrder(jsonobject1.getInt("hid"));
                    hospital.setTitle(jsonobject1.getString("title"));
                    // The raw distance goes into the score field, and a display string built from
                    // the same value goes into the result field.
                    hospital.setScore(Double.valueOf(jsonobject1.getDouble("distance")));
                    hospital.setPlace(jsonobject1.getString("address"));
                    double d = jsonobject1.getDouble("distance");
                    // Below 1000 the distance is truncated to an integer with one suffix, so 850.7
                    // gives 850. From 1000 up it is divided by 1000, formatted to one decimal and
                    // given another suffix, so 2345 gives 2.3. String.format uses the default
                    // locale, so the decimal separator can vary.
                    if (d < 1000D)
                    {
                        hospital.setResult((new StringBuilder(String.valueOf((int)d))).append("\u7C73").toString());
                    } else
                    {
                        hospital.setResult((new StringBuilder(String.valueOf(String.format("%.1f", new Object[] {
                            Double.valueOf(d / 1000D)
                        })))).append("\u516C\u91CC").toString());
                    }
                    JSONArray jsonarray1 = jsonobject1.getJSONArray("location");
                    hospital.weight = jsonarray1.getDouble(0);
                    hospital.height = jsonarray1.getDouble(1);
                    // skip entries whose title is already listed
                    if (!arraylist.contains(hospital.title))
                    {
                        // Titles are compared only within this reply, so a title already shown
                        // from an earlier page can still be appended by addItems.
                        arraylist.add(hospital.getTitle());
                        arraylist1.add(hospital);
                    }
                }
            } else
            {
                JSONArray jsonarray2 = jsonobject.getJSONArray("contents");
                for (int i1 = 0; i1 < jsonarray2.length(); i1++)
                {
                    JSONObject jsonobject2 = jsonarray2.getJSONObject(i1);
                    NearbyPlace nearbyplace = new NearbyPlace();
                    nearbyplace.setId(jsonobject2.getInt("did"));
                    nearbyplace.setTitle(jsonobject2.getString("title"));
                    nearbyplace.setDistance(jsonobject2.getDouble("distance"));
                    nearbyplace.setAddress(jsonobject2.getString("address"));
                    Double double1 = jsonobject2.getDouble("distance");
                    // The threshold matches the hospital path, but below 1000 the double is
                    // printed in full, so 850.7 gives 850.7 rather than 850.
                    if (double1.doubleValue() < 1000D)
                    {
                        nearbyplace.setDistanceText((new StringBuilder(String.valueOf(double1))).append("\u7C73").toString());
                    } else
                    {
                        nearbyplace.setDistanceText((new StringBuilder(String.valueOf(String.format("%.1f", new Object[] {
                            Double.valueOf(double1.doubleValue() / 1000D)
                        })))).append("\u516C\u91CC").toString());
                    }
                    JSONArray jsonarray3 = jsonobject2.getJSONArray("location");
                    nearbyplace.latitude = jsonarray3.getDouble(0);
                    nearbyplace.longitude = jsonarray3.getDouble(1);
                    if (!arraylist.contains(nearbyplace.title))
                    {
                        arraylist.add(nearbyplace.title);
                        arraylist1.add(nearbyplace);
                    }
                }
            }
            // On page 0 the list is replaced and hidden is set true; later pages are appended.
            loadLayout.showState(LoadState.SUCCESS);
            if (pageIndex == 0)
            {
                adapter.replaceItems(arraylist1);
                hidden = true;
            } else
            {
                adapter.addItems(arraylist1);
            }
        }
        catch (JSONException jsonexception)
        {
            loadLayout.showState(LoadState.LOAD_FAIL, "\u7F51\u7EDC\u4E0D\u7ED9\u529B", hidden);
        }
    }

    public void onRefresh()
    {
        pageIndex = 0;
        lazyLoad();
        hidden = false;
    }

    /**
     * pageIndex is raised before the check and stays raised even when no load follows. loadData
     * sends the new value as page_index, and because it is nonzero the reply is appended.
     */
    public void onLoadMore()
    {
        pageIndex = pageIndex + 1;
        if (pageIndex <= pageCount)
        {
            loadData();
        }
    }

    /**
     * Tapping the address text asks for a fresh location, which ends in onLocated and a reload
     * from page 0.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 0x7f09010b:
            locate();
            break;
        default:
            break;
        }
    }

    /**
     * Arguments take precedence, and the saved-state bundle is read only when none are set. That
     * is why onSaveInstanceState writes the same two keys.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (getArguments() != null)
        {
            bundle = getArguments();
        }
        if (bundle != null)
        {
            type = bundle.getInt("type");
            position = bundle.getInt("position");
        }
        initData();
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        LinearLayout linearlayout = (LinearLayout)layoutinflater.inflate(0x7f030059, viewgroup, false);
        initViews(linearlayout);
        loadLayout.showState(LoadState.SUCCESS);
        return linearlayout;
    }

    public void onDestroy()
    {
        // Cancels through the shared RequestManager before the fragment is torn down.
        RequestManager.getInstance().cancel();
        super.onDestroy();
    }

    /**
     * The cast relies on type matching what parseResponse put in the list. Hospital items open the
     * detail screen. NearbyPlace items open the map screen with type 116 and the place as the
     * drugShop extra, which works because NearbyPlace is Serializable.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent();
        if (type == 115)
        {
            Hospital hospital = (Hospital)adapterview.getAdapter().getItem(i);
            intent.setClass(getActivity(), HospitalDetailActivity.class);
            intent.putExtra("hospital", hospital);
        } else
        {
            NearbyPlace nearbyplace = (NearbyPlace)adapterview.getAdapter().getItem(i);
            intent.setClass(getActivity(), BaiduMapActivity.class);
            intent.putExtra("type", 116);
            intent.putExtra("drugShop", nearbyplace);
        }
        startActivity(intent);
    }

    /**
     * Saves the fix to the shared LocationStore, with the current time in milliseconds as the
     * locate time that onResume checks for staleness.
     */
    public void onLocated(String province, String city, String district, String street, double latitude, double longitude)
    {
        addressView.setText(city + district + street);
        locationStore.setCity(city);
        locationStore.setDistrict(district);
        locationStore.setStreet(street);
        locationStore.setLatitude(String.valueOf(latitude));
        locationStore.setLongitude(String.valueOf(longitude));
        locationStore.setLocateCreateTime(String.valueOf(System.currentTimeMillis()));
        pageIndex = 0;
        lazyLoad();
    }

    public void onResume()
    {
        // Runs only while the fragment is visible. A stale stored location triggers a new fix,
        // which reloads through onLocated. Otherwise only the hospital type reloads, so other
        // types keep their list on resume.
        boolean flag = getUserVisibleHint();
        RequestManager.getInstance().resume();
        if (flag)
        {
            if (locationHelper.isStale(locationStore.getLocateCreateTime()))
            {
                locate();
            } else
            if (type == 115)
            {
                lazyLoad();
            }
        }
        super.onResume();
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt("type", type);
        bundle.putInt("position", position);
    }

    /**
     * Builds one request from the stored coordinates. It sends location as longitude,latitude, a
     * 10000 radius, 20 results per page and the current pageIndex, sorted by ascending distance,
     * with a tag and geotable chosen by type. If either coordinate is empty nothing is sent,
     * loading is left unchanged and the layout stays in the loading state.
     */
    protected void loadData()
    {
        Logger.log((new StringBuilder("loadDatas: ")).append(System.currentTimeMillis()).toString());
        loadLayout.showState(LoadState.LOADING, null, hidden);
        latitude = locationStore.getLatitude();
        longitude = locationStore.getLongitude();
        // A null part shows as the text null, because String.valueOf and StringBuilder.append both
        // render null that way.
        String s = (new StringBuilder(String.valueOf(locationStore.getCity()))).append(locationStore.getDistrict()).append(locationStore.getStreet()).toString();
        addressView.setText(s);
        if (!StringUtils.isEmpty(latitude) && !StringUtils.isEmpty(longitude))
        {
            // Set before sending; HospitalListCallback clears it on success or failure.
            loading = true;
            HashMap hashmap = new HashMap();
            if (type == 115)
            {
                hashmap.put("location", (new StringBuilder(String.valueOf(longitude))).append(",").append(latitude).toString());
                hashmap.put("radius", "10000");
                hashmap.put("page_size", String.valueOf(20));
                hashmap.put("page_index", String.valueOf(pageIndex));
                hashmap.put("tag", "%e5%8c%bb%e9%99%a2");
                hashmap.put("geotable_id", "42039");
                hashmap.put("sortby", "distance:1");
                hashmap.put("ak", "YOUR_BAIDU_AK");
            } else
            {
                hashmap.put("location", (new StringBuilder(String.valueOf(longitude))).append(",").append(latitude).toString());
                hashmap.put("radius", "10000");
                hashmap.put("page_size", String.valueOf(20));
                hashmap.put("page_index", String.valueOf(pageIndex));
                hashmap.put("tag", "%E8%8D%AF%E5%BA%97");
                hashmap.put("geotable_id", "42061");
                hashmap.put("sortby", "distance:1");
                hashmap.put("ak", "YOUR_BAIDU_AK");
            }
            RequestManager.getInstance().request("http://api.map.baidu.com/geosearch/v2/nearby", hashmap, callback);
        }
    }
}
