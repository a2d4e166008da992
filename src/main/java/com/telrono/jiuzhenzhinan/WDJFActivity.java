/*
 * Account top-up screen: the user picks a preset amount or types one, and the pay button sends
 * "appchongzhi.axd" with the user name and amount times 100. The reply's "datas" fields are
 * stored, joined into a quoted key="value" order string and handed to a PayThread. parsePayResult
 * turns the payment result string into a readable message. The static accessors let the
 * WDJFHandler, created with this activity, and other outside code reach the private state.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.MyRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.LoadingDialog;
import unnamed.PayThread;
import unnamed.PointsTouchListener;
import unnamed.UserSession;
import unnamed.WDJFHandler;

/**
 * 我的积分
 * 
 */
public class WDJFActivity extends BaseNavActivity implements TextWatcher,
		View.OnClickListener, BaseActivity.ResultCallback, MyRadioGroup.OnGroupCheckListener {
	/**
	 * Set when a preset option is chosen; also settable from outside through setUserChecked.
	 */
	private boolean userChecked = false;
	private Button rightNavButton;
	private MyRadioGroup radioGroup;
	private TextView pointsText;
	private String initialPoints;
	private EditText pointEdit;
	private Button payButton;
	private String previousText;
	private String userName = "";
	private UserSession userSession;
	/**
	 * Amount in whole units as chosen or typed; submitRecharge multiplies it by 100, and zero
	 * blocks submission.
	 */
	private int amount = 0;
	private String pointsString = null;
	private LoadingDialog progressDialog;
	/**
	 * 服务器返回的支付订单参数
	 */
	private String partner;
	private String outTradeNo;
	private String subject;
	private String body;
	private String totalFee;
	private String notifyUrl;
	private String returnUrl;
	private String paymentType;
	private String sellerId;
	private String itBPay;
	private String sign;
	private String totalPoint;

	/**
	 * Public so outside code can post to it; built with this activity.
	 */
	public Handler handler = new WDJFHandler(this);

	public static void setUserChecked(WDJFActivity wdjfActivity,
			boolean userChecked) {
		wdjfActivity.userChecked = userChecked;
	}

	public static boolean isUserChecked(WDJFActivity wdjfActivity) {
		return wdjfActivity.userChecked;
	}

	public static TextView getPointsText(WDJFActivity wdjfActivity) {
		return wdjfActivity.pointsText;
	}

	public static MyRadioGroup getRadioGroup(WDJFActivity wdjfActivity) {
		return wdjfActivity.radioGroup;
	}

	public static String getTotalPoint(WDJFActivity wdjfActivity) {
		return wdjfActivity.totalPoint;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_wdjf;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("健康账户");
	}

	@Override
	protected void initViews() {
		userSession = UserSession.getInstance(this); // 业务Session
		// "-1" in this extra means the balance could not be loaded; initData shows a failure text
		// then.
		initialPoints = getIntent().getStringExtra("point");
		this.callback = this;
	}

	@Override
	protected void onResume() {
		// The login check runs on every resume, so returning from LoginActivity refreshes
		// userName.
		if (userSession.isLoggedIn()) {
			userName = userSession.getUserName();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		super.onResume();
	}

	private void submitRecharge() {
		progressDialog.show();
		// For example, choosing 50 sends point "5000".
		pointsString = String.valueOf(amount * 100);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "pay");
		map.put("name", userName);
		map.put("point", pointsString);
		requestWithCode("appchongzhi.axd", map, 0);
	}

	@Override
	protected void initData() {
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage("等待支付");
		progressDialog.setIconResource(R.drawable.progress_1);
		// The wait dialog cannot be dismissed by the user; only onResult closes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		rightNavButton = (Button) findViewById(R.id.nav_btn_right);
		rightNavButton.setText("充值记录");
		pointsText = (TextView) findViewById(R.id.wdsy_jifen);
		radioGroup = (MyRadioGroup) findViewById(R.id.myRG);
		pointEdit = (EditText) findViewById(R.id.wdjf_pointEdit);
		payButton = (Button) findViewById(R.id.wdjf_pay);
		if (initialPoints.equals("-1")) {
			pointsText.setText("加载失败");
		} else {
			// Example: "120" shows as "120" in blue followed by four spaces and the currency
			// label.
			pointsText.setText(buildPointsText(initialPoints));
		}
		rightNavButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		payButton.setOnClickListener(this);
		pointEdit.addTextChangedListener(this);
		// The listener receives this activity, so it can reach private state through the static
		// accessors.
		pointEdit.setOnTouchListener(new PointsTouchListener(this));
	}

	public static CharSequence buildPointsText(WDJFActivity wdjfActivity,
			String pointString) {
		return wdjfActivity.buildPointsText(pointString);
	}

	private CharSequence buildPointsText(String pointString) {
		String str1 = "<font color='#0095f0'>" + pointString + "</font>";
		String str2 = "    健康币";
		CharSequence c = Html.fromHtml(str1 + str2);
		return c;

	}

	@Override
	public void onCheckedChanged2(MyRadioGroup group, int checkedId) {
		userChecked = true;
		// Clearing the field runs afterTextChanged with an empty text, which leaves the amount set
		// below untouched.
		pointEdit.setText("");
		hideKeyboard(); // 隐藏键盘
		switch (checkedId) {
		case R.id.radio1:
			amount = 10;
			break;
		case R.id.radio2:
			amount = 20;
			break;
		case R.id.radio3:
			amount = 50;
			break;
		case R.id.radio4:
			amount = 100;
			break;
		case R.id.radio5:
			amount = 200;
			break;
		case R.id.radio6:
			amount = 500;
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(ApiResponse apiResponse) {
		progressDialog.cancel();
		String result = apiResponse.getData(); // 返回结果
		// An empty or null reply is treated as a network failure, with no parsing.
		if (result == null || "".equals(result)) {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		} else {
			handlePayResponse(result);
		}
	}

	/**
	 * 解析服务器返回的订单数据并发起支付
	 * 
	 * @param result
	 */
	private void handlePayResponse(String result) {
		try {
			JSONObject o = new JSONObject(result);
			int resultCode = o.getInt("status");
			// Status 0 is a refusal; any other status is treated as an order to pay.
			if (resultCode == 0) {
				Toast.makeText(this, "数据异常请重试", 2000).show();
			} else {
				// A missing key throws a JSONException, which the catch below reports with the
				// same network toast, and no payment starts.
				JSONObject datas = o.getJSONObject("datas");
				partner = datas.getString("partner");
				outTradeNo = datas.getString("out_trade_no");
				subject = datas.getString("subject");
				body = datas.getString("body");
				totalFee = datas.getString("total_fee");
				notifyUrl = datas.getString("notify_url");
				returnUrl = datas.getString("return_url");
				paymentType = datas.getString("payment_type");
				sellerId = datas.getString("seller_id");
				itBPay = datas.getString("it_b_pay");
				sign = datas.getString("sign");
				totalPoint = datas.getString("totalpoint");
				String orderInfo = buildPayOrderString();
				new PayThread(this, orderInfo).start();
			}
		} catch (Exception e) {
			System.out.println("e=" + e.toString());
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Produces partner="..."&out_trade_no="..."&... in a fixed order, with the fixed service,
	 * input charset and sign_type values written in between the fields from the reply.
	 */
	private String buildPayOrderString() {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(partner);
		sb.append("\"&out_trade_no=\"");
		sb.append(outTradeNo);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(totalFee);
		sb.append("\"&notify_url=\"");
		sb.append(notifyUrl);
		// 服务器参数，固定值
		sb.append("\"&service=\"mobile.securitypay.pay");
		// 字符集
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(returnUrl);
		sb.append("\"&payment_type=\"");
		sb.append(paymentType);
		sb.append("\"&seller_id=\"");
		sb.append(sellerId);
		// 超时时间
		sb.append("\"&it_b_pay=\"");
		sb.append(itBPay);
		sb.append("\"&sign=\"");
		sb.append(sign);
		sb.append("\"&sign_type=\"");
		sb.append("RSA");
		sb.append("\"");
		return new String(sb);
	}

	public static String parsePayResult(WDJFActivity wdjfActivity, String rawResult) {
		return wdjfActivity.parsePayResult(rawResult);
	}

	private String parsePayResult(String rawResult) {
		String parsedResult = null;
		// Example: "resultStatus={9000};memo={};result={x}" becomes
		// "resultStatus=9000;memo=;result=x", which yields "9000".
		rawResult = rawResult.replace("{", "");
		try {
			rawResult = rawResult.replace("}", "");
			String resultStatus = extractBetween(rawResult, "resultStatus=",
					";memo").trim();
			// A code without a case leaves parsedResult null.
			int resultValue = Integer.valueOf(resultStatus);
			switch (resultValue) {
			case 9000:
				parsedResult = "支付成功";
				break;
			case 4000:
				parsedResult = "支付宝系统异常";
				break;
			case 4001:
				parsedResult = "数据格式不正确";
				break;
			case 4003:
				parsedResult = "您绑定的支付宝账户被冻结或不允许支付";
				break;
			case 4004:
				parsedResult = "您已解除绑定";
				break;
			case 4005:
				parsedResult = "绑定失败或没有绑定";
				break;
			case 4006:
				parsedResult = "订单支付失败";
				break;
			case 4010:
				parsedResult = "重新绑定账户";
				break;
			case 6000:
				parsedResult = "支付服务正在进行升级操作";
				break;
			case 6001:
				parsedResult = "操作已经取消";
				break;
			case 7001:
				parsedResult = "网页支付失败";
				break;
			}
		} catch (NumberFormatException e) {
			System.out.println("e=" + e.toString());
			// When no number can be read, the memo text between "memo=" and ";result" is returned
			// instead.
			parsedResult = extractBetween(rawResult, "memo=", ";result");
		}
		return parsedResult;
	}

	private String extractBetween(String source, String str1, String str2) {
		// When str1 is absent, indexOf returns -1, so beginIndex is str1.length() - 1 rather than
		// an error.
		int beginIndex = source.indexOf(str1) + str1.length();
		try {
			if (str2 != null) {
				return source.substring(beginIndex, source.indexOf(str2));
			} else {
				return source.substring(beginIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the substring fails, for example when str2 is absent, so the whole source
		// comes back; parsePayResult then cannot parse it as a number and uses its memo fallback.
		return source;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_btn_right:
			startActivity(new Intent(this, CZJLActivity.class));
			break;
		case R.id.wdjf_pay:
			// userName may still be empty if the session had no user at resume time, so it is read
			// again here.
			if (userName.equals("")) {
				userName = userSession.getUserName();
			}
			if (amount > 0) {
				submitRecharge();
			} else {
				Toast.makeText(this, "请确认充值金额", 2000).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Saved before every edit so afterTextChanged can restore the last accepted text.
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A value is kept at up to four digits and at most 5000: "5000" is accepted, while "5001"
		// or "10000" bring back the previous text. The reset runs this watcher again with that
		// text, which passes.
		if (s.length() >= 4) {
			if (s.length() != 4) {
				pointEdit.setText(previousText);
				Toast.makeText(this, "不超过5000", 3000).show();
				return;
			} else {
				int temp = Integer.valueOf(s.toString());
				if (temp > 5000) {
					pointEdit.setText(previousText);
					Toast.makeText(this, "不超过5000", 3000)
							.show();
					return;
				}
			}
		}
		// Deleting all digits keeps the last amount rather than setting it to zero.
		if (s.length() > 0) {
			amount = Integer.valueOf(s.toString());
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pointEdit.getWindowToken(), 0);
	}
}
