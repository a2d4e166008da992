/*
 * Listens for tab changes on HomeActivity. After each switch it checks the RadioButton at the
 * current tab index and unchecks every other child of the tab widget.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.telrono.jiuzhenzhinan.HomeActivity;

// 切换首页标签时，只让当前标签的按钮处于选中样式
public class TabChangeListener implements TabHost.OnTabChangeListener {
	private HomeActivity activity;

	public TabChangeListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabHost tabHost = HomeActivity.getTabHost(activity);
		TabWidget tabs = tabHost.getTabWidget();
		// Every child of the tab widget must be a RadioButton, or the cast throws.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((RadioButton) tabs.getChildAt(i)).setChecked(i == tabHost.getCurrentTab());
		}
	}
}
