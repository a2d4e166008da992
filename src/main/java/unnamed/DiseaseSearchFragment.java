/*
 * Tab listing every disease the server returns; tapping one opens the drug list for that disease.
 * onData builds items and a list of names in the same order, so a tapped row position indexes
 * straight into items. Subclasses can override handler and listType to query another endpoint and
 * request another drug list type.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telrono.jiuzhenzhinan.YYZNDrugListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用药指南"对症找药": 疾病列表, 点选后列出相关药品
 */
public class DiseaseSearchFragment extends TabFragment implements AdapterView.OnItemClickListener {
	/**
	 * Parsed Disease objects, in the same order as the rows of the ArrayAdapter built in onData.
	 */
	protected ArrayList items = new ArrayList();

	public static DiseaseSearchFragment newInstance() {
		return new DiseaseSearchFragment();
	}

	protected String handler() {
		return "AppAllDisease.axd";
	}

	/**
	 * 药品列表的查询方式
	 */
	protected int listType() {
		return 2;
	}

	@Override
	protected void fetch() {
		request(handler(), new HashMap());
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray array = datas(data);
			// Cleared first so a repeated reply does not append duplicates and shift the positions
			// used by onItemClick.
			items.clear();
			ArrayList names = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Disease disease = new Disease();
				disease.setId(obj.getInt("id"));
				disease.setName(obj.getString("name"));
				items.add(disease);
				names.add(disease.getName());
			}
			listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), YYZNDrugListActivity.class);
		intent.putExtra("druglisttype", listType());
		intent.putExtra("disease", (Disease) items.get(position));
		startActivity(intent);
	}
}
