/*
 * Wraps the zoom in, zoom out and full-view buttons found in a parent view and forwards their
 * clicks to a ZoomListener. It keeps their icons in step with day or night mode, the zoom limits
 * and the full-view state. A click calls the listener and posts a message that redraws the icon
 * 200 ms later, while a touch release redraws it at once from the stored enabled flags. isDayMode,
 * zoomInEnabled and zoomOutEnabled are shared by every redraw, so setDayMode and updateZoomButtons
 * must run for the icons to reflect a change.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

public class ZoomPanel {

	Context context;

	private RelativeLayout panelLayout = null;
	ImageView zoomInButton = null;
	ImageView zoomOutButton = null;
	ImageView fullviewButton = null;
	private View topSeparator = null;
	private View bottomSeparator = null;
	
	/**
	 * Starts in day mode with both zoom directions enabled until setDayMode or updateZoomButtons
	 * changes them.
	 */
	private boolean isDayMode = true;
	private boolean zoomInEnabled = true;
	private boolean zoomOutEnabled = true;
	
	/**
	 * May stay null; clicks then only redraw icons.
	 */
	ZoomListener listener;

	/**
	 * All six views must exist under parentView, since the listeners and later redraws use them
	 * directly.
	 */
	public ZoomPanel(Context context, View parentView) {
		this.context = context;
		panelLayout = (RelativeLayout) parentView.findViewById(2131165288);
		zoomInButton = (ImageView) parentView.findViewById(2131165289);
		zoomOutButton = (ImageView) parentView.findViewById(2131165290);
		fullviewButton = (ImageView) parentView.findViewById(2131165292);
		topSeparator = (View)parentView.findViewById(2131165291);
		bottomSeparator = (View)parentView.findViewById(2131165293);

		zoomInButton.setOnClickListener(clickListener);
		zoomOutButton.setOnClickListener(clickListener);
		fullviewButton.setOnClickListener(clickListener);

		zoomInButton.setOnTouchListener(touchListener);
		zoomOutButton.setOnTouchListener(touchListener);
		fullviewButton.setOnTouchListener(touchListener);
	}
	
	/**
	 * Stores the flag and swaps the zoom-in icon to its enabled or disabled version for the
	 * current mode; the button still receives clicks either way.
	 */
	private void setZoomInState(boolean isEnable) {
		zoomInEnabled = isEnable;
		if (isEnable) {
			zoomInButton
					.setImageDrawable(this.isDayMode ? JarUtils.getResources()
							.getDrawable(2130837600) : JarUtils
							.getResources().getDrawable(2130837601));
		} else {
			zoomInButton
					.setImageDrawable(this.isDayMode ? JarUtils.getResources()
							.getDrawable(2130837598) : JarUtils
							.getResources().getDrawable(2130837599));
		}
	}

	private void setZoomOutState(boolean isEnable) {
		zoomOutEnabled = isEnable;
		if (isEnable) {
			zoomOutButton
					.setImageDrawable(this.isDayMode ? JarUtils.getResources()
							.getDrawable(2130837604) : JarUtils
							.getResources().getDrawable(2130837605));

		} else {
			zoomOutButton
					.setImageDrawable(this.isDayMode ? JarUtils.getResources()
							.getDrawable(2130837602) : JarUtils
							.getResources().getDrawable(2130837603));
		}
	}

	public RelativeLayout getPanel() {
		return panelLayout;
	}

	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}
	
	/**
	 * On finger release redraws the icon from the stored enabled flag; returning false lets the
	 * click listener still run.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (view == zoomInButton) {
					if (zoomInEnabled) {
						zoomInButton
								.setImageDrawable(isDayMode ? JarUtils
										.getResources().getDrawable(
												2130837600) : JarUtils
										.getResources().getDrawable(
												2130837601));
					} else {
						zoomInButton
								.setImageDrawable(isDayMode ? JarUtils
										.getResources().getDrawable(
												2130837598)
										: JarUtils
												.getResources()
												.getDrawable(
														2130837599));
					}
				} else if (view == zoomOutButton) {
					if (zoomOutEnabled) {
						zoomOutButton
								.setImageDrawable(isDayMode ? JarUtils
										.getResources().getDrawable(
												2130837604) : JarUtils
										.getResources().getDrawable(
												2130837605));
					} else {
						zoomOutButton
								.setImageDrawable(isDayMode ? JarUtils
										.getResources().getDrawable(
												2130837602)
										: JarUtils
												.getResources()
												.getDrawable(
														2130837603));
					}
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Calls the listener first, then posts message 1, 2 or 3 so the handler redraws that button's
	 * icon 200 ms later.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view == zoomInButton) {
				// 处理放大逻辑
				if(listener!=null){
					listener.onZoomIn();
				}
				handler.sendEmptyMessageDelayed(1, 200);	//区分按下和弹起
			} else if (view == zoomOutButton) {
				// 处理缩小逻辑
				if(listener!=null){
					listener.onZoomOut();
				}
				handler.sendEmptyMessageDelayed(2, 200);
			} else if (view == fullviewButton) {
				// 全览逻辑处理
				if(listener!=null){
					listener.onFullviewToggle();
				}
				handler.sendEmptyMessageDelayed(3, 200);
			}
		}
	};

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 2 draw the enabled icon of the zoom-in and zoom-out button
			// respectively.
			if(msg.what == 1 ){
				zoomInButton.setImageDrawable(isDayMode ? JarUtils
						.getResources().getDrawable(
								2130837600) : JarUtils
						.getResources().getDrawable(
								2130837601));
			}else if(msg.what == 2){
				zoomOutButton.setImageDrawable(isDayMode ? JarUtils
						.getResources().getDrawable(
								2130837604) : JarUtils
						.getResources().getDrawable(
								2130837605));
			}else if(msg.what == 3){
				// The full-view icon follows the state machine's current state as read when the
				// delayed message arrives, after the listener call.
				if ("Fullview".equals(RouteGuideFSM.getInstance()
						.getCurrentState())) {
						fullviewButton
								.setImageDrawable(isDayMode ? JarUtils
										.getResources().getDrawable(
												2130837641) : JarUtils
										.getResources().getDrawable(
												2130837642));
				} else {
					fullviewButton
							.setImageDrawable(isDayMode ? JarUtils
									.getResources().getDrawable(
											2130837639) : JarUtils
									.getResources().getDrawable(
											2130837640));
				}
			}
		}
	};
	/**
	 * Reapplies backgrounds and icons for the given mode, reusing the stored enabled flags and the
	 * current state-machine state, so it can be called at any time after construction.
	 */
	public void setDayMode(boolean isDayMode) {
		this.isDayMode = isDayMode;
		
		// 设置放大按钮皮肤
		zoomInButton
				.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
						.getDrawable(2130837590) : JarUtils
						.getResources().getDrawable(2130837591));

		// 设置缩小按钮皮肤
		zoomOutButton.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
				.getDrawable(2130837596) : JarUtils
				.getResources().getDrawable(2130837597));

		// 设置缩放按钮图标皮肤
		setZoomOutState(zoomOutEnabled);
		setZoomInState(zoomInEnabled);

		// 设置fullview按钮皮肤
		fullviewButton.setBackgroundDrawable(isDayMode ? JarUtils
				.getResources()
				.getDrawable(2130837611) : JarUtils
				.getResources().getDrawable(
						2130837612));

		if ("Fullview".equals(RouteGuideFSM.getInstance().getCurrentState())) {
			fullviewButton.setImageDrawable(this.isDayMode ? JarUtils
					.getResources().getDrawable(2130837641) : JarUtils
					.getResources().getDrawable(2130837642));
		} else {
			fullviewButton.setImageDrawable(isDayMode ? JarUtils.getResources()
					.getDrawable(2130837639) : JarUtils
					.getResources().getDrawable(2130837640));
		}
		
		topSeparator.setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(2130837755):JarUtils.getResources().getDrawable(2130837756));
		bottomSeparator.setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(2130837755):JarUtils.getResources().getDrawable(2130837756));
	}

	// 更新缩放按钮状态
	public void updateZoomButtons() {
		int level = MapStatusManager.getInstance()
				.getZoomLevel();
		LogUtil.e("Map", "updateZoomButton. level = " + level);
		// Level 3 or below disables zoom out, and 19 or above disables zoom in; e.g. level 19
		// gives an enabled zoom-out and a disabled zoom-in icon. Levels in between enable both.
		if (level <= 3) {
			setZoomInState(true);
			setZoomOutState(false);
		} else if (level >= 19) {
			setZoomInState(false);
			setZoomOutState(true);
		} else {
			setZoomInState(true);
			setZoomOutState(true);
		}
	}

	// 设置全览按钮显示状态
	public void setFullviewState(boolean entryState) {
		if (null != fullviewButton) {
			if (entryState) {
				fullviewButton
						.setImageDrawable(isDayMode ? JarUtils.getResources()
								.getDrawable(2130837641)
								: JarUtils.getResources().getDrawable(
										2130837642));
			} else {
				fullviewButton
						.setImageDrawable(isDayMode ? JarUtils
								.getResources().getDrawable(
										2130837639) : JarUtils
								.getResources().getDrawable(
										2130837640));
			}
		}
	}
	
	public void show() {
		panelLayout.setVisibility(View.VISIBLE);
		// Asks the buttons' parent to keep a transparent region for the zoom-in button after the
		// panel becomes visible.
		zoomInButton.getParent().requestTransparentRegion(zoomInButton);
	}

	public void hide() {
		panelLayout.setVisibility(View.GONE);
	}

	/**
	 * Unlike the icon state, this turns click handling on or off for all three buttons.
	 */
	public void setEnabled(boolean enabled) {
		zoomInButton.setEnabled(enabled);
		zoomOutButton.setEnabled(enabled);
		fullviewButton.setEnabled(enabled);
	}
}
