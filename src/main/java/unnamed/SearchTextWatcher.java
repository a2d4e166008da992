/*
 * Watches the CloudSearch input. After each edit, if the text is empty or only whitespace, it
 * turns search mode off through CloudSearch.setSearchMode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telrono.jiuzhenzhinan.CloudSearch;

// 清空搜索框时回到附近医院(非精确搜索)模式
public class SearchTextWatcher implements TextWatcher {
	private CloudSearch search;

	public SearchTextWatcher(CloudSearch search) {
		this.search = search;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-blank text leaves the mode as it is; this watcher only ever switches it off.
		if (s.toString().trim().length() == 0) {
			CloudSearch.setSearchMode(search, false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int start, int count) {
	}
}
