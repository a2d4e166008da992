/*
 * Opens the detail screen for a tapped disease or symptom row; the page's category id decides
 * which screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.CommonPage;
import com.telrono.jiuzhenzhinan.JBBKDiseaseDetailActivity;
import com.telrono.jiuzhenzhinan.ZZKJieShao;

// 点击疾病或症状(字母标题除外)，打开疾病详情或症状介绍
public class ListItemClickListener implements AdapterView.OnItemClickListener {
	private CommonPage page;

	public ListItemClickListener(CommonPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object comes from the adapter through getItemAtPosition, so header rows also
		// reach open and are filtered there.
		open(page, CommonPage.getCategoryId(page), parent.getItemAtPosition(position));
	}

	// 分类1为疾病，否则为症状；ScCommonpage的收藏列表也经此打开
	static void open(Activity page, int categoryId, Object obj) {
		// Objects that are not DiseaseItem, and letter headers marked by id -1, are ignored.
		if (!(obj instanceof DiseaseItem) || ((DiseaseItem) obj).id == -1) {
			return;
		}
		DiseaseItem item = (DiseaseItem) obj;
		Intent intent;
		// Category 1 passes one Disease object; every other category passes the id, name and
		// letter as separate extras.
		if (categoryId == 1) {
			Disease disease = new Disease();
			disease.setId(item.id);
			disease.setName(item.name);
			disease.setFirstLetter(item.letter);
			intent = new Intent(page, JBBKDiseaseDetailActivity.class);
			intent.putExtra("disease", disease);
		} else {
			intent = new Intent(page, ZZKJieShao.class);
			intent.putExtra("cid", item.id);
			intent.putExtra("cname", item.name);
			intent.putExtra("firstLetter", item.letter);
		}
		page.startActivity(intent);
	}
}
