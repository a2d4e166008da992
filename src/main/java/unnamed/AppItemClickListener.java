/*
 * Passes a tap on a list row to MoreApp.showDownloadDialog, along with the page and the position
 * of the tapped row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.MoreApp;

// 点击推荐应用，询问是否下载
public class AppItemClickListener implements AdapterView.OnItemClickListener {
	private MoreApp context;

	public AppItemClickListener(MoreApp context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MoreApp.showDownloadDialog(context, position);
	}
}
