/*
 * Loads and shows one hospital's details and turns taps on them into dial, map and intro screens.
 * loadData requests the hospital's info, and onResult decodes the reply and passes it to
 * parseDetail. parseDetail fills the package-visible detail field, binds it through bindDetail,
 * and sets the host activity's consult button text and clickability from the detail's enable flag.
 * ConsultClickListener reads the same detail field when that button is tapped. The onClick
 * handlers for the address and intro rows also read detail, which only a successful parse assigns.
 */
package com.telrono.healthyhelper.module.microhospital.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.widgets.OnRetryListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.LazyLoadFragment;
import com.telrono.healthyhelper.module.microhospital.WebHospitalIntroActivity;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.module.microhospital.model.HospitalDetail;
import com.telrono.healthyhelper.module.nearbyhospital.BaiduMapActivity;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class HospitalInfoFragment extends LazyLoadFragment implements
		View.OnClickListener, OnRetryListener {

	private Hospital hospital;
	private RKLoadLayout loadLayout;
	private Button consultButton;
	private ImageView hospitalImage;
	private TextView nameText;
	private TextView scoreText;
	private TextView treatmentLabel;
	private TextView serviceLabel;
	private TextView priceLabel;
	private RKRatingBar treatmentBar;
	private RKRatingBar serviceBar;
	private RKRatingBar priceBar;
	private TextView addressText;
	private TextView phoneText;
	private TextView introText;
	/**
	 * These arrays are loaded in onCreate. bindDetail indexes them with a score halved by integer
	 * division.
	 */
	private String[] ratingLabels = null;
	private String[] priceRatingLabels = null;
	/**
	 * This field is package-visible so ConsultClickListener can read the consult URL. Only
	 * parseDetail assigns it.
	 */
	HospitalDetail detail;

	public static LazyLoadFragment newInstance(Hospital hospital) {
		HospitalInfoFragment info = new HospitalInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("hospital", hospital);
		info.setArguments(bundle);
		return info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The label arrays are needed before bindDetail runs on the first result.
		loadRatingLabels();
		// Arguments take precedence, and saved state is used only when no arguments were set.
		Bundle args = (getArguments() == null) ? savedInstanceState
				: getArguments();
		super.onCreate(savedInstanceState);
		if (args != null) {
			hospital = (Hospital) args.getSerializable("hospital");
		}
		// The consult button belongs to the host activity's layout, so it is found through
		// getActivity rather than this fragment's views.
		consultButton = (Button) getActivity().findViewById(
				R.id.button_netsatisfaction);
		// The button starts non-clickable. parseDetail later sets its clickability from
		// detail.isEnable().
		consultButton.setClickable(false);
		consultButton.setOnClickListener(new ConsultClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated load layout is both the container searched by initViews and the root view
		// returned.
		loadLayout = (RKLoadLayout) inflater.inflate(2130903080,
				null);
		loadLayout.setListener(this);
		initViews();
		loadLayout.showState(LoadState.LOADING);
		// The load is started as soon as the views exist.
		lazyLoad();
		return loadLayout;
	}

	private void initViews() {
		hospitalImage = (ImageView) loadLayout.findViewById(R.id.imgHospital);
		treatmentBar = (RKRatingBar) loadLayout
				.findViewById(R.id.treatmentBar);
		// All three rating bars are disabled so they only display scores.
		treatmentBar.setEnabled(false);
		serviceBar = (RKRatingBar) loadLayout.findViewById(R.id.serviceBar);
		serviceBar.setEnabled(false);
		priceBar = (RKRatingBar) loadLayout.findViewById(R.id.priceBar);
		priceBar.setEnabled(false);
		treatmentLabel = (TextView) loadLayout
				.findViewById(R.id.labelTreatment);
		serviceLabel = (TextView) loadLayout.findViewById(R.id.labelService);
		priceLabel = (TextView) loadLayout.findViewById(R.id.labelPrice);
		scoreText = (TextView) loadLayout.findViewById(R.id.textScore);
		nameText = (TextView) loadLayout.findViewById(R.id.textHospital);
		RelativeLayout bar = (RelativeLayout) loadLayout
				.findViewById(R.id.layoutRouteToHospital);
		bar.setOnClickListener(this);
		addressText = (TextView) bar.findViewById(R.id.textAddress);
		LinearLayout phoneBar = (LinearLayout) loadLayout
				.findViewById(R.id.layoutCallPhone);
		phoneBar.setOnClickListener(this);
		phoneText = (TextView) phoneBar.findViewById(R.id.textPhone);
		RelativeLayout introAnchor = (RelativeLayout) loadLayout
				.findViewById(R.id.layoutIntro);
		introAnchor.setOnClickListener(this);
		introText = (TextView) loadLayout.findViewById(R.id.textIntro);
	}

	@Override
	public void onRetry() {
		// Retry calls loadData directly and then clears the inherited hidden flag.
		loadData();
		hidden = false;
	}

	@Override
	public void onResult(Result result) {
		// Any non-success state, or any decoding or parsing exception, shows the failed state.
		if (result.getState() == LoadState.SUCCESS) {
			try {
				String json = URLDecoder.decode(result.getMessage(), "UTF-8");
				parseDetail(json);
			} catch (Exception e) {
				e.printStackTrace();
				loadLayout.showState(LoadState.LOAD_FAIL);
			}
		} else {
			loadLayout.showState(LoadState.LOAD_FAIL);
		}
	}

	@Override
	protected void loadData() {
		loadLayout.showState(LoadState.LOADING);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(hospital.getId()));
		params.put("m", "Apphospitalv5");
		// loaded is set true while the info request is built.
		loaded = true;
		params.put("type", "Info");
		request(params);
	}

	private void parseDetail(String json) {
		try {
			JSONObject details = new JSONObject(json);
			// JSONObject.isNull is true both for a missing key and for JSON null, and either case
			// shows the no-data state.
			if (details.isNull("datas")) {
				loadLayout.showState(LoadState.NODATA, "暂无数据", hidden);
			} else {
				// The treatment, service and price scores are stored through setBedCount,
				// setDoctorCount and setRating. The lng and lat values go to setWeight and
				// setHeight. A missing key throws and ends in LOAD_FAIL.
				details = details.getJSONObject("datas");
				detail = new HospitalDetail();
				detail.setId(details.getInt("id"));
				detail.setTitle(details.getString("name"));
				detail.setImageUrl(details.getString("imgurl"));
				detail.setBedCount(details.getInt("treatmentscore"));
				detail.setDoctorCount(details.getInt("servicescore"));
				detail.setRating(details.getInt("pricescore"));
				detail.setRatingLevel(details.getString("rating"));
				detail.setNature(details.getString("nature"));
				detail.setClassName(details.getString("classname"));
				detail.setPhone(details.getString("phone"));
				detail.setPlace(details.getString("address"));
				detail.setIntro(details.getString("intro"));
				detail.setEnable(details.getBoolean("enable"));
				detail.setWeight(details.getDouble("lng"));
				detail.setHeight(details.getDouble("lat"));
				detail.setWeight(details.getDouble("lng"));
				detail.setUrl(details.getString("url"));
				detail.setConsultUrl(details.getString("consulturl"));
				// The success state is shown before the views are filled.
				loadLayout.showState(LoadState.SUCCESS);
				bindDetail(detail);
				// The button is looked up again from the activity. When enable is false, its text
				// is cleared and clicks are turned off.
				consultButton = (Button) getActivity().findViewById(
						R.id.button_netsatisfaction);
				if (detail.isEnable()) {
					consultButton.setText("咨询");
					consultButton.setClickable(true);
				} else {
					consultButton.setText("");
					consultButton.setClickable(false);
				}
				// The inherited hidden flag is set only after a successful bind.
				hidden = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.showState(LoadState.LOAD_FAIL);
		}
	}

	private void loadRatingLabels() {
		ratingLabels = getResources()
				.getStringArray(2131230724);
		priceRatingLabels = getResources().getStringArray(
				2131230725);
	}

	private void bindDetail(HospitalDetail detail) {
		ImageLoader.getInstance().displayImage(detail.getImageUrl(), hospitalImage,
				2130837537);
		nameText.setText(detail.getTitle());
		// Each score is halved with integer division, and the same value drives both the bar and
		// the label index. For example, treatmentscore 7 gives rating 3 and ratingLabels[3]. A
		// score whose half exceeds the array's last index throws and is caught in parseDetail.
		treatmentBar.setRating(detail.getBedCount() / 2);
		serviceBar.setRating(detail.getDoctorCount() / 2);
		priceBar.setRating(detail.getRating() / 2);
		treatmentLabel.setText(ratingLabels[detail.getBedCount() / 2]);
		serviceLabel.setText(ratingLabels[detail.getDoctorCount() / 2]);
		priceLabel.setText(priceRatingLabels[detail.getRating() / 2]);
		// The score text joins getScore and getHours with a slash.
		scoreText.setText(detail.getScore() + "/" + detail.getHours());
		addressText.setText(detail.getPlace());
		phoneText.setText(detail.getPhone());
		// An empty intro falls back to a fixed placeholder text.
		if (!StringUtils.isEmpty(detail.getIntro())) {
			introText.setText(detail.getIntro());
		} else {
			introText.setText("暂无简介");
		}
	}

	@Override
	public void onClick(View v) {
		// This intent is shared by the map and intro cases. The phone case builds its own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layoutCallPhone:
			// The number comes from the displayed phone text, so the dialer gets what bindDetail
			// set. Blank text does nothing. ACTION_DIAL only opens the dialer with the number
			// filled in.
			String number = phoneText.getText().toString();
			if (number == null || "".equals(number.trim())) {
				return;
			}
			Uri uri = Uri.parse("tel:" + number);
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;

		case R.id.layoutRouteToHospital:
			intent.setClass(getActivity(), BaiduMapActivity.class);
			// The map screen receives the type extra 115 and the whole parsed detail.
			intent.putExtra("type", 115);
			intent.putExtra("hospital", detail);
			startActivity(intent);
			break;

		case R.id.layoutIntro:
			intent.setClass(getActivity(), WebHospitalIntroActivity.class);
			// The intro screen gets the detail's url value under the "url" key.
			intent.putExtra("url", detail.getUrl());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The hospital is saved under the same key that onCreate reads when arguments are absent.
		outState.putSerializable("hospital", hospital);
	}

}
