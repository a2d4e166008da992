/*
 * Tab listing drugs for the disease argument. onCreateView creates the adapter and click listener,
 * and fetch asks the drug endpoint for one page of results by disease id. onData builds a Drug per
 * record and replaces the adapter's rows, and a tap opens the drug detail screen for that row's
 * Drug.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.YYZNDrugDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 疾病详情"相关药品"
 */
public class DrugFragment extends TabFragment implements AdapterView.OnItemClickListener {
	private DrugListAdapter adapter;

	public static DrugFragment newInstance(Disease disease) {
		return (DrugFragment) withArgument(new DrugFragment(), "disease", disease);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adapter = new DrugListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		params.put("type", "listyaopin");
		params.put("id", String.valueOf(((Disease) getArguments().getSerializable("disease")).getId()));
		// Only the first page of 20 is requested; this tab never asks for later pages.
		params.put("pageindex", "1");
		params.put("pagesize", "20");
		request("AppDrug.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray array = datas(data);
			ArrayList drugs = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Drug drug = new Drug();
				drug.setId(obj.getInt("id"));
				drug.setName(obj.getString("name"));
				drug.setImageUrl(obj.getString("imgurl"));
				drug.setPrice(obj.getString("price"));
				drug.setContent(obj.getString("content"));
				drugs.add(drug);
			}
			// setItems clears before adding, so a new reply replaces the rows instead of appending
			// to them.
			adapter.setItems(drugs);
		} catch (Exception e) {
			// A missing field in any record discards the whole page, because getString throws
			// inside the loop.
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(YYZNDrugDetailActivity.class, "drug", (Drug) adapter.getItem(position));
	}
}
