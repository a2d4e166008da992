/*
 * Gives route-guide panels a shared callback field and empty show and hide defaults.
 */
package com.baidu.navisdk.ui.routeguide.subview;

/**
 * 导航界面各面板的基类
 */
public abstract class BaseRouteGuidePanel {

    protected PanelCallback callback;

    protected void show() {
    }

    protected void hide() {
    }
}
