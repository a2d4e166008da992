/*
 * Shows a grid of departments fetched from the server and lets the user open one, carrying a city
 * along. onCreate builds the views, starts a location lookup and sends the list request; onResult
 * decodes the reply, and parseHospitals fills the adapter and switches the load layout between
 * loading, success, no-data and failure. The city and cityFixed fields are written from two
 * sources: location callbacks set the city until the user picks one in CityChooserActivity, and
 * after that the pick wins. Tapping a cell starts DepartmentDetailActivity with the chosen
 * Department and, when one is known, the city.
 */
package com.telrono.healthyhelper.module.microhospital;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.location.CityCallback;
import com.telrono.healthyhelper.location.LocationHelper;
import com.telrono.healthyhelper.model.Department;
import com.telrono.healthyhelper.module.microhospital.adapter.DepartmentAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroHospitalActivity extends SwipeStatsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRetryListener, CityCallback {

    private DepartmentAdapter adapter;
    private RKLoadLayout loadLayout;
    /**
     * Departments parsed from the last reply; it is cleared at the start of each parse, so two
     * replies are never mixed.
     */
    private ArrayList hospitals;
    private Button cityButton;
    private String city;
    /**
     * False until the user picks a city by hand; once true, onCityChanged stops overwriting the
     * button and the city field.
     */
    private boolean cityFixed = false;

    public MicroHospitalActivity() {
    }

    private void initData() {
        adapter = new DepartmentAdapter(this);
        hospitals = new ArrayList();
    }

    /**
     * Expects an object with a datas array of id, name and imgurl entries, e.g.
     * {"datas":[{"id":3,"name":"A","imgurl":"u"}]} gives one Department. A missing key or
     * malformed JSON lands in the catch and shows the failure state; an empty array shows no-data
     * and leaves the adapter's earlier items untouched.
     */
    private void parseHospitals(String s) {
        hospitals.clear();
        try {
            JSONObject obj = new JSONObject(s);
            JSONArray array = obj.getJSONArray("datas");
            if(array.length() > 0) {
                for(int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);
                    Department d = new Department();
                    d.id = obj.getInt("id");
                    d.name = obj.getString("name");
                    d.imgUrl = obj.getString("imgurl");
                    hospitals.add(d);
                }

                loadLayout.showState(LoadState.SUCCESS);
                adapter.setItems(hospitals);
            } else {
                loadLayout.showState(LoadState.NODATA);
            }
        } catch (Exception e) {
            loadLayout.showState(LoadState.LOAD_FAIL);
        }
    }

    private void initViews() {
        Button LeftBtn = (Button)findViewById(R.id.save);
        LeftBtn.setText(R.string.nav_close);
        LeftBtn.setOnClickListener(this);

        cityButton = (Button)findViewById(R.id.btn_city);
        cityButton.setText(R.string.mode_choosed_text);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable drawable= getResources().getDrawable(R.drawable.arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cityButton.setCompoundDrawables(drawable, null, null, null);
        cityButton.setOnClickListener(this);

        loadLayout = (RKLoadLayout)findViewById(R.id.contentView);
        loadLayout.setListener(this);

        GridView grid = (GridView)findViewById(R.id.grid);
        grid.setOnItemClickListener(this);
        adapter = new DepartmentAdapter(this);
        grid.setAdapter(adapter);

        // Location results arrive through onCityChanged, which is why the city button must already
        // be set up above.
        LocationHelper helper = new LocationHelper();
        helper.setCityCallback(this);
        helper.requestLocation();
    }

    private void loadHospitals() {
        // Shows loading until onResult swaps it for success, no-data or failure; onRetry calls
        // this again after a failure.
        loadLayout.showState(LoadState.LOADING);
        HashMap entity = new HashMap();
        entity.put("m", "Apphospitalv5");
        entity.put("type", "Class");
        request(entity);
    }
    @Override
    public void onRetry() {
        loadHospitals();
    }

    @Override
    public void onResult(Result response) {
        if(response.getState() == LoadState.SUCCESS) {
            try {
                String s = response.getMessage();
                // The message is URL-decoded as UTF-8 before JSON parsing; a decoding error is
                // shown as a failed load.
                s = URLDecoder.decode(s, "UTF-8");
                parseHospitals(s);
            } catch (Exception e) {
                e.printStackTrace();
                loadLayout.showState(LoadState.LOAD_FAIL);
            }
        } else {
            loadLayout.showState(LoadState.LOAD_FAIL);
        }

    }

    @Override
    public void onCityChanged(String city) {
        if(!cityFixed) {
            cityButton.setText(city);
            this.city = city;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches on the result code only, so any RESULT_OK result is read as a city pick from
        // the choosedCity extra.
        switch(resultCode) {
            case RESULT_OK: {
                Bundle extras = intent.getExtras();
                String chosedCity = extras.getString("choosedCity");
                cityButton.setText(chosedCity);
                city = chosedCity;
                // Locks the manual choice in so later location updates no longer replace it.
                cityFixed = true;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch(v.getId()) {
            case R.id.save:
                onBackPressed();
                break;
            case R.id.btn_city: {
                intent.setClass(this, CityChooserActivity.class);
                // Request code 0; the chosen city comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microhospital);
        // Order matters: the views must exist before loadHospitals touches loadLayout, and the
        // hospitals list before any reply is parsed.
        initData();
        initViews();
        loadHospitals();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Department item = (Department)parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, DepartmentDetailActivity.class);
        // The city extra is added only when a city is known, so the detail screen must cope with
        // it being absent.
        if(!StringUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }
        intent.putExtra("department", item);

        startActivity(intent);
    }
}
