/*
 * One listener class serves either Main or CloudSearch, depending on which constructor was used.
 * Either way, the chosen position is stored, the category name is shown and that screen's popup is
 * dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.CloudSearch;
import com.telrono.jiuzhenzhinan.Main;

// 选定搜索分类(疾病/症状/医院)：记下分类，显示其名称，收起弹窗
public class CategoryClickListener implements AdapterView.OnItemClickListener {
	private Main main;
	private CloudSearch search;

	public CategoryClickListener(Main main) {
		this.main = main;
	}

	public CategoryClickListener(CloudSearch search) {
		this.search = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryItem item = (CategoryItem) parent.getItemAtPosition(position);
		// Only one of the two fields is set by a constructor. Any listener built without a Main,
		// including one given a null Main, takes the CloudSearch branch.
		if (main != null) {
			Main.setSelectedCategory(main, position);
			Main.getKeywordText(main).setText(item.name);
			main.popupWindow.dismiss();
		} else {
			CloudSearch.setSelectedCategory(search, position);
			CloudSearch.getKeywordText(search).setText(item.name);
			search.popupWindow.dismiss();
		}
	}
}
