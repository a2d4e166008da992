/*
 * Bottom share sheet built once in the constructor: four target buttons and a cancel button all
 * route to onClick, which closes the popup and, if a listener is set, reports the matching
 * ShareType. show toggles, so calling it while the popup is visible closes it.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.telrono.healthyhelper.R;

public class SharePopup implements OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private View anchorView;
	private View contentView;
	private ShareListener listener;
	
	public SharePopup(Context context,View anchorView){
		this.context = context;
		this.anchorView = anchorView;
		initView(context);
	}
	
	private void initView(Context context){
		contentView = View.inflate(context, 2130903139, null);
		contentView.findViewById(R.id.weibo).setOnClickListener(this);
		contentView.findViewById(R.id.wxpyq).setOnClickListener(this);
		contentView.findViewById(R.id.qzone).setOnClickListener(this);
		contentView.findViewById(R.id.wxhy).setOnClickListener(this);
		contentView.findViewById(R.id.quxiao).setOnClickListener(this);
		popupWindow = createPopupWindow();
	}
	
	private PopupWindow createPopupWindow(){
		PopupWindow window = new PopupWindow(context);
		window.setContentView(contentView);
		window.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		window.setWidth(-1);
		window.setHeight(-2);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(2131492866);
		return window;
	}
	
	public void show(){
		if (!popupWindow.isShowing()){
			// The anchor view only supplies the window to show in; the popup sits at the bottom
			// centre with no offset.
			popupWindow.update();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else {
			dismiss();
		}
	}
	
	public void setShareListener(ShareListener listener){
		this.listener = listener;
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes before the switch, so the cancel button, which has no case, only closes
		// the popup.
		dismiss();
		if(listener != null){
			switch(v.getId()){
			case R.id.weibo:
				listener.onShareSelected(ShareType.TYPE_SINA);
				break;
			case R.id.qzone:
				listener.onShareSelected(ShareType.TYPE_QZONE);
				break;
			case R.id.wxhy:
				listener.onShareSelected(ShareType.TYPE_WECHAT_FRIEND);
				break;
			case R.id.wxpyq:
				listener.onShareSelected(ShareType.TYPE_WECHAT_MOMENTS);
				break;
			}
		}
	}
}
