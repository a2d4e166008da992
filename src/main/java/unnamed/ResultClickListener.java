/*
 * Item click listener for CloudSearch results. It opens HospitalDetail with the tapped
 * HospitalInfo in the "hospital" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.CloudSearch;
import com.telrono.jiuzhenzhinan.HospitalDetail;

// 点击搜索到的医院，打开医院详情
public class ResultClickListener implements AdapterView.OnItemClickListener {
	private CloudSearch search;

	public ResultClickListener(CloudSearch search) {
		this.search = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the AdapterView at the tapped position. Rows whose item is not a
		// HospitalInfo do nothing.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof HospitalInfo) {
			Intent intent = new Intent(search, HospitalDetail.class);
			intent.putExtra("hospital", (HospitalInfo) item);
			search.startActivity(intent);
		}
	}
}
