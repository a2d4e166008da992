/*
 * Lists hospitals of one kind for a chosen department and loads in two stages. If the host
 * activity has no department list yet, fetch first requests the departments; onData stores them in
 * the activity and calls fetch again, which then requests the hospitals. The askedDepartments flag
 * tells onData which reply it is parsing, so it is set on each fetch before the request. Changing
 * the department refreshes the list.
 */
package unnamed;

import com.telrono.healthyhelper.module.microhospital.model.Hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.JJXYHospitalDetailActivity;
import com.telrono.jiuzhenzhinan.MYMYActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名医名院的医院列表: kind 1 综合医院, 2 专科医院, 可按左侧菜单的科室筛选;
 * 第一次加载时先取科室分类交给页面作左侧菜单
 */
public class HospitalListFragment extends TabFragment implements AdapterView.OnItemClickListener {
	private SearchResultAdapter adapter;
	private int departmentId;
	private boolean askedDepartments; // the request out is for the departments, not the hospitals

	public static HospitalListFragment newInstance(int kind) {
		return (HospitalListFragment) withArgument(new HospitalListFragment(), "kind", kind);
	}

	/**
	 * 名医名院的标签切换不触发首次加载, 创建后即加载
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	/**
	 * The department is stored before refresh so the next hospital request carries it; the default
	 * 0 is sent until one is picked.
	 */
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
		refresh();
	}

	@Override
	protected void fetch() {
		// One adapter is kept across repeated fetch calls, including the second call made from
		// onData.
		if (adapter == null) {
			adapter = new SearchResultAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		askedDepartments = ((MYMYActivity) getActivity()).getResults() == null;
		if (askedDepartments) {
			request("AppDepartmentClass.axd", new HashMap());
			return;
		}
		HashMap params = new HashMap();
		params.put("type", "list");
		// Kind 1 maps to zh and any other value to zk; equals(1) compares with a boxed Integer, so
		// the kind must be stored as an Integer.
		params.put("fuck", getArguments().getSerializable("kind").equals(1) ? "zh" : "zk");
		params.put("id", String.valueOf(departmentId));
		request("apphospitalv3.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray array = datas(data);
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (askedDepartments) {
					list.add(new Department(obj.getInt("id"), obj.getString("name")));
				} else {
					Hospital hospital = new Hospital();
					hospital.setId(obj.getInt("id"));
					hospital.setName(obj.getString("name"));
					list.add(hospital);
				}
			}
			if (askedDepartments) {
				((MYMYActivity) getActivity()).setResults(list);
				// getResults is now non-null, so this second fetch requests the hospitals.
				fetch();
			} else {
				adapter.setData(list);
				showMessage(list.isEmpty() ? "暂无数据" : null);
			}
		} catch (Exception e) {
			// A failure in either stage shows the no-data notice and stops; after a failed
			// department reply no hospital request is sent.
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(JJXYHospitalDetailActivity.class, "hospital", (Hospital) adapter.getItem(position));
	}
}
