package com.baidu.navisdk.ui.routeguide.subview;

/**
 * 导航面板的宿主回调
 */
public interface PanelCallback {
}
