/*
 * Base fragment that defers data loading until lazyLoad finds it visible, not yet loaded, enabled
 * and attached. It also reports page start and end to Umeng analytics.
 */
package com.telrono.healthyhelper.base;

import com.alrinor.library.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 需要懒加载的Fragment基类, 在原来的BaseFragment的基础上添加懒加载和统计功能
 *
 */
public abstract class LazyLoadFragment extends BaseFragment {
	public boolean hidden = false;
	public boolean loaded = false;
	protected boolean lazyLoadEnabled = true;


	/**
	 * loaded is never set here, so the subclass must set it after loading or each call loads
	 * again.
	 */
	public void lazyLoad() {
		if (!hidden && !loaded && lazyLoadEnabled) {
			// 本身不处于隐藏状态, 加载标志位为false, 开启了懒加载, 导致数据的真正加载
            // 判断是不是添加了进去, 只有添加了才可以进行数据加载
			if (isAdded()) {
				loadData();
			}
		}
	}

	/**
     * 需要在子类中完成懒加载的内容
     */
	protected void loadData() {

	}

    @Override
    public void onPause() {
        super.onPause();
        // The class name is used as the page name, pairing with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
