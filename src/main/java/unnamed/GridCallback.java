/*
 * Closes the common page's letter dialog once a letter is picked in the letter grid; the letter
 * itself is ignored.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.ScCommonpage;
import com.telrono.jiuzhenzhinan.controls.XGridView;

// 字母格子选了字母(列表已跳到该字母)，关闭字母对话框
public class GridCallback implements XGridView.OnLetterSelectedListener {
	private ScCommonpage page;

	public GridCallback(ScCommonpage page) {
		this.page = page;
	}

	@Override
	public void onLetterSelected(String letter) {
		page.dismissAbcDialog();
	}
}
