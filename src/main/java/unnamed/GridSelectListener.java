/*
 * Closes the letter dialog of the CommonPage once a letter is picked in the grid; the picked
 * letter is not used here.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CommonPage;
import com.telrono.jiuzhenzhinan.controls.XGridView;

// 字母格子选了字母(列表已跳到该字母)，关闭字母对话框
public class GridSelectListener implements XGridView.OnLetterSelectedListener {
	private CommonPage page;

	public GridSelectListener(CommonPage page) {
		this.page = page;
	}

	@Override
	public void onLetterSelected(String letter) {
		page.dismissAbcDialog();
	}
}
