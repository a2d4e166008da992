/*
 * Renders the full set of labelled drug sections from a PersonalInfo that is already filled in,
 * without sending any request of its own. loadData renders only when the drug is marked verified,
 * a flag that DrugDetailFragment sets after parsing. Until then, the loading state shown in
 * onCreateView stays. onResult is empty because this fragment requests nothing.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PersonalInfo;

public class DrugInfoFragment extends LazyLoadFragment implements OnReloadListener {

	private PersonalInfo drug;
	private RKLoadLayout loadLayout;
	private LinearLayout infoContainer;

	public static DrugInfoFragment newInstance(PersonalInfo drug) {
		DrugInfoFragment fragment = new DrugInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("drug", drug);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews(View view) {
		infoContainer = (LinearLayout) view.findViewById(R.id.info_container);
	}

	private void showDrugInfo() {
		// An index of 0 shows the no-data state instead of rows.
		if (drug.getIndex() != 0) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			String[] labels = { "药品名称", "主要成分", "性状", "药物剂型", "功效主治", "用法用量", "不良反应", "禁忌", "注意事项", "药物相互作用", "贮藏",
					"包装", "有效期", "批准文号", "生产企业" };
			// Each value lines up with a label by position. Both arrays hold 15 entries and the
			// loop runs over labels, so the two must stay the same length. The first value joins
			// three names with <br/> and is never empty, so its row always appears.
			String[] values = { "通用名称  " + drug.getCategory() + "<br/>商品名称  " + drug.getName() + "<br/>英文名  " + drug.getCode(),
					drug.getZipCode(), drug.getBirthday(), drug.getGender(), drug.getEmail(), drug.getAddress(), drug.getCity(),
					drug.getNation(), drug.getMarital(), drug.getDistrict(), drug.getEducation(), drug.getOccupation(),
					drug.getHobby(), drug.getUnit(), drug.getPostcode() };
			LinearLayout layout;
			TextView label, text;
			String value;
			for (int i = 0; i < labels.length; i++) {
				value = values[i];
				// Null or empty values drop their row, and the rest are rendered as HTML.
				if (value == null || "".equals(value)) {
					continue;
				}
				layout = (LinearLayout) inflater.inflate(R.layout.item_of_member_info, null);
				label = (TextView) layout.findViewById(R.id.label);
				text = (TextView) layout.findViewById(R.id.text);
				label.setText(labels[i]);
				text.setText(Html.fromHtml(values[i]));
				infoContainer.addView(layout);
			}
			hidden = true;
			// The success state is shown only after all rows have been added.
			loadLayout.showState(LoadState.SUCCESS, null, false);
		} else {
			loadLayout.showState(LoadState.NODATA, "暂无数据", hidden);
		}
	}

	@Override
	public void onReload() {
		lazyLoad();
		hidden = false;
	}

	@Override
	public void onResult(Result result) {
	}

	@Override
	protected void loadData() {
		// Without the verified flag nothing is drawn, and the loading state remains.
		if (drug.isVerified()) {
			loadLayout.showState(LoadState.LOADING, null, hidden);
			showDrugInfo();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments take priority over the saved bundle, and both use the "drug" key.
		if (getArguments() != null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			drug = (PersonalInfo) savedInstanceState.getSerializable("drug");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadLayout = (RKLoadLayout) inflater.inflate(R.layout.fragment_other_info, container, false);
		loadLayout.setListener(this);
		initViews(loadLayout);
		loadLayout.showState(LoadState.LOADING, null, hidden);
		return loadLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("drug", drug);
	}

}
