/*
 * Common Activity base for the app's pages: builds popup windows, runs network requests on a new
 * thread, and manages two optional dialogs plus a no-data view. Images are loaded from a
 * soft-reference cache or a local file before falling back to an async task. The back key is
 * intercepted so any dialog is dismissed and the page finishes, and onDestroy dismisses both
 * dialogs. Subclasses set responseListener and errorType, and use the per-page handler exposed
 * through getHandler.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.location.LocationClient;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;

import java.lang.ref.SoftReference;

import unnamed.BasePageHandler;
import unnamed.ImageLoadCallback;
import unnamed.ImageCache;
import unnamed.ImageLoadTask;
import unnamed.ImageResultCallback;
import unnamed.NetworkCallback;
import unnamed.RequestTask;

//所有页面的基类
public class BasePage extends Activity {
	
	
	public PopupWindow popupWindow;
	
	public Boolean enabled = true;
	public boolean finished = false;
	public int errorType = 0;// 错误类型 1：无相关信息 3：网络异常
	public Boolean pullRefreshEnabled = true;
	public Boolean cancelable = false;
	Thread thread;
	Dialog dialog;
	public NetworkCallback responseListener;// 请求结果监听器
	public Dialog abcDialog;
	public XNoDataView noDataView;
	public String tag;
	//百度定位：
	LocationClient locationClient;
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new BasePageHandler(this);
	public static Handler getHandler(BasePage bp){
		return bp.handler;
	}

	// 创建弹出windows 
	public final void showPopupWindow(View popView,int Width,int
			Height){
		//新建PopupWindows
		popupWindow=new PopupWindow(this);
		//设置点击空白处消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置宽，高
		popupWindow.setWidth(Width);
	    popupWindow.setHeight(Height);
		//设置外部可点击
		popupWindow.setOutsideTouchable(true);
		//设置相应事件
		popupWindow.setFocusable(true);
		// Only configures the window; callers show it themselves, as CloudSearch does with
		// showAsDropDown.
		popupWindow.setContentView(popView);
	}
	//加载图片：先查缓存，没有再异步加载
	public final void loadImage(String url,ImageView imageview){
		ImageCache imageCache=new ImageCache();
		ImageLoadCallback callback=new ImageLoadCallback(this);
		Drawable cacheImage;
		if(imageCache.cache.containsKey(url)){
			// A soft reference may already be cleared, giving null and falling through to the
			// async load below.
			cacheImage=(Drawable)((SoftReference)imageCache.cache.get(url)).get();
		}else{
			cacheImage=ImageCache.getLocalDrawable(url);
		}
		if(cacheImage==null){
			ImageResultCallback resultCallback=new ImageResultCallback(imageCache, callback, url, imageview);
			// The load runs on the cache's executor; the result callback carries the url and
			// target view so the image can be set later.
			imageCache.executorService.submit(new ImageLoadTask(imageCache, url, resultCallback));
		}
		if(cacheImage!=null)
			imageview.setImageDrawable(cacheImage);
	}
	public final void postRequest(String reqBody, String urlAction){
		// Each call replaces thread with the newest request thread; earlier ones keep running.
		thread=new Thread(new RequestTask(this,reqBody, urlAction));
		thread.start();
	}
	///////对话框

	// 关闭dialog
	public final void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	// 关闭abcdialog
	public final void dismissAbcDialog() {
		if (abcDialog != null)
			abcDialog.dismiss();
	}
	// 隐藏无数据显示页面
	public final void hideNoDataView() {
		if (noDataView != null) {
			noDataView.setClickable(false);
			noDataView.setVisibility(View.GONE);
		}
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean is = false;
		// Only the back key's down event is consumed: it closes dialog and finishes, returning
		// true so the default back handling does not also run. The up event and all other keys go
		// to super.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			dismissDialog();
			BasePage.this.finish();
			is = true;
		} else {
			is = super.dispatchKeyEvent(event);
		}
		return is;
	}

	public final int getScreenWidth() {
		// Size in pixels of the default display; showABCDialog uses it to size its window.
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	public final int getScreenHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed after super.onDestroy so no dialog outlives the window.
		dismissAbcDialog();
		dismissDialog();
	}

	// abc对话框
	public void showABCDialog(View view) {
		// Built once and reused; on later calls the view argument is not used, and the existing
		// dialog is simply shown again.
		if (abcDialog == null) {
			abcDialog = new Dialog(this);
			abcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			abcDialog.addContentView(view, layoutParams);

			Window win = abcDialog.getWindow();
			WindowManager.LayoutParams params = win.getAttributes();
			// Stretches the window to full screen with a transparent background, so only the
			// supplied view is visible.
			params.height = getScreenHeight();
			params.width = getScreenWidth();
			win.setAttributes(params);
			win.setBackgroundDrawableResource(R.color.transparent);
			win.setGravity(Gravity.CENTER);
		}
		abcDialog.show();
	}
}
