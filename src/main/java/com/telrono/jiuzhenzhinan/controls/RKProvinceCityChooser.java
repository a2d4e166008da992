/*
 * Lets the user pick a province and then a city from two text fields, each of which opens a
 * drop-down list in a PopupWindow. The province list comes from R.array.provinces, and
 * provinceArrayIds maps each province position to the resource holding that province's city names,
 * which setCity loads into cityNames. The city popup always lists the current cityNames. Item
 * clicks go to a PopupItemClickListener that is given this chooser, the clicked field, the items
 * and the popup.
 */
package com.telrono.jiuzhenzhinan.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import com.alrinor.library.util.DensityUtils;
import unnamed.PopupItemClickListener;
import unnamed.PopupListAdapter;

/**
 * 
 * 类说明：选择哪个省，哪个市
 */
public class RKProvinceCityChooser extends LinearLayout implements View.OnClickListener {
	
	/**省显示控件*/
	private TextView provinceView;
	/**市显示控件*/
	private TextView cityView;
	/**省弹出框*/
	private PopupWindow provincePopup;
	/**市弹出框*/
	private PopupWindow cityPopup;
	/**市资源数组*/
	private int[] provinceArrayIds = new int[]{R.array.beijin, R.array.tianjin,
			R.array.heibei, R.array.shanxi1, R.array.neimenggu, R.array.liaoning,
			R.array.jilin, R.array.heilongjiang, R.array.shanghai, R.array.jiangsu,
			R.array.zhejiang, R.array.anhui, R.array.fujian, R.array.jiangxi, 
			R.array.shandong, R.array.henan, R.array.hubei, R.array.hunan, 
			R.array.guangdong, R.array.guangxi, R.array.hainan, R.array.chongqing, 
			R.array.sichuan, R.array.guizhou, R.array.yunnan, R.array.xizang, 
			R.array.shanxi2, R.array.gansu, R.array.qinghai, R.array.ningxia, 
			R.array.xinjiang, R.array.hongkong, R.array.macro, R.array.taiwan};//34
	/**当前选择的城市名集合*/
	private String[] cityNames = new String[]{ "北京" };
	/**市索引*/
	private int cityIndex = 0;
	/**上下文*/
	private Context context;

	public static TextView getCityView(RKProvinceCityChooser chooser) {
		return chooser.cityView;
	}

	public RKProvinceCityChooser(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public RKProvinceCityChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * These static accessors take the chooser as an argument, giving code outside the class read
	 * and write access to the province-to-city table, the current city list and the city index.
	 */
	public static int[] getProvinceArrayIds(RKProvinceCityChooser chooser) {
		return chooser.provinceArrayIds;
	}

	public static void setCityNames(RKProvinceCityChooser chooser, String[] cityNames) {
		chooser.cityNames = cityNames;
	}

	public static String[] getCityNames(RKProvinceCityChooser chooser) {
		return chooser.cityNames;
	}

	public static void setCityIndex(RKProvinceCityChooser chooser, int cityIndex) {
		chooser.cityIndex = cityIndex;
	}

	public static int getCityIndex(RKProvinceCityChooser chooser) {
		return chooser.cityIndex;
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {	
		// The layout is inflated without a parent and then added. Both fields start as "北京", which
		// matches the default single-entry cityNames.
		LinearLayout viewProvinceCity = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_province_city, null);
		addView(viewProvinceCity);
		
		provinceView = (TextView) viewProvinceCity.findViewById(R.id.province);
		provinceView.setOnClickListener(this);
		provinceView.setText("北京");
		
		cityView = (TextView) viewProvinceCity.findViewById(R.id.city);
		cityView.setOnClickListener(this);
		cityView.setText("北京");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.province:
			showProvincePopup();
			break;
		case R.id.city:
			showCityPopup();
			break;
		}
	}
	
	/**
	 * 显示省份列表
	 */
	private void showProvincePopup() {
		// The province popup is built once and reused, because its list never changes.
		if ( provincePopup == null ) {
			provincePopup = createPopup(getResources().getStringArray(R.array.provinces), provinceView);
		}
		provincePopup.showAsDropDown(provinceView);
	}
	
	/**
	 * 显示城市列表
	 */
	private void showCityPopup() {
		// The city popup is rebuilt on every tap, because cityNames can be replaced between taps.
		cityPopup = createPopup(cityNames, cityView);
		cityPopup.showAsDropDown(cityView);
	}
	
	/**
	 * 创建一个下拉弹出框
	 */
	private PopupWindow createPopup(String[] items, TextView view) {
		//加载布局
		View viewPopWindow = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null);
		//创建下拉框
		PopupWindow popup = new PopupWindow();
		popup.setContentView(viewPopWindow);
		popup.setWidth(DensityUtils.dpToPx(context, 80.0F));
		popup.setHeight(DensityUtils.dpToPx(context, 150.0F));
		//ListView附加Adapter
		ListView citiesListView = (ListView) viewPopWindow.findViewById(R.id.pop_list);
		citiesListView.setAdapter(new PopupListAdapter(context, items));
		citiesListView.setOnItemClickListener(new PopupItemClickListener(this, view, items, popup));
		//设置popupWindow的背景
		Drawable bkDrawable = context.getResources().getDrawable(com.betrayal.rkwidgets.R.color.transparent);
		// The background drawable is set together with focusable and outside-touchable, so a touch
		// outside the popup closes it.
		popup.setBackgroundDrawable(bkDrawable);
		
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		return popup;
	}
	
	/**
	 * 获取省-市名
	 * @return
	 */
	public String getText() {
		// The names are joined with no separator, e.g. "广东" and "广州" give "广东广州".
		return provinceView.getText().toString()+ cityView.getText().toString();
	}
	
	/**
	 * 获取城市名
	 * @return
	 */
	public String getCity() {
		return cityView.getText().toString();
	}
	
	/**
	 * 获取省份名
	 * @return
	 */
	public String getProvince() {
		return provinceView.getText().toString();
	}
	
	/**
	 * 通过省市名，直接设置对应位置
	 * @param province 省的名字
	 * @param city 城市的名字
	 */
	public void setCity(String province, String city) {
		// A province matches when the given name contains a list entry, so a longer form of the
		// name still matches. The first match wins, and the field shows the given string, not the
		// list entry. If nothing matches, neither field nor cityNames changes. The city is shown
		// as given, without being checked against cityNames, and cityIndex is not touched. A null
		// province throws NullPointerException.
		String[] provinces = getResources().getStringArray(R.array.provinces);
		int pIndex = -1;
		int length = provinces.length;
		for ( int i = 0; i < length; i++ ) {
			if ( province.contains(provinces[i]) ) {
				provinceView.setText(province);
				pIndex = i;
				break;
			}
		}
		if ( pIndex > -1 ) {
			// This relies on provinceArrayIds listing the city arrays in the same order as
			// R.array.provinces. A provinces list longer than 34 entries would index past the
			// array.
			cityNames = getResources().getStringArray(provinceArrayIds[pIndex]);
			cityView.setText(city);
		}
	}
}
