/*
 * Shows a form for rating a drug shop, a drug, a hospital or a doctor, picked by the integer extra
 * "comment.page.type", and posts the result. onCreate reads the extras, binds the views and
 * relabels the rows for that type. Rating changes store whole-star scores in medScore, sevScore
 * and priScore and show matching text. The submit button validates the form, builds a parameter
 * map and sends it through the inherited request() to an endpoint chosen by type. onResult then
 * closes the loading dialog and either finishes with RESULT_OK or shows a failure toast.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.RKProvinceCityChooser;

import java.util.HashMap;
import java.util.Map;

import unnamed.CustomDialog;
import unnamed.MessageDialog;
import unnamed.Doctor;
import unnamed.Drug;
import unnamed.DrugShop;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import unnamed.ApiResponse;
import unnamed.LocationHelper;

public class CommentDianping extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener, BaseActivity.ResultCallback
{

	private int commentPageType;//评论页面的类型：1药店 2药品 3医院 4医生
	private DrugShop drugShop;
	private Drug drug;
	private Hospital hospital;
	private Doctor doctor;
	
	private CustomDialog loadingDialog;

	private TextView envLabel, effectLabel;
	private RatingBar envRating, effectRating, priceRating;
	private TextView envRatingText, effectRatingText, priceRatingText;

	private TextView detailLabel;
	private EditText detailInput;
	private RKProvinceCityChooser cityChooser;

	private EditText contentInput;
	private Button submitButton, cancelButton;

	private String[] envOptions = null;
	private String[] effectOptions = null;
	private int medScore = 1, sevScore = 1, priScore = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_dianpin);
		// Registers this activity as the ResultCallback held by BaseActivity, which is how
		// responses to request() reach onResult below.
		callback = this;
		// Must run before initViews, because setupFieldsByType reads commentPageType and
		// submitComment reads the entity objects loaded here.
		loadExtras();
		initViews();
	}

	private void loadExtras()
	{
		envOptions = getResources().getStringArray(R.array.comment_result1);
		effectOptions = getResources().getStringArray(R.array.comment_result2);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing; then no switch case matches, so the labels
		// keep their layout text and submitComment sends nothing.
		commentPageType = intent.getIntExtra("comment.page.type", -1);
		// Only the object matching commentPageType is read later, and submitComment dereferences
		// it, so the caller must supply that one; the others may be null.
		drugShop = (DrugShop) intent.getSerializableExtra("drugshop");
		drug = (Drug) intent.getSerializableExtra("drug");
		hospital = (Hospital) intent.getSerializableExtra("hospital");
		doctor = (Doctor) intent.getSerializableExtra("doctor");
	}

	private void initViews()
	{
		envLabel = (TextView) findViewById(R.id.one1);
		envRating = (RatingBar) findViewById(R.id.one2);
		envRatingText = (TextView) findViewById(R.id.one3);

		effectLabel = (TextView) findViewById(R.id.two1);
		effectRating = (RatingBar) findViewById(R.id.two2);
		effectRatingText = (TextView) findViewById(R.id.two3);

		priceRating = (RatingBar) findViewById(R.id.three2);
		priceRatingText = (TextView) findViewById(R.id.three3);

		detailLabel = (TextView) findViewById(R.id.four1);
		detailInput = (EditText) findViewById(R.id.four2_1);
		cityChooser = (RKProvinceCityChooser) findViewById(R.id.four2_2);

		contentInput = (EditText) findViewById(R.id.six);

		submitButton = (Button) findViewById(R.id.submit_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		envRating.setOnRatingBarChangeListener(this);
		effectRating.setOnRatingBarChangeListener(this);
		priceRating.setOnRatingBarChangeListener(this);
		
		loadingDialog = new CustomDialog(this,"正在提交...");
		// Runs after all findViewById calls, since it changes the labels and visibility of the
		// views bound above.
		setupFieldsByType();
	}

	private void setupFieldsByType()
	{
		switch (commentPageType)
		{
		case 1:
			envLabel.setText("环境");
			effectLabel.setText("服务");
			detailLabel.setText("消费(元)");
			detailInput.setVisibility(View.VISIBLE);
			cityChooser.setVisibility(View.GONE);
			break;
		case 2:
			envLabel.setText("效果");
			effectLabel.setText("易用性");
			detailLabel.setText("购买地点");
			detailInput.setVisibility(View.GONE);
			cityChooser.setVisibility(View.VISIBLE);
			LocationHelper locationHelper = new LocationHelper(this);
			String province = locationHelper.getProvince();
			String city = locationHelper.getCity();
			// The chooser is preset from the device location only when the province is not "北京"
			// and the city is not "未知"; otherwise it keeps its own default.
			if(!"北京".equals(province) && !"未知".equals(city))
				cityChooser.setCity(province, city);
			// Drugs hide the whole second rating row, so sevScore keeps its initial value 1 and is
			// sent as "2".
			findViewById(R.id.two).setVisibility(View.GONE);
			break;
		case 3:
		case 4:
			
			envLabel.setText("效果");
			effectLabel.setText("服务");
			detailLabel.setText("所患疾病");
			detailInput.setVisibility(View.VISIBLE);
			cityChooser.setVisibility(View.GONE);
			break;
		}
	}

	private void submitComment()
	{
		// An incomplete form only shows a message; the loading dialog is shown just when a request
		// is about to be sent.
		if(!isFormValid()){
			new MessageDialog(this, "信息未填写完整!");
			return;
		}else{
			loadingDialog.show();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		// Star counts are doubled before sending; for example, a rating of 3 stars is sent as "6"
		// and the default 1 as "2".
		params.put("med", String.valueOf(medScore*2));
		params.put("sev", String.valueOf(sevScore*2));
		params.put("pri", String.valueOf(priScore*2));
		// The "disease" key carries the purchase location from the city chooser for drugs, and
		// otherwise the visible detail field (spending for shops, illness for hospitals and
		// doctors).
		if(commentPageType == 2){
			params.put("disease", cityChooser.getText());
		}else{
			params.put("disease", detailInput.getText().toString());
		}
		params.put("content", contentInput.getText().toString());
		params.put("name", "手机用户");
		params.put("type", "add");
		
		String method = "";
		switch(commentPageType)
		{
		case 1:
			method = "AppDrugShop.axd";
			params.put("id", String.valueOf(drugShop.getId()));
			request(method, params);
			break;
		case 2:
			method = "AppDrug.axd";
			params.put("id", String.valueOf(drug.id));
			request(method, params);
			break;
		case 3:
			method = "AppHospital.axd";
			// Hospitals send the id as "hids" rather than "id", a fixed env of "0", and repeat the
			// detail text as "tre"; the doctor case below does the same with "dids".
			params.put("env", "0");
			params.put("hids", String.valueOf(hospital.id));
			params.put("tre", detailInput.getText().toString());
			request(method, params);
			break;
		case 4:
			method = "AppDoctor.axd";
			params.put("env", "0");
			params.put("dids", String.valueOf(doctor.id));
			params.put("tre", detailInput.getText().toString());
			request(method, params);
			break;
		}
	}
	
	private boolean isFormValid(){
		// The detail field is required only when it is visible, which excludes type 2, where the
		// city chooser replaces it and is not checked.
		if(commentPageType != 2)
			if("".equals(detailInput.getText().toString().trim()))
				return false;
		if("".equals(contentInput.getText().toString().trim()))
			return false;
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submit_btn:
			submitComment();
			break;

		case R.id.cancel_btn:
			this.finish();
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		switch (ratingBar.getId())
		{
		case R.id.one2:
			// The cast truncates the rating to whole stars and the result indexes the options
			// array directly, so the array needs an entry at every reachable star count, including
			// 0.
			medScore = (int) rating;
			envRatingText.setText(envOptions[medScore]);
			break;

		case R.id.two2:
			sevScore = (int) rating;
			effectRatingText.setText(envOptions[sevScore]);
			break;

		case R.id.three2:
			priScore = (int) rating;
			priceRatingText.setText(effectOptions[priScore]);
			break;
		}
	}

	@Override
	public void onResult(ApiResponse res)
	{
		// Success means the response data is exactly "1"; null or any other value keeps the form
		// open with a toast so the user can submit again.
		if(res.getData() != null && "1".equals(res.getData())){
			loadingDialog.dismiss();
			finishWithSuccess();
		}else{
			loadingDialog.dismiss();
			Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	

	private void finishWithSuccess(){
		// RESULT_OK is set before finish so that an activity that started this screen for a result
		// receives it.
		this.setResult(Activity.RESULT_OK);
		this.finish();
		
		switch(commentPageType)
		{
		case 1:
			break;
			
		case 2:
			break;
			
		case 3:
			break;
			
		case 4:
			break;
		}
	}
	

}
