package com.baidu.navisdk.ui.routeguide.subview;

/**
 * 缩放控制面板的点击回调
 *
 */
public interface ZoomListener {
	
	/**
	 * 放大点击回调
	 */
	public void onZoomIn();
	/**
	 * 缩小点击回调
	 */
	public void onZoomOut();
	/**
	 * 全览、正态回调
	 */
	public void onFullviewToggle();
}
