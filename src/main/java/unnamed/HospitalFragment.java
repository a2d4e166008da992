/*
 * Shows a hospital list in one of two modes. Mode 1 reads saved hospitals from the local database
 * and shows them at once; any other mode asks the server for hospitals that treat the given
 * disease and fills the list when onData gets the reply. Tapping a row opens the hospital detail
 * screen with that row's HospitalInfo.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.HospitalDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院列表标签: mode 1 我收藏的医院, mode 2 推荐治疗某疾病的医院
 */
public class HospitalFragment extends TabFragment implements AdapterView.OnItemClickListener {
	/**
	 * Null until onCreateView runs; fetch and onItemClick both use it.
	 */
	private HospitalAdapter adapter;

	public static HospitalFragment newInstance(int mode, Disease disease) {
		// withArgument puts the disease into the arguments bundle, and the mode is added to that
		// same bundle.
		HospitalFragment fragment = (HospitalFragment) withArgument(new HospitalFragment(), "disease", disease);
		fragment.getArguments().putInt("mode", mode);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adapter = new HospitalAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void fetch() {
		if (getArguments().getInt("mode") == 1) {
			adapter.setItems(new LocalDataSource(getActivity()).getHospitals());
			// An empty favorites list shows a notice; otherwise null is passed to showMessage.
			showMessage(adapter.getCount() == 0 ? "暂无收藏" : null);
			return;
		}
		// Every mode other than 1 reaches this point, and the disease must be non-null because its
		// id and name are read.
		Disease disease = (Disease) getArguments().getSerializable("disease");
		HashMap params = new HashMap();
		params.put("id", String.valueOf(disease.getId()));
		params.put("name", disease.getName());
		request("AppDiseaseHospital.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			// Any parse error drops the whole reply and shows the no-data notice. getString throws
			// when a key is absent, so one hospital without rating or imgurl empties the list.
			JSONArray array = datas(data);
			ArrayList hospitals = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HospitalInfo hospital = new HospitalInfo();
				hospital.id = obj.getInt("id");
				hospital.name = obj.getString("name");
				hospital.rating = obj.getString("rating");
				hospital.imageUrl = obj.getString("imgurl");
				hospitals.add(hospital);
			}
			adapter.setItems(hospitals);
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(HospitalDetail.class, "hospital", (HospitalInfo) adapter.getItem(position));
	}
}
