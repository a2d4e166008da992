/*
 * Builds the bottom panel shown during route guidance for searching nearby POIs by one of four
 * catalogs, and adds it to the given container. A catalog tap sets catalogId and catalogIndex and
 * calls searchSpace, which picks a center and radius, chooses offline or online mode and starts an
 * asynchronous search. The results come back through PoiSearchObserver, which calls
 * updateBkgLayer2 to draw them on map layer 4 and recenter the map. Other entry points show a
 * selected POI card, add it as a via point, switch between back and cancel buttons, and apply day
 * or night styling.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;
import com.baidu.navisdk.ui.routeguide.control.LocationManager;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.ArrayList;

/**
 * 地图下方面板的局部更新视图类
 */
public class RouteGuideSubview extends BaseRouteGuidePanel implements
		View.OnClickListener {

	/**
	 * Package-private because PoiSearchObserver reads it for toasts and network checks.
	 */
	Activity activity;

	private View rootView;

	private ViewGroup container;
	
	private TextView backLabel;
	private LinearLayout backLayout;
	
	private LinearLayout bottomLayout;
	private RelativeLayout catalogLayout0;
	private RelativeLayout catalogLayout1;
	private RelativeLayout catalogLayout2;
	private RelativeLayout catalogLayout3;
	private TextView catalogLabel0;
	private TextView catalogLabel1;
	private TextView catalogLabel2;
	private TextView catalogLabel3;
	private ImageView catalogIcon0;
	private ImageView catalogIcon1;
	private ImageView catalogIcon2;
	private ImageView catalogIcon3;
	private View [] dividers;
	
	private RelativeLayout poiCardLayout;
	private TextView poiAddText;
	private TextView poiNameText;
	private ImageView poiCloseButton;
	
	private LinearLayout cancelLayout;
	
	/**
	 * Parallel to the four catalog buttons: each entry is a hex string without prefix that onClick
	 * turns into catalogId.
	 */
	private String catalogIds[];
	/**
	 * Index 0 to 3 of the last tapped catalog, or -1 before any tap; it picks the search radius
	 * and keys the background cache.
	 */
	private int catalogIndex = -1;
	private String catalogNames[];
	ImageButton searchButton;
	/**
	 * Counts successful searches; while it is 0 the search centers on the current location.
	 */
	int searchRound = 0;
	public RouteGuideSubview(Activity activity, ViewGroup container,
			PanelCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.container = container;
		// Every view below is looked up in this inflated layout, so the ids must exist in it or
		// later calls on the found views fail.
		rootView = JarUtils.inflate(activity, 2130903054, null);
		backLayout = (LinearLayout)rootView.findViewById(2131165242);
		backLabel = (TextView)rootView.findViewById(2131165243);
		
		bottomLayout = (LinearLayout)rootView.findViewById(2131165245);
		catalogLayout0 = (RelativeLayout)rootView.findViewById(2131165246);
		catalogIcon0 = (ImageView)rootView.findViewById(2131165247);
		catalogLabel0 = (TextView)rootView.findViewById(2131165248);
		
		catalogLayout1 = (RelativeLayout)rootView.findViewById(2131165250);
		catalogIcon1 = (ImageView)rootView.findViewById(2131165251);
		catalogLabel1 = (TextView)rootView.findViewById(2131165252);
		
		catalogLayout2 = (RelativeLayout)rootView.findViewById(2131165254);
		catalogIcon2 = (ImageView)rootView.findViewById(2131165255);
		catalogLabel2 = (TextView)rootView.findViewById(2131165256);
		
		catalogLayout3 = (RelativeLayout)rootView.findViewById(2131165258);
		catalogIcon3 = (ImageView)rootView.findViewById(2131165259);
		catalogLabel3 = (TextView)rootView.findViewById(2131165260);
		
		dividers = new View[3];
		dividers[0] = rootView.findViewById(2131165249);
		dividers[1] = rootView.findViewById(2131165253);
		dividers[2] = rootView.findViewById(2131165257);
		
		poiCardLayout = (RelativeLayout)rootView.findViewById(2131165261);
		poiAddText = (TextView)rootView.findViewById(2131165264);
		poiNameText = (TextView)rootView.findViewById(2131165265);
		poiCloseButton = (ImageView)rootView.findViewById(2131165263);
		
		cancelLayout = (LinearLayout)rootView.findViewById(2131165244);
		
		poiCardLayout.setVisibility(View.GONE);
		// Starts with the back button showing and the cancel button hidden.
		switchPanel(false);
		
		searchButton = (ImageButton)rootView.findViewById(2131165266);
		// The refresh button stays hidden and unclickable until setSearchButtonVisible and a
		// successful search enable it.
		searchButton.setVisibility(View.INVISIBLE);
		searchButton.setClickable(false);
		setSearchButtonIcon(2130837772);
		searchButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				refreshSearch();
			}
		});
		
		catalogIds = JarUtils.getResources().getStringArray(2131296257);
		catalogNames = JarUtils.getResources().getStringArray(2131296256);

		backLayout.setOnClickListener(this);
		catalogLayout0.setOnClickListener(this);
		catalogLayout1.setOnClickListener(this);
		catalogLayout2.setOnClickListener(this);
		catalogLayout3.setOnClickListener(this);
		poiCloseButton.setOnClickListener(this);
		poiCardLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		
		// The observer field is already set here because field initializers run before the
		// constructor body; destroy removes the same instance.
		BNPoiSearcher.getInstance().setObserver(poiSearcherObserver);
		
		hasSearchResult = false;
		container.addView(rootView);
	}
	
	/**
	 * Receives the result list from PoiSearchObserver. An empty list clears the background cache
	 * and layer 4 and leaves the map where it is. Otherwise each POI's mViewPoint is collected,
	 * cached under catalogIndex and drawn on layer 4, and the map is recentered on the search
	 * circle.
	 */
	void updateBkgLayer2(ArrayList<SearchPoi> searchPoiList) {
		LogUtil.e("RouteGuide", "updateBkgLayer()");
		ArrayList<GeoPoint> tmpPoiList = new ArrayList<GeoPoint>();
		tmpPoiList.clear();
		if(searchPoiList.size() == 0){
			BNPoiSearcher.getInstance().updateBkgCache(tmpPoiList, catalogIndex);
			BNPoiSearcher.getInstance().clearBkgCache();
			MapStatusManager.getInstance().clearLayer(4);
			
			return;
		}
		for (SearchPoi poi : searchPoiList) {
			tmpPoiList.add(poi.mViewPoint);
		}
		BNMapController.getInstance().showLayer(4, true);
		BNPoiSearcher.getInstance().updateBkgCache(tmpPoiList,catalogIndex);
		BNMapController.getInstance().updateLayer(4);
		
		moveMapToSearchCenter(searchPoiList);
	}
	
	//地图移动到周边检索中心点
	private void moveMapToSearchCenter(ArrayList<SearchPoi> poiList){
		// Centers on the last searchCircle, so it relies on searchSpace having run. The
		// coordinates are divided by 100000.0 before LL2MC, whose result is read from the MCx and
		// MCy keys, and the map animates over 500 ms to level 15 with no overlook or offset.
		MapStatus status = MapStatusManager.getInstance().getMapStatus();
		if(status != null){
			Bundle mc = JNITools.LL2MC(searchCircle.mCenter.getLongitudeE6() / 100000.0, searchCircle.mCenter.getLatitudeE6() / 100000.0);
			status._CenterPtX = mc.getInt("MCx");
			status._CenterPtY = mc.getInt("MCy");
			status._Level = 15;
			status._Rotation = 1;
			status._Overlooking = 0;
			status._Xoffset = 0;
			status._Yoffset = 0;	
		}
		MapStatusManager.getInstance().setMapStatus(status, 500);
	}
	
	//切换显示取消按钮或返回按钮
	private void switchPanel(boolean hasSearched){
		// Does nothing until both layouts are found.
		if(cancelLayout!=null && backLayout != null){
			if(hasSearched){
				cancelLayout.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.INVISIBLE);
			}else{
				cancelLayout.setVisibility(View.INVISIBLE);
				backLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	int catalogId;
	SearchCircle searchCircle;
	/**
	 * Hides any open POI card, shows the loading indicator and cancels a pending query before
	 * starting a new one.
	 */
	private void searchSpace(){
		if(poiCardLayout != null){
			poiCardLayout.setVisibility(View.GONE);
		}
		RecenterTimer.getInstance().showLoading(JarUtils.getResources().getString(2131230758));
		
		BNPoiSearcher.getInstance().cancelQuery();
		GeoPoint centerPt = new GeoPoint();
		int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
		
		// The first search centers on the current location, or on the screen center if that point
		// is invalid. Later rounds always use the screen center, so a refresh searches wherever
		// the map was moved. The screen center subtracts the status bar: e.g. width 1080 and
		// height 1920 with a 60 px bar gives (540, 930).
		if(searchRound == 0){
			centerPt = LocationManager.getInstance().getCurrentGeoPoint();
			if(!centerPt.isValid()){
				centerPt = MapStatusManager.getInstance().getGeoPointByScreen(ScreenUtil.getWidth(activity) / 2,
								(ScreenUtil.getHeight(activity) -statusBarHeight)/2);
			}
		}else{
			centerPt = MapStatusManager.getInstance().getGeoPointByScreen(ScreenUtil.getWidth(activity) / 2,
					(ScreenUtil.getHeight(activity) -statusBarHeight)/2); 
		}
		
		// The fourth catalog searches a radius of 60 * 1000, all others 5 * 1000.
		int searchRadius = catalogIndex == 3 ? 60 * 1000 : 5 * 1000;
		searchCircle = new SearchCircle(centerPt, searchRadius);
		int netMode = 1;
		// When the local searcher reports success for index 0, the search runs offline (net mode
		// 0) asking for 100 results; otherwise it runs online (net mode 1) asking for 20.
		boolean isSupportLocalSearch = BNPoiSearcher.getInstance().isCreateSuccess(0);
		LogUtil.e("RouteGuide", "searchSpace. isSupportLocalSearch = " + isSupportLocalSearch);
		if (!isSupportLocalSearch) {
			netMode = 1;
			LogUtil.e("RouteGuide", "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OnLine");
		} else {
			netMode = 0;
			LogUtil.e("RouteGuide", "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OffLine");
		}
		int reqCount = 0;
		if (netMode  == 0) {
			reqCount = 100;
		} else if (netMode == 1) {
			reqCount = 20;
		}

		// Only an online search is blocked by a missing network; an offline one proceeds and may
		// be retried online by the observer if it fails.
		if (!NetworkUtils.isNetworkAvailable(activity)&& netMode ==1) {
			TipTool.onCreateToastDialog(activity, JarUtils.getResources().getString(2131230757));
			RecenterTimer.getInstance().hideLoading();
		} else {
			LogUtil.e("RouteGuide", "searchSpace by catalog:" + catalogId + " center:" + searchCircle + " in netMode:" + netMode);
			// A refused request hides the loading indicator at once.
			if (!BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(catalogId, searchCircle, reqCount, netMode)) {
				RecenterTimer.getInstance().hideLoading();
			}
		}
	}
	
	
	/**
	 * The POI last picked by showPoi; tapping the POI card adds it as a via point.
	 */
	private SearchPoi selectedPoi;
	
	public void setSearchButtonIcon(int resId){
		searchButton.setImageDrawable(JarUtils.getResources().getDrawable(resId));
	}
	
	/**
	 * Hiding uses GONE, while the constructor starts the button INVISIBLE.
	 */
	public void setSearchButtonVisible(boolean visible){
		if(searchButton!=null){
			if(visible){
				searchButton.setVisibility(View.VISIBLE);
			}else{
				searchButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 显示Poi
	 * @param poiIndex poi的索引
	 */
	public void showPoi(int poiIndex) {
		// Reads the list from the shared PoiSearchModel. An index past the end returns early,
		// leaving selectedPoi as a new empty SearchPoi. Otherwise the map animates over 300 ms to
		// the POI without changing the zoom level, and the card shows its name.
		LogUtil.e("RouteGuide", "poiIndex = " + poiIndex);

		PoiSearchModel poiSearchModel = (PoiSearchModel) NaviDataEngine
				.getInstance().getModel("PoiSearchModel");
		selectedPoi = new SearchPoi();
		if (poiSearchModel.getPoiList() == null || poiIndex > poiSearchModel.getPoiList().size() - 1) {
			return;
		}
		selectedPoi = (SearchPoi) poiSearchModel.getPoiList().get(poiIndex);
		MapStatus status = MapStatusManager.getInstance().getMapStatus();
		if (status != null) {
			Bundle mc = JNITools.LL2MC(selectedPoi.mViewPoint.getLongitudeE6() / 100000.0, selectedPoi.mViewPoint.getLatitudeE6() / 100000.0);
			status._CenterPtX = mc.getInt("MCx");
			status._CenterPtY = mc.getInt("MCy");
			status._Rotation = 1;
			status._Overlooking = 0;
			status._Xoffset = 0;
			status._Yoffset = 0;	
		}
		MapStatusManager.getInstance().setMapStatus(status, 300);
		poiCardLayout.setVisibility(View.VISIBLE);
		// Shows the cancel button only while a route search is active.
		switchPanel(inRouteSearch);
		poiCloseButton.setVisibility(View.VISIBLE);

		poiNameText.setText(selectedPoi.mName);
	}
	
	public void applyTheme(boolean dayMode) {
		// Any missing view among those checked makes the whole call a no-op, so no partial theme
		// is applied.
		if(backLayout == null || searchButton == null || searchButton == null || bottomLayout== null
				|| poiCardLayout == null || catalogLabel0==null || catalogLabel1 == null|| poiAddText ==null
				|| catalogLabel2==null || poiAddText==null||poiNameText==null|| catalogLabel3==null || backLabel == null){
			return;
		}
		
		backLayout.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837512):JarUtils.getResources().getDrawable(2130837511));
		searchButton.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837512):JarUtils.getResources().getDrawable(2130837511));
		if(searchButton.isClickable()){
			searchButton.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837773)
					:JarUtils.getResources().getDrawable(2130837772));
		}else{
			searchButton.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837773)
					:JarUtils.getResources().getDrawable(2130837772));
		}
		bottomLayout.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837512):JarUtils.getResources().getDrawable(2130837511));
		poiCardLayout.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837512):JarUtils.getResources().getDrawable(2130837511));
		catalogLayout0.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837581):JarUtils.getResources().getDrawable(2130837582));
		catalogLayout1.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837581):JarUtils.getResources().getDrawable(2130837582));
		catalogLayout3.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837581):JarUtils.getResources().getDrawable(2130837582));
		catalogLayout2.setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837581):JarUtils.getResources().getDrawable(2130837582));
		catalogLabel0.setTextColor(dayMode?0xFF3F484B:0xFF88969E);
		catalogLabel1.setTextColor(dayMode?0xFF3F484B:0xFF88969E);
		catalogLabel3.setTextColor(dayMode?0xFF3F484B:0xFF88969E);
		catalogLabel2.setTextColor(dayMode?0xFF3F484B:0xFF88969E);
		poiAddText.setTextColor(dayMode?0xFF3F484B:0xFF7D8487);
		poiNameText.setTextColor(dayMode?0xFF333333:0xFFB2DDC1);
		catalogIcon1.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837777):JarUtils.getResources().getDrawable(2130837776));
		catalogIcon0.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837769):JarUtils.getResources().getDrawable(2130837768));
		catalogIcon2.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837771):JarUtils.getResources().getDrawable(2130837770));
		catalogIcon3.setImageDrawable(dayMode?JarUtils.getResources().getDrawable(2130837775):JarUtils.getResources().getDrawable(2130837774));
		backLabel.setTextColor(dayMode?0xFF3F484B:0xFF88969E);
		// Skips dividers not found in the layout.
		for(int i=0;i<dividers.length;++i){
			if(dividers[i] != null){
				dividers[i].setBackgroundDrawable(dayMode?JarUtils.getResources().getDrawable(2130837755):JarUtils.getResources().getDrawable(2130837756));
			}
		} 
	}
	
	/**
	 * 销毁元素
	 */
	public void destroy() {
		// Removing the view once and nulling rootView makes a second call skip the removal; show
		// and hide also check rootView for this reason.
		if (container != null && rootView != null) {
			container.removeView(rootView);
			rootView = null;
		}
		// Unregisters the observer so no search callback reaches this panel after destruction.
		BNPoiSearcher.getInstance().deleteObserver(poiSearcherObserver);
	}

	@Override
	protected void show() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	@Override
	protected void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		super.hide();
	}

	boolean hasSearchResult;
	
	/**
	 * Repeats the search for the current catalog only after one has succeeded. searchRound is then
	 * above 0, so the new search centers on the screen.
	 */
	public void refreshSearch(){
		if(hasSearchResult){
			searchSpace();
		}
	}
	
	private boolean inRouteSearch = false;
	
	/**
	 * Shows the cancel button, fits the route, and shows layers 3 and 4 while hiding layer 14;
	 * goBack clears the flag this sets.
	 */
	public void enterRouteSearch(){
		inRouteSearch = true;
		switchPanel(true);
		zoomToRouteBounds();
		
		MapStatusManager.getInstance().updateLayer(3);
		
		MapStatusManager.getInstance().setLayerVisible(3, true);
		MapStatusManager.getInstance().setLayerVisible(4, true);
		MapStatusManager.getInstance().setLayerVisible(14, false);
	}
	
	private BNPoiSearcherObserver poiSearcherObserver = new PoiSearchObserver(this);
	
	

	private void addViaPointToRoute(){
		// A refused via point is only logged; the card stays as it is.
		if(!LocationManager.getInstance().addViaPoint(selectedPoi)){
			LogUtil.e("RouteGuide", "addViaPtToCalcRoute Failed");
		}
	}
	
	private void zoomToRouteBounds(){
		BNRoutePlaner.getInstance().zoomToRouteBound();
	}
	private void goBack(){
		// Sends the same state-machine event as the plain back case in handleBackClick, then
		// leaves search mode and restores the map view.
		RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
		RecenterTimer.getInstance().exitSearchMode();
		RecenterTimer.getInstance().restoreMapView();
		inRouteSearch = false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(2131165242 == id){
			handleBackClick();
		}else if(2131165246 == id){
			// Each catalog entry is read as hexadecimal, e.g. "1a" becomes 0x1a = 26, so
			// catalogIds must hold at least four entries.
			catalogId = Integer.decode("0x" + catalogIds[0]);
			catalogIndex = 0;
			searchSpace();
		}else if(2131165250 == id){
			catalogId = Integer.decode("0x" + catalogIds[1]);
			catalogIndex = 1;
			searchSpace();
		}else if(2131165254 == id){
			catalogId = Integer.decode("0x" + catalogIds[2]);
			catalogIndex = 2;
			searchSpace();
		}else if(2131165258 == id){
			catalogId = Integer.decode("0x" + catalogIds[3]);
			catalogIndex = 3;
			searchSpace();
		}else if(2131165263 == id){
			// The close icon hides the card; tapping the card itself adds the selected POI as a
			// via point.
			poiCardLayout.setVisibility(View.GONE);
		}else if(2131165261 == id){
			addViaPointToRoute();
		}else if(2131165244 == id){
			goBack();
		}
	}

	/**
	 * Inside a route search, back behaves like cancel; otherwise it only sends the state-machine
	 * event.
	 */
	public void handleBackClick() {
		if(inRouteSearch){
			goBack();
		}else{
			RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
		}
	}
	
}
