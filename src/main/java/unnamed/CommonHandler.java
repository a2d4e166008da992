/*
 * Handler for ScCommonpage that puts a newly loaded list into the page's shared item list,
 * refreshes the list view's adapter and closes the loading dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.ScCommonpage;

import java.util.List;

// 在主线程换上FetchTask解析出的列表，关闭加载框
public class CommonHandler extends Handler {
	private ScCommonpage page;

	public CommonHandler(ScCommonpage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		List items = ScCommonpage.getItems(page);
		// The list is cleared and refilled, not replaced, because CommonAdapter holds this same
		// list object.
		items.clear();
		items.addAll((List) msg.obj);
		ListAdapter adapter = ((ListView) page.findViewById(R.id.commonpage_listView)).getAdapter();
		// A ListView with header or footer views wraps its adapter, so the wrapper is unwrapped to
		// reach the BaseAdapter that can be notified.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		((BaseAdapter) adapter).notifyDataSetChanged();
		page.dismissDialog();
	}
}
