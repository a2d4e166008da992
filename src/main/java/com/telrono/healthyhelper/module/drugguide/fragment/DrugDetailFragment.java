/*
 * Fetches one drug's detail record, copies its fields into the PersonalInfo passed in the
 * arguments, and renders a header plus up to three HTML sections. loadData looks the drug up by
 * nickname or by id and requests under tag 110. onResult URL-decodes the body and passes it to
 * parseDetail, which fills the object and calls showDetail. parseDetail sets the verified flag
 * when it reads a record and when the reply is empty; DrugInfoFragment checks that flag before it
 * renders. The comment button switches the host DrugDetailActivity to tab 2.
 */
package com.telrono.healthyhelper.module.drugguide.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.model.PersonalInfo;
import com.telrono.healthyhelper.module.drugguide.DrugDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDetailFragment extends LazyLoadFragment implements View.OnClickListener, OnReloadListener {

	private PersonalInfo drug;
	private RKLoadLayout loadLayout;
	private ImageView drugImage;
	private TextView nameText, aliasText, priceText, manufacturerText, typeText, specText;
	private LinearLayout effectContainer;
	private Button buyButton, commentTabButton;

	public static DrugDetailFragment newInstance(PersonalInfo drug) {
		DrugDetailFragment fragment = new DrugDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("drug", drug);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews(View view) {
		drugImage = (ImageView) view.findViewById(R.id.drug_image);
		nameText = (TextView) view.findViewById(R.id.name);
		aliasText = (TextView) view.findViewById(R.id.alias);
		priceText = (TextView) view.findViewById(R.id.price);
		manufacturerText = (TextView) view.findViewById(R.id.manufacturer);
		typeText = (TextView) view.findViewById(R.id.type);
		specText = (TextView) view.findViewById(R.id.spec);
		effectContainer = (LinearLayout) view.findViewById(R.id.info_container);
		commentTabButton = (Button) view.findViewById(R.id.comment_button);
		commentTabButton.setOnClickListener(this);
		buyButton = (Button) view.findViewById(R.id.buy_button);
		buyButton.setOnClickListener(this);
	}

	/**
	 * Only the first element of datas is used. getString, getInt, getDouble and getBoolean throw
	 * on any missing key, which sends the whole parse to the load-fail state.
	 */
	private void parseDetail(String jsonString) {
		try {
			JSONObject object = new JSONObject(jsonString);
			JSONArray jsonArray = object.getJSONArray("datas");
			if (jsonArray.length() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				drug.setIndex(jsonObject.getInt("id"));
				drug.setName(jsonObject.getString("name"));
				drug.setCode(jsonObject.getString("englishname"));
				drug.setCategory(jsonObject.getString("alias"));
				// The image URL is stored with setType and read back with getType in showDetail.
				// The other fields also go into setters named as they stand and are read back by
				// the matching getters, here and in DrugInfoFragment.
				drug.setType(jsonObject.getString("imgurl"));
				double price = jsonObject.getDouble("price");
				// Price becomes display text kept in the phone field: 0 or below shows 暂无, while
				// 12.5 becomes "12.5元".
				if (price <= 0) {
					drug.setPhone("暂无");
				} else {
					drug.setPhone(String.valueOf(price) + "元");
				}
				drug.setEmail(jsonObject.getString("zzgx"));
				drug.setAddress(jsonObject.getString("yfyl"));
				drug.setCity(jsonObject.getString("blfy"));
				drug.setDistrict(jsonObject.getString("ylxhzy"));
				drug.setProvince(jsonObject.getString("ylzy"));
				drug.setZipCode(jsonObject.getString("zycf"));
				drug.setBirthday(jsonObject.getString("xz"));
				drug.setGender(jsonObject.getString("yjlx"));
				drug.setNation(jsonObject.getString("jj"));
				drug.setMarital(jsonObject.getString("zysx"));
				drug.setEducation(jsonObject.getString("cz"));
				drug.setOccupation(jsonObject.getString("bz"));
				drug.setHobby(jsonObject.getString("yxq"));
				drug.setUnit(jsonObject.getString("pzwh"));
				drug.setPostcode(jsonObject.getString("scqy"));
				drug.setMemo(jsonObject.getString("cpgg"));
				drug.setActive(jsonObject.getBoolean("enable"));
				drug.setAvatar(jsonObject.getString("buyurl"));
				// The record is marked verified only after every field has been read, because a
				// JSONException skips this line.
				drug.setVerified(true);
				showDetail();
				loadLayout.showState(LoadState.SUCCESS);
				hidden = true;
			} else {
				loadLayout.showState(LoadState.NODATA, "暂无数据", hidden);
				drug.setVerified(true);
			}
		} catch (JSONException e) {
			loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
		}
	}

	private void showDetail() {
		// An index of 0 means there is no usable record, so the no-info state is shown instead.
		if (drug.getIndex() != 0) {
			ImageLoader.getInstance().displayImage(drug.getType(), drugImage, 0);
			nameText.setText(drug.getName());
			// An empty alias leaves the alias text as the layout has it.
			if (!"".equals(drug.getCategory())) {
				aliasText.setText("别名：" + drug.getCategory());
			}
			priceText.setText("参考价格：" + drug.getPhone());
			manufacturerText.setText("【生产厂商】 " + drug.getPostcode());
			typeText.setText("【药物剂型】 " + drug.getGender());
			specText.setText("【产品规格】 " + drug.getMemo());
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// labels and values pair up by position. Null or empty values skip their row, and the
			// rest are parsed as HTML into rows appended to effectContainer.
			String[] labels = { "主治功效", "用法用量", "不良反应" };
			String[] values = { drug.getEmail(), drug.getAddress(), drug.getCity() };
			LinearLayout layout;
			TextView label, text;
			String value;
			for (int i = 0; i < values.length; i++) {
				value = values[i];
				if (value == null || "".equals(value)) {
					continue;
				}
				layout = (LinearLayout) inflater.inflate(R.layout.item_of_member_info, null);
				label = (TextView) layout.findViewById(R.id.label);
				text = (TextView) layout.findViewById(R.id.text);
				label.setText(labels[i]);
				text.setText(Html.fromHtml(values[i]));
				effectContainer.addView(layout);
			}
			// The buy button's enabled state follows the enable flag from the reply.
			buyButton.setEnabled(drug.isActive());
		} else {
			loadLayout.showState(LoadState.NODATA, "暂无信息", hidden);
		}
	}

	@Override
	public void onReload() {
		lazyLoad();
		hidden = false;
	}

	@Override
	public void onResult(Result result) {
		try {
			if (result.getState() == LoadState.SUCCESS) {
				String jsonString = URLDecoder.decode(result.getMessage(), "UTF-8");
				parseDetail(jsonString);
			} else {
				loadLayout.showState(LoadState.LOAD_FAIL, "网络不给力", hidden);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL, hidden);
		}
		// loaded is cleared after every reply and pairs with loaded = true in loadData.
		loaded = false;
	}

	@Override
	protected void loadData() {
		HashMap map = new HashMap();
		// A non-empty nickname takes priority and looks the drug up by name; otherwise the numeric
		// index is sent as id.
		if (!StringUtils.isEmpty(drug.getNickname())) {
			map.put("name", drug.getNickname());
			map.put("type", "saomiao");
		} else {
			map.put("id", String.valueOf(drug.getIndex()));
			map.put("type", "detail");
		}
		loadLayout.showState(LoadState.LOADING, null, hidden);
		loaded = true;
		map.put("m", "AppDrug");
		// onResult does not check the tag, so any reply that reaches this fragment is parsed as
		// detail.
		request(map, 110);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_button:
			// The host activity must be DrugDetailActivity; any other host makes this cast throw.
			DrugDetailActivity activity = (DrugDetailActivity) getActivity();
			activity.setCurrentTab(2);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments from newInstance take priority over the saved bundle, and both store the drug
		// under "drug".
		if (getArguments() != null) {
			savedInstanceState = getArguments();
		}
		if (savedInstanceState != null) {
			drug = (PersonalInfo) savedInstanceState.getSerializable("drug");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadLayout = (RKLoadLayout) inflater.inflate(R.layout.fragment_drug_detail, container, false);
		loadLayout.setListener(this);
		initViews(loadLayout);
		loadLayout.showState(LoadState.LOADING, null, hidden);
		// lazyLoad is called only after the views are bound, since loadData calls showState on
		// loadLayout.
		lazyLoad();
		return loadLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("drug", drug);
	}

}
