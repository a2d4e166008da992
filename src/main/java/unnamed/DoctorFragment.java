/*
 * Doctor list tab with two modes chosen by the mode argument. Mode 1 fills the list at once from
 * locally stored favourite doctors. Any other mode asks the server for doctors linked to the
 * disease argument in the user's region, and onData turns the reply into DoctorInfo rows. Tapping
 * a row opens the doctor detail screen with that row's item.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrono.jiuzhenzhinan.DoctorDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生列表标签: mode 1 我收藏的医生, mode 2 推荐治疗某疾病的本地医生
 */
public class DoctorFragment extends TabFragment implements AdapterView.OnItemClickListener {
	private DoctorAdapter adapter;

	public static DoctorFragment newInstance(int mode, Disease disease) {
		// Mode and disease share one argument bundle, and in mode 1 fetch never reads the disease.
		DoctorFragment fragment = (DoctorFragment) withArgument(new DoctorFragment(), "disease", disease);
		fragment.getArguments().putInt("mode", mode);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Created here because both branches of fetch and onData write into it; the one-argument
		// constructor does not start the countdown.
		adapter = new DoctorAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void fetch() {
		if (getArguments().getInt("mode") == 1) {
			adapter.setItems(new LocalDataSource(getActivity()).getDoctors());
			// An empty favourites list shows the no-favourites message in place of rows.
			showMessage(adapter.getCount() == 0 ? "暂无收藏" : null);
			return;
		}
		Disease disease = (Disease) getArguments().getSerializable("disease");
		HashMap params = new HashMap();
		params.put("id", String.valueOf(disease.getId()));
		params.put("name", disease.getName());
		// Only the first element of the location array is sent as the region.
		params.put("region", LocationHelper.getLocation(getActivity())[0]);
		request("AppDiseaseDoctor.axd", params);
	}

	@Override
	protected void onData(String data) {
		try {
			JSONArray array = datas(data);
			ArrayList doctors = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				DoctorInfo doctor = new DoctorInfo();
				doctor.id = obj.getInt("id");
				doctor.name = obj.getString("name");
				doctor.title = obj.getString("title");
				doctor.hospitalName = obj.getString("hospitalname");
				doctor.hospitalId = obj.getInt("hospitalid");
				doctor.goodAt = obj.getString("goodat");
				doctor.departmentName = obj.getString("departmentname");
				doctor.imageUrl = obj.getString("imgurl");
				doctors.add(doctor);
			}
			adapter.setItems(doctors);
		} catch (Exception e) {
			showMessage("暂无数据");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(DoctorDetail.class, "doctor", (DoctorInfo) adapter.getItem(position));
	}
}
