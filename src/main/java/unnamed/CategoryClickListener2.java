/*
 * Forwards taps on a saved-items list to ListItemClickListener.open along with the page's
 * category.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.ScCommonpage;

// 收藏的疾病/症状：点击(字母标题除外)打开疾病详情或症状介绍
public class CategoryClickListener2 implements AdapterView.OnItemClickListener {
	private ScCommonpage page;

	public CategoryClickListener2(ScCommonpage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// categoryId comes from the page's Intent and falls back to 1 when that extra is missing.
		ListItemClickListener.open(page, page.getIntent().getIntExtra("categoryId", 1), parent.getItemAtPosition(position));
	}
}
