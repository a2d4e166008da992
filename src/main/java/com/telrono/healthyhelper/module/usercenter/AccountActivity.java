/*
 * Runs the account top-up screen: it shows the user's point balance and lets them pick a preset
 * amount or type one, then asks the server for a payment order. The preset radio group and the
 * text field both write the single `amount` field. Whichever changed last wins, and touching the
 * field after a preset was picked clears the radio selection. `startRecharge` shows the loading
 * dialog and sends the request, and `onResult` hides it again. A successful reply is turned into a
 * quoted key=value order string and handed to a `PaymentThread`, whose outcome codes
 * `getPayResultMessage` maps to user-facing text.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.widgets.MyRadioGroup;
import com.telrono.healthyhelper.module.usercenter.widgets.RadioCheckListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class AccountActivity extends SwipeStatsActivity implements
		TextWatcher, View.OnClickListener, RadioCheckListener, View.OnTouchListener {
	/**
	 * Created lazily by `startRecharge`; `onResult` hides it, so a result is expected only after a
	 * recharge request.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Set when a preset is chosen, so the next touch on the input clears the radio selection once,
	 * then resets.
	 */
	private boolean clearOnTouch = false;
	/**
	 * Text before the latest edit, captured in `beforeTextChanged` so an over-limit entry can be
	 * restored.
	 */
	private String lastText;

	TextView pointsView;
	private MyRadioGroup amountGroup;
	private EditText amountInput;
	UserProfile userInfo;
	/**
	 * Taken from `totalpoint` in a successful order reply; `pointsView` is not refreshed from it
	 * here.
	 */
	int points;
	/**
	 * Whole-unit top-up amount; `startRecharge` sends it multiplied by 100, so 50 is sent as
	 * "5000".
	 */
	private int amount;

	@SuppressLint("HandlerLeak")
	Handler handler = new PaymentHandler(this);

	/**
	 * Searches for `end` from the start of `source`, not after `start`. If `end` is absent,
	 * `indexOf` gives -1 and `substring` throws; any such exception returns the whole `source`
	 * unchanged.
	 */
	private String extractBetween(String source, String start, String end) {
		int startIndex = source.indexOf(start);
		int startLength = start.length();
		try {
			if (end != null) {
				return source.substring(startIndex + startLength,
						source.indexOf(end));
			} else {
				return source.substring(startIndex + startLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source;
	}

	/**
	 * 拼接支付宝订单参数
	 */
	private String buildPayParams(String[] params) {
		StringBuilder sb = new StringBuilder();
		// Each value is wrapped in double quotes and joined by `&`. The index order must match the
		// array built in `handlePayResponse`: `return_url` is index 6 and `sign` is index 10, so
		// reordering either side silently mismatches fields.
		sb.append("partner=\"").append(params[0]);
		sb.append("\"&out_trade_no=\"").append(params[1]);
		sb.append("\"&subject=\"").append(params[2]);
		sb.append("\"&body=\"").append(params[3]);
		sb.append("\"&total_fee=\"").append(params[4]);
		sb.append("\"&notify_url=\"").append(params[5]);
		sb.append("\"&service=\"").append("mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"").append("UTF-8");
		sb.append("\"&return_url=\"").append(params[6]);
		sb.append("\"&payment_type=\"").append(params[7]);
		sb.append("\"&seller_id=\"").append(params[8]);
		sb.append("\"&it_b_pay=\"").append(params[9]);
		sb.append("\"&sign=\"").append(params[10]);
		sb.append("\"&sign_type=\"RSA\"");
		return new String(sb);
	}

	private void loadUserInfo() {
		userInfo = ((HHApplication) getApplication()).getUserProfile();
	}

	private void handlePayResponse(String message) throws JSONException {
		JSONObject jsonObject = new JSONObject(message);
		// Status 0 means refusal. A missing `datas` key or field throws `JSONException`, which
		// `onResult` turns into an error toast.
		if (jsonObject.getInt("status") == 0) {
			ToastHelper.showError();
		} else {
			JSONObject objects = jsonObject.getJSONObject("datas");
			points = objects.getInt("totalpoint");
			String[] params = new String[] { objects.getString("partner"),
					objects.getString("out_trade_no"),
					objects.getString("subject"), objects.getString("body"),
					objects.getString("total_fee"),
					objects.getString("notify_url"),
					objects.getString("return_url"),
					objects.getString("payment_type"),
					objects.getString("seller_id"),
					objects.getString("it_b_pay"), objects.getString("sign") };
			PaymentThread paymentThread = new PaymentThread(this,
					buildPayParams(params));
			paymentThread.start();
		}
	}

	/**
	 * Strips braces, then parses the text between "resultStatus=" and ";memo". For example,
	 * "resultStatus={9000};memo={};result={...}" becomes "resultStatus=9000;memo=;result=..." and
	 * yields "9000", the success message. If the status is not a number, it returns the memo text
	 * instead. An unlisted code returns null.
	 */
	final String getPayResultMessage(String resultString) {
		String resultInfo = resultString.replace("{", "");
		int resultStatus = 0;
		String message;
		resultInfo = resultInfo.replace("}", "");
		try {
			String status = extractBetween(resultInfo, "resultStatus=", ";memo");
			resultStatus = Integer.valueOf(status.trim());
		} catch (NumberFormatException e) {
			System.out.println("e=" + e.toString());
			message = extractBetween(resultInfo, "memo=", ";result");
			return message;
		}
		switch (resultStatus) {
		case 9000:
			message = "支付成功";
			break;
		case 4000:
			message = "支付宝系统异常";
			break;
		case 4001:
			message = "数据格式不正确";
			break;
		case 4003:
			message = "您绑定的支付宝账户被冻结或不允许支付";
			break;
		case 4006:
			message = "订单支付失败";
			break;
		case 4010:
			message = "重新绑定账户";
			break;
		case 6000:
			message = "支付服务正在进行升级操作";
			break;
		case 6001:
			message = "操作已经取消";
			break;
		case 7001:
			message = "网页支付失败";
			break;
		case 4004:
			message = "您已解除绑定";
			break;
		case 4005:
			message = "绑定失败或没有绑定";
			break;
		default:
			message = null;
			break;
		}
		return message;
	}

	private void initViews() {
		// The title's back button carries the screen title as its text.
		Button backButton = (Button) findViewById(R.id.button_title_back);
		backButton.setOnClickListener(this);
		backButton.setText(R.string.title_account);
		Button recordButton = (Button) findViewById(R.id.button_title_right);
		recordButton.setOnClickListener(this);
		recordButton.setText("充值记录");
		pointsView = (TextView) findViewById(R.id.innamount);
		amountGroup = (MyRadioGroup) findViewById(R.id.radioprice);
		amountGroup.setOnCheckedChangeListener(this);
		amountInput = (EditText) findViewById(R.id.invalue);
		amountInput.addTextChangedListener(this);
		amountInput.setOnTouchListener(this);
		// Needs `userInfo`, so `onCreate` must call `loadUserInfo` before this method.
		pointsView.setText(String.valueOf(userInfo.getPoint()));
	}

	/**
	 * 隐藏输入法面板
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
	}

	private void startRecharge() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "appchongzhi");
		params.put("type", "pay");
		params.put("name", userInfo.getUsername());
		params.put("point", String.valueOf(amount * 100));
		request(params);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		loadUserInfo();
		initViews();
	}

	@Override
	public void onResult(Result result) {
		if (result.getState() == LoadState.SUCCESS) {
			try {
				handlePayResponse(result.getMessage());
			} catch (JSONException e) {
				ToastHelper.showError();
				e.printStackTrace();
			}
		} else {
			ToastHelper.showError();
		}
		loadingDialog.hide();
	}

	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		clearOnTouch = true;
		// Clearing the text fires `afterTextChanged` with an empty value, which leaves `amount`
		// alone. The switch below then sets the preset.
		amountInput.setText("");
		hideKeyboard();
		switch (checkedId) {
		case R.id.price_10:
			amount = 10;
			break;
		case R.id.price_20:
			amount = 20;
			break;
		case R.id.price_50:
			amount = 50;
			break;
		case R.id.price_100:
			amount = 100;
			break;
		case R.id.price_200:
			amount = 200;
			break;
		case R.id.price_500:
			amount = 500;
			break;
		// An unknown id keeps the previous `amount`.
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only four-digit entries are range-checked. For example, "5001" compares greater than
		// 5000, so the field is reset to `lastText`, such as "500", and a toast is shown. "4999"
		// is accepted and becomes `amount`.
		if (s.length() == 4
				&& Integer.valueOf(s.toString()).compareTo(5000) == 1) {
			amountInput.setText(lastText);
			ToastHelper.show("充值金额不能超过5000元");
		} else if (s.length() > 0) {
			amount = Integer.valueOf(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.button_title_back:
			onBackPressed();
			break;
		case R.id.button_title_right:
			startActivity(new Intent(this, PayLogActivity.class));
			break;
		case R.id.btnNext:
			// A zero amount, meaning nothing picked or typed yet, shows a prompt instead of
			// sending a request.
			if (amount > 0) {
				startRecharge();
			} else {
				ToastHelper.show("请确认充值金额");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (clearOnTouch) {
			amountGroup.clearCheck();
			clearOnTouch = false;
		}
		// Returning false lets the EditText still handle the touch itself, so focus and the
		// keyboard behave normally.
		return false;
	}
}
