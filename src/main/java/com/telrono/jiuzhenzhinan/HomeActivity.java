/*
 * Hosts the app's main screen: a tab host with one tab per title, a city label, a "more" dropdown
 * menu and some start-up work. onCreate runs in a fixed order: a login attempt (only when the
 * network is connected), then initData, then initTabs, which reads the inflater, LocationHelper
 * and tab arrays that initData creates, then the load receiver, location start and a task posted
 * two seconds later. parseUserInfo, reached through the static updateUserInfo, writes the parsed
 * profile into UserSession. The back key drives a two-press exit counter that code outside the
 * class can read and reset through the static accessors.
 */
package com.telrono.jiuzhenzhinan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.LoadService;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.AppUtil;
import unnamed.ConsultFragment;
import unnamed.DelayedStart;
import unnamed.ExitTimerTask;
import unnamed.ImageLoader;
import unnamed.LoadReceiver;
import unnamed.LocationHelper;
import unnamed.LoginTask;
import unnamed.MessageDialog;
import com.alrinor.library.util.NetworkUtil;
import unnamed.PlaceClickListener;
import unnamed.ProfileFragment;
import unnamed.SettingsFragment;
import unnamed.TabChangeListener;
import unnamed.UserSession;

@SuppressWarnings("rawtypes")
public class HomeActivity extends FragmentActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener{
	
    /**
     * One Timer serves every back-press cycle; it lives as long as the activity.
     */
    private final Timer timer = new Timer();
    //用户点击退出键的次数
    private int exitCount = 0;
    //退出任务
    private TimerTask exitTask;

	/**
	 * Parallel arrays indexed by tab position. tabTitles sets the tab count, so tabIcons and
	 * tabClasses need at least as many entries, or initTabs throws ArrayIndexOutOfBoundsException.
	 */
	private String[] tabTitles;
	private int[] tabIcons;
	private Class[] tabClasses;
	private FragmentTabHost tabHost;
	
	public int pendingTab;
	
	private TextView placeText;
	private Button moreButton;
	private LocationClient locationClient;
	/**
	 * Supplies the current city and the SharedPreferences this activity listens to; created in
	 * initData.
	 */
	private LocationHelper settings;
	
	private LayoutInflater inflater;
	/**
	 * Created with the activity but registered only when registerLoadReceiver's session check
	 * passes.
	 */
	private BroadcastReceiver receiver = new LoadReceiver(this);
	
	/* 右上角“更多”菜单*/
	private PopupWindow morePopup;
	private View moreView;
	private Button aboutButton;
    private Button suggestButton;
    private Button checkAppButton;
    private Button moreAppButton;
    
    // 获得FragmentTabHost
 	public static FragmentTabHost getTabHost(HomeActivity mainActivity){
 		// Gives code holding an activity reference the private tab host; it is null until initTabs
 		// has run.
 		return mainActivity.tabHost;
 	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);	
		if (NetworkUtil.isConnected(this)) {
			autoLogin();
		}
		// Must come before initTabs, which uses the inflater, settings and arrays created here.
		initData();
		initTabs();
		registerLoadReceiver();
		startLocation(); 
		// The Handler is created on the main thread, so DelayedStart runs there 2000 ms after
		// creation.
		new Handler().postDelayed(new DelayedStart(this), 2000L);
	}
	
	private void initData() {
		inflater = LayoutInflater.from(this);
		
		settings = new LocationHelper(this);
		// 注册偏好设置变化监听器
		settings.getPreferenceHelper().getPreferences().registerOnSharedPreferenceChangeListener(this);
		
		tabTitles = getResources().getStringArray(R.array.tab_titles);
		tabIcons = new int[]{
				R.drawable.selector_tab_1,
				R.drawable.selector_tab_5,
				R.drawable.selector_tab_4
		};
		tabClasses = new Class[]{
				ConsultFragment.class, 
				ProfileFragment.class,
				SettingsFragment.class
		};
	}

	/**
	 * 初始化tab标签
	 */
	private void initTabs(){
		initMorePopup();
		
		moreButton = (Button)findViewById(R.id.home_more);
		moreButton.setOnClickListener(this);
		
		placeText = (TextView)findViewById(R.id.place);
		placeText.setOnClickListener(new PlaceClickListener(this));
		
		String city = settings.getCity();
		placeText.setText(city);
		
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		for(int i=0; i<tabTitles.length; i++){
			// Each tab's indicator is a custom RadioButton view, and its title also serves as the
			// tab's tag.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabClasses[i], null);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.tabbar_bg);
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/* 右上角“更多”下拉菜单 */
	private void initMorePopup(){
		// Uses the inflater from initData, which is why initData runs first.
		moreView = inflater.inflate(R.layout.layout_home_more, null);
		morePopup = new PopupWindow(moreView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// On older platform versions a PopupWindow only closes on an outside touch when it has a
		// background, hence the empty drawable.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true); // 设置允许获取焦点
		morePopup.setOutsideTouchable(true); // 设置允许在外点击消失
		morePopup.update();
		
		aboutButton = (Button)moreView.findViewById(R.id.about);
		suggestButton = (Button)moreView.findViewById(R.id.suggest);
		checkAppButton = (Button)moreView.findViewById(R.id.checkApp);
		moreAppButton = (Button)moreView.findViewById(R.id.moreApp);
		
		aboutButton.setOnClickListener(this);
		suggestButton.setOnClickListener(this);
		checkAppButton.setOnClickListener(this);
		moreAppButton.setOnClickListener(this);
	}
	
	/**
	 * 创建tab标签视图
	 */
	private View createTabView(int index) {
		RadioButton tabView = (RadioButton) inflater.inflate(R.layout.layout_tab, null);
		tabView.setText(tabTitles[index]);
		Drawable drawable = getResources().getDrawable(tabIcons[index]); 
		// setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant, so
		// the drawable's minimum size is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		tabView.setCompoundDrawables(null, drawable, null, null);
		// Ids are offset by 800: the third tab (index 2) gets id 802.
		tabView.setId(index + 800);
		return tabView;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Back key down runs handleExit and returns false without calling super, so the event is
		// consumed. Back key up also enters this case, fails the inner check and goes to super, as
		// does every other key.
		switch(event.getKeyCode()){
		case KeyEvent.KEYCODE_BACK:
			// 退出
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				handleExit();
				handled = false;
			} 
			break;
		}
		if(!handled) { // 若是返回键则直接拦截
			return false;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * Let code holding an activity reference read and reset the private back-press counter.
	 */
	public static void setExitCount(HomeActivity activity, int count){
		activity.exitCount = count;
	}
	
	public static int getExitCount(HomeActivity activity){
		return activity.exitCount;
	}
	
	/**
	 * 创建退出计时任务
	 */
	private void createExitTask(){
		// A new task is built each cycle because a TimerTask cannot be scheduled more than once.
		exitTask = new ExitTimerTask(this);
	}
	
	@Override
	protected void onDestroy() {
		XApplication app = (XApplication)getApplication();
		// The application's map manager is destroyed and set to null, so later code sees it as
		// released.
		if (app.mapManager != null){
			app.mapManager.destroy();
			app.mapManager = null;
		}
		// unregisterReceiver throws when the receiver was never registered, which happens when
		// registerLoadReceiver's check failed, so the call sits in a try.
		try {
			unregisterReceiver(receiver);
			settings.getPreferenceHelper().getPreferences().unregisterOnSharedPreferenceChangeListener(this); // 取消注册偏好设置变化监听器
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * 退出处理
	 */
	public void handleExit() {
		// Trace: on the first press the count is 0, so the exit message appears, exitTask is
		// scheduled for 2000 ms and the count rises to 1. A second press raises it to 2, clears
		// the logged-in flag and ends the process. The message and timer are only set up again
		// once the count is back at 0.
		if(exitCount == 0){
			new MessageDialog(this, R.string.exit);
			createExitTask();
			timer.schedule(exitTask, 2000);
		}
		exitCount++;
		if(exitCount == 2){
			UserSession userSession = UserSession.getInstance(this);
			userSession.setLoggedIn(false);
			System.exit(0);
		}
	}
	
	/**
	 * 开始定位
	 */
	public void startLocation() {
		// With no network nothing happens. Otherwise the application-wide LocationClient is cached
		// in the field on first use, and start plus an explicit requestLocation run only when it
		// is not already started, so repeated calls do not restart it.
		if(NetworkUtil.isConnected(this)){
			if(locationClient == null){
				locationClient =((XApplication)getApplication()).locationClient;
			}
			if(!locationClient.isStarted()){
				locationClient.start();
				locationClient.requestLocation();
			}
		}
	}

	/**
	 * 检查版本更新
	 */
	public static void triggerUpdateCheck(HomeActivity activity){
		activity.checkAppUpdate();
	}
	
	/**
	 *  检查版本更新
	 */
	private void checkAppUpdate() {
		// The static triggerUpdateCheck uses this silent variant; the menu's check button calls
		// checkUpdate instead.
		new AppUtil(this).checkUpdateSilently();
    }
	
	private void registerLoadReceiver() {
		IntentFilter filter = new IntentFilter();
		UserSession userSession = UserSession.getInstance(this);
		// 如果用户已经登录且未在登录中则注册接收器
		if (userSession.isLoggedIn() && ! userSession.isLoginInProgress()){
			filter.addAction("LoadService");
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * 自动登录
	 */
	private void autoLogin() {
	    UserSession userSession = UserSession.getInstance(this);  
		String name = userSession.getUserName();
	    String password =  userSession.getPassword();
	    // An empty stored user name skips the asynchronous login task.
	    if (!name.equals(""))
	    {
        	/* 异步登陆验证*/
	    	LoginTask loginTask = new LoginTask(this, name, "111111");
        	loginTask.execute();
	    }
	    // A session already marked logged in and not mid-login sends its stored name and password
	    // to LoadService as a query string. Each pair is prefixed with '&', giving for example
	    // "&name=a&opwd=b&type=login", in whatever order the HashMap iterates.
	    if (userSession.isLoggedIn() && ! userSession.isLoginInProgress())
	    {
	    	Map<String, String> params = new HashMap<String, String>();
		    params.put("name", name);
		    params.put("opwd", password);
		    params.put("type", "login");
		    StringBuilder sb = new StringBuilder();
		    for(Map.Entry<String, String> entry : params.entrySet()) {
		    	sb.append("&");
		    	sb.append(entry.getKey());
		    	sb.append("=");
		    	sb.append(entry.getValue());
			}
		    String param = sb.toString();
		    
		    Intent it = new Intent();
			it.putExtra("param", param);
			it.putExtra("pageName","AppUser.axd");
			it.putExtra("url",getResources().getString(R.string.urlroot));
	        it.putExtra("requestCode", 1);
	        it.setClass(this, LoadService.class);
	        
	        UserSession.setLoginInProgress(true);
		    startService(it);
	    }
	}
	
	/**
	 * 更新用户信息
	 */
	public static void updateUserInfo(HomeActivity activity, String msg) {
		activity.parseUserInfo(msg);
	}

	/**
	 * Needs "status" of 1 or more, with "datas"[0] holding imgurl, modify, isdoctor and nickname;
	 * a lower status changes nothing. A missing key or bad JSON jumps to the catch, keeping only
	 * the session fields set before it. For example, without "nickname" the logged-in flag, user
	 * type and avatar are already saved.
	 */
	private void parseUserInfo(String msg) {
		try {			
            JSONObject json = new JSONObject(msg);
            int status=json.getInt("status");
			// ////////////////////请求正常返回//////////////////////
			if (status >= 1) {
				/* 获取用户信息 */
				JSONObject user = json.getJSONArray("datas").getJSONObject(0);
				String userlogo = user.getString("imgurl");
				//如果用户更新了头像在缓存中清除
				if(user.getInt("modify") == 1){					
					ImageLoader.evict(userlogo);
				}
				// 保存用户身份信息
				UserSession userSession = UserSession.getInstance(this);
				userSession.setLoggedIn(true); // 标记用户已经登录
				if(user.getBoolean("isdoctor")){
					userSession.setUserType("医生");
				}else{
					userSession.setUserType("普通用户");
				}
				userSession.setAvatarUrl(userlogo); // 留存头像的原始文件名
				userSession.setNickname(user.getString("nickname")); // 保存昵称
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only a change to "city" refreshes the place label; other keys are ignored.
		if(key.equals("city")){
			placeText.setText(settings.getCity());
		}
	}

	@Override
	public void onClick(View v) {
		// Each popup item dismisses the popup before acting, so it is not left open over the next
		// screen.
		switch(v.getId()){
		case R.id.home_more:
			morePopup.showAsDropDown(moreButton);
			break;
		case R.id.about:
			morePopup.dismiss();
			startActivity(new Intent(this, About.class));
			break;
		case R.id.suggest:
			morePopup.dismiss();
			startActivity(new Intent(this, Suggest.class));
			break;
		case R.id.checkApp:
			morePopup.dismiss();
			AppUtil appUtil = new AppUtil(this);
			appUtil.checkUpdate();
			break;
		case R.id.moreApp:
			morePopup.dismiss();
			startActivity(new Intent(this, MoreAppActivity.class));
			break;
		}
	}
	
}
