/*
 * Watches CommonPage's input. When the text becomes blank while the page is in search mode, it
 * leaves search mode and puts the page's full-list adapter back on its list view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telrono.jiuzhenzhinan.CommonPage;

// 清空搜索框时退出搜索模式，列表换回全部疾病/症状
public class SearchTextWatcher2 implements TextWatcher {
	private CommonPage page;

	public SearchTextWatcher2(CommonPage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checking the mode first means the reset runs once per clearing. Later blank edits find
		// search mode already off and do not reset the adapter again.
		if (s.toString().trim().length() == 0 && CommonPage.isSearchMode(page)) {
			CommonPage.setSearchMode(page, false);
			CommonPage.getListView(page).setAdapter(CommonPage.getListAdapter(page));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int start, int count) {
	}
}
