/*
 * Tab fragment that requests a hospital's departments by its id and fills two parallel lists of
 * ids and names from the reply. It shows the names in a plain list. A tap opens the department's
 * detail with the hospital and that department.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telrono.jiuzhenzhinan.DepartmentDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院详情"科室介绍": 医院的科室列表, 点选后显示科室详情
 */
public class DepartmentFragment extends TabFragment implements AdapterView.OnItemClickListener {
	/**
	 * Index i in ids and index i in names describe the same department.
	 */
	protected ArrayList ids = new ArrayList();
	protected ArrayList names = new ArrayList();

	public static DepartmentFragment newInstance(Hospital hospital) {
		return (DepartmentFragment) withArgument(new DepartmentFragment(), "hospital", hospital);
	}

	protected Hospital hospital() {
		return (Hospital) getArguments().getSerializable("hospital");
	}

	protected String handler() {
		return "AppHospitalDepartment.axd";
	}

	@Override
	protected void fetch() {
		HashMap params = new HashMap();
		// The hospital id is sent as a string parameter.
		params.put("id", String.valueOf(hospital().getId()));
		request(handler(), params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray array = datas(data);
			// Both lists are cleared first, so a reload does not append duplicates.
			ids.clear();
			names.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ids.add(obj.getInt("id"));
				names.add(obj.getString("name"));
			}
			listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), DepartmentDetailActivity.class);
		intent.putExtra("hospital", hospital());
		// The position indexes both lists directly, which holds because the adapter shows names in
		// the same order.
		intent.putExtra("department", new Department((Integer) ids.get(position), (String) names.get(position)));
		startActivity(intent);
	}
}
