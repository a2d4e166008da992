/*
 * Click listener that empties MYMYActivity's search input by setting its text to an empty string.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.MYMYActivity;

// 清空搜索框
public class SearchClearListener implements View.OnClickListener {
	private MYMYActivity activity;

	public SearchClearListener(MYMYActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MYMYActivity.getSearchInput(activity).setText("");
	}
}
