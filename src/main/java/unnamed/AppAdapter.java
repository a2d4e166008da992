/*
 * Lists the apps returned by MoreApp.getApps, showing each app's name with its description
 * underneath.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.MoreApp;

/**
 * 推荐应用列表(页面自己的列表)
 */
public class AppAdapter extends BaseListAdapter {

	public AppAdapter(MoreApp context) {
		super(context);
		items = MoreApp.getApps(context);
	}

	@Override
	protected String[] texts(Object item) {
		AppInfo app = (AppInfo) item;
		return new String[] {app.name, app.description};
	}
}
