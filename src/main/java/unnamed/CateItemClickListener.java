/*
 * Applies a search category chosen in CommonPage's popup: it stores the category, shows its name
 * and search hint, and then closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.CommonPage;

// 疾病/症状库里选定搜索分类：记下分类，显示其名称和搜索提示，收起弹窗
public class CateItemClickListener implements AdapterView.OnItemClickListener {
	private CommonPage page;

	public CateItemClickListener(CommonPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryItem item = (CategoryItem) parent.getItemAtPosition(position);
		// The stored index is the list position, not the CategoryItem id, so it follows the
		// popup's row order.
		CommonPage.setCateIndex(page, position);
		CommonPage.getKeywordText(page).setText(item.name);
		CommonPage.getSearchBox(page).setHint("搜索" + item.name);
		page.popupWindow.dismiss();
	}
}
