/*
 * Hosts a sliding-menu screen: a content fragment supplied by the subclass sits in front, and the
 * panel behind it holds either the left or the right menu fragment, one at a time. Clicks in
 * either menu reach this class through the menu listener interfaces and are passed on to the
 * abstract switch methods. requestData joins a parameter map into an "&key=value" string and runs
 * the HTTP call on a RequestTask thread. That thread posts the result to the activity's handler,
 * while an offline check reports straight to listener on the calling thread.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telrono.jiuzhengzhinnan.R;

import java.util.Iterator;
import java.util.Map;

import unnamed.ActivityHandler;
import unnamed.ApiResponse;
import unnamed.ContentFragment;
import unnamed.HttpClient;
import unnamed.LeftMenuFragment;
import com.alrinor.library.net.LoadState;
import com.alrinor.library.util.NetworkUtil;
import unnamed.RequestParams;
import unnamed.RightMenuFragment;

public abstract class BaseSildeRightActivity  extends SlidingFragmentActivity implements LeftMenuFragment.LeftMenuListener,RightMenuFragment.RightMenuListener{

   private LeftMenuFragment leftMenuFragment;
   private RightMenuFragment rightMenuFragment;
   public ResultListener listener;
   private ContentFragment mContent;
   
   protected String urlRoot;	
   protected String loadFailMsg;
   protected String loadSuccessMsg;
   protected String unnetMsg;
 

   /**
    * 这里，我提供切换内容的抽象方法，当我们在左侧菜单点击的时候，我们
    * 需要在内容区域展示相应的选项
    * 
    * @param position
    */
    public abstract void switchLeftContent(int position);
    public abstract void switchRightContent(int position);
    public abstract ContentFragment createContentFragment();
   
   @SuppressLint("HandlerLeak")
private Handler handler=new ActivityHandler(this) ;

@Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // These messages are read once here, and the RequestTask thread reads them later, so
       // requests must only start after onCreate.
       urlRoot=getResources().getString(R.string.urlroot);
       loadFailMsg=getResources().getString(R.string.load_loadfail);
       loadSuccessMsg=getResources().getString(com.betrayal.rkwidgets.R.string.load_success);
       unnetMsg=getResources().getString(R.string.load_unnet);
      
       setContentView(R.layout.layout_slidemenu_content);
       
    // Both menu fragments are built once and reused; showLeftMenu and showRightMenu only swap
    // which one occupies fl_left_menu.
    leftMenuFragment = new LeftMenuFragment();
       rightMenuFragment= new RightMenuFragment();
       setBehindContentView(R.layout.layout_slidemenu_content_left);
       FragmentTransaction t = getSupportFragmentManager().beginTransaction();
       t.replace(R.id.fl_left_menu, leftMenuFragment);
       t.commit();

       SlidingMenu sm = getSlidingMenu();
       // Left mode matches the left fragment just committed to the behind view.
       sm.setMode(SlidingMenu.LEFT);  
       sm.setBehindOffset(200);
       sm.setFadeDegree(0.35f);
       sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
       
       // createContentFragment runs inside the base onCreate, before any code a subclass places
       // after its super.onCreate call.
       mContent = createContentFragment();
       FragmentTransaction mt = getSupportFragmentManager().beginTransaction();
       mt.replace(R.id.content, mContent);
       mt.commit();
   }
   public void showLeftMenu(){
	   getSlidingMenu().setMode(SlidingMenu.LEFT);
	   FragmentTransaction t = getSupportFragmentManager().beginTransaction();
	       t.replace(R.id.fl_left_menu, leftMenuFragment);
	       t.commit();
   }
    /**
      *       调用showRightMenu()，显示右边栏
      */
   public void showRightMenu(){
	   // The right menu reuses the same fl_left_menu container, replacing the left fragment;
	   // showLeftMenu puts it back.
	   getSlidingMenu().setMode(SlidingMenu.RIGHT);
	   FragmentTransaction t = getSupportFragmentManager().beginTransaction();
       t.replace(R.id.fl_left_menu, rightMenuFragment);
       t.commit();
   }
   
   
   
   /**
    * 关闭活动
    */
   protected void closeActivity(){
   	finish();
   }
   
   @Override
   public void onBackPressed() {
		  // Back goes through closeActivity, so a subclass can override that method to change what
		  // back does.
		  closeActivity();
		}

   /**
    * Called by LeftMenuFragment through LeftMenuListener; the clicked position goes unchanged to
    * switchLeftContent.
    */
   @Override
   public void onMenuItemSelected(int position) {
       getSlidingMenu().a();  
       switchLeftContent(position);
   }
   protected void selectLeftItem(int position){
   	 leftMenuFragment.setSelection(position);
   }

  
   @Override
   public void onRightMenuSelected(int position) {
       getSlidingMenu().a();  
       switchRightContent(position);
   }
   public LeftMenuFragment getLeftMenu(){
	   return this.leftMenuFragment;
   }
   public RightMenuFragment getRightMenuFragment(){
	   return this.rightMenuFragment;
   }

   /**
    * 请求服务器数据
    */
   protected void requestData(String servletName,Map params){
   	// When offline no thread starts, and listener gets an UNCONNECT response with unnetMsg
   	// synchronously; with listener null nothing at all happens.
   	if (isNetworkAvailable()) {
   		StringBuilder sb = new StringBuilder();
   		// Each entry adds "&key=value", so {name=bob, type=history} gives "&name=bob&type=history"
   		// in map iteration order, an empty map gives "", and keys or values that are not Strings
   		// throw ClassCastException.
   		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
   			Map.Entry entry = (Map.Entry) it.next();
   			sb.append("&");
   			sb.append((String) entry.getKey());
   			sb.append("=");
   			sb.append((String) entry.getValue());		
   		}
   		String stringParams = sb.toString();
   		RequestTask requestTask=new RequestTask(servletName,stringParams);
   		requestTask.start();		
   	} else {
   		ApiResponse response = new ApiResponse();
   		response.setState(LoadState.UNCONNECT);
   		response.setMessage(unnetMsg);
   		if (listener != null) {
   			listener.onResult(response);
   		}
   	}	
   }
   protected boolean isNetworkAvailable() {
   	return NetworkUtil.isConnected(BaseSildeRightActivity.this);
   }
   /**
    * One instance serves one request, since path, params and msg are fixed per thread.
    */
   final class RequestTask extends Thread implements Runnable {
   	ApiResponse response;
   	String path;
   	String params;
   	Message msg = new Message();
   	/**
   	 * Stays 0 and is passed as the code to requestWithCode and stored on the failure response.
   	 */
   	int flag = 0;

   	public RequestTask(String servletName,String params) {
   		this.path =servletName;
   		this.params = params;
   	}

   	@Override
   	public void run() {
   		super.run();
   		try {
   			HttpClient httpClient = new HttpClient();
   			
   			// The fixed prefix is joined to the parameter string and the whole string is encoded;
   			// the target URL is urlRoot followed by the servlet name.
   			String newString="jzabc"+params;
   			response = httpClient.requestWithCode(urlRoot+path, RequestParams.encode(newString), flag);	
   			// Only the state decides the message, so any text the server sent is replaced by
   			// loadSuccessMsg or loadFailMsg.
   			if (LoadState.SUCCESS == response.getState()) {
   				response.setMessage(loadSuccessMsg);
   			}else {
   				response.setMessage(loadFailMsg);
   			}
   		} catch (Exception e) {
   			// Any exception, from the client or from encoding, yields a fresh LOAD_FAIL response
   			// carrying flag as its code.
   			response = new ApiResponse();
   			response.setState(LoadState.LOAD_FAIL);
   			response.setCode(flag);
   			response.setMessage(loadFailMsg);
   			e.printStackTrace();
   		}
   		// The response goes to handler as a bundle inside msg rather than to listener directly,
   		// and nothing is sent when listener is null.
   		if (listener != null) {
   			msg.setData(response.toBundle());
   			handler.sendMessage(msg);
   		}

   	}
   }
   public interface ResultListener {
   	void onResult(ApiResponse response);
 
   }
}
