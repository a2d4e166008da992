/*
 * Takes the user through a three-step phone flow: enter a number, enter an SMS code, then set a
 * password. mode is 1 for registration and anything else for a password reset. Step 1 asks the
 * server for a code; parseResponse keeps it in verifyCode. Step 2 checks the typed code against it
 * on the device, with no server call. Step 3 sends the password. Each server reply goes to
 * onResult, and status 1 moves the screen to currentStep + 1, which ends with the success dialog
 * at step 4.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.CustomDialog;
import unnamed.DialogOkListener;
import com.alrinor.library.net.LoadState;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;

public class RegistActivity extends BaseNavActivity implements
		View.OnClickListener, BaseActivity.ResultCallback {

	private LinearLayout stepOneLayout, stepTwoLayout, stepThreeLayout;
	private TextView passwordTab, mobileCheckTab, successTab,
			countDownView;
	private EditText mobileInput, checkCodeInput;
	private Button mobileNextButton, checkCommitButton, pwsetCommitButton;
	/**
	 * Read from the intent in initViews. setTitleStyle and initData both branch on it, so it must
	 * be set before they run.
	 */
	private int mode;
	private EditText passwordInput1, passwordInput2;
	private String phone, verifyCode;
	/**
	 * The number passed to validateStep on the last click.
	 */
	private int stepToValidate = -1;
	/**
	 * The step whose server reply is pending. onResult advances from it, and parseResponse reads
	 * the SMS code only while it is 1.
	 */
	private int currentStep = -1;
	private LoadingDialog progressDialog;
	private SmsCountDownTimer countDownTimer;
	private CustomDialog successDialog;

	/**
	 * 注册服务器返回数据的回调
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Puts this activity in the inherited callback field; it implements ResultCallback with
		// onResult below.
		callback = this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_register;
	}

	/** 进入的是注册界面还是忘记密码界面,在initViews中被赋值 */
	@Override
	protected void setTitleStyle(TextView title) {
		if (mode == 1)
			title.setText(getResources().getString(R.string.page_title_regist));
		else
			title.setText(getResources().getString(R.string.page_title_forget));
	}

	@Override
	protected void initData() {
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage("请求中...");
		progressDialog.setIconResource(R.drawable.progress_1);
		mobileCheckTab = (TextView) findViewById(R.id.regist_mobilecheck);
		passwordTab = (TextView) findViewById(R.id.regist_pwset);
		successTab = (TextView) findViewById(R.id.regist_Success);
		/** 若是修改密码则标题变为 修改成功 */
		if (mode == 2)
			successTab.setText("修改成功");
		stepOneLayout = (LinearLayout) findViewById(R.id.regist_one);
		mobileInput = (EditText) findViewById(R.id.mobile_num);
		mobileNextButton = (Button) findViewById(R.id.mobile_next);
		mobileNextButton.setOnClickListener(this);

		stepTwoLayout = (LinearLayout) findViewById(R.id.regist_two);
		countDownView = (TextView) findViewById(R.id.check_count_down);
		checkCodeInput = (EditText) findViewById(R.id.check_num);
		checkCommitButton = (Button) findViewById(R.id.check_commit);
		checkCommitButton.setOnClickListener(this);
		// 60 seconds in all, ticking every second; it is started when step 2 is shown.
		countDownTimer = new SmsCountDownTimer(60000, 1000);

		stepThreeLayout = (LinearLayout) findViewById(R.id.regist_three);
		passwordInput1 = (EditText) findViewById(R.id.pwset_pw1);
		passwordInput2 = (EditText) findViewById(R.id.pwset_pw2);
		pwsetCommitButton = (Button) findViewById(R.id.pwset_commit);
		pwsetCommitButton.setOnClickListener(this);

		// The dialog's button is wired to a DialogOkListener built with this activity.
		successDialog = new CustomDialog(this,
				R.layout.layout_register_success);
		/** 若是修改密码则弹出提示窗口提示类型为 修改成功 */
		if (mode == 2)
			((TextView) successDialog.findViewById(R.id.dialog_msg))
					.setText("修改成功!");
		((Button) successDialog.findViewById(R.id.dialog_btn))
				.setOnClickListener(new DialogOkListener(this));
		/** 第一步 */
		showStep(1);
	}

	@Override
	protected void initViews() {
		Intent in = getIntent();
		// A missing "register" extra defaults to 1, the registration mode.
		mode = in.getIntExtra("register", 1);
	}

	/**
	 * 点击事件监听器
	 * */
	@Override
	public void onClick(View view) {
		hideKeyboard();
		switch (view.getId()) {
		/** 第三步提交密码 */
		case R.id.pwset_commit:
			// With currentStep 3, a reply of status 1 shows step 4 and the success dialog.
			currentStep = 3;
			stepToValidate = 3;
			if (validateStep(stepToValidate))
				submitRegistration();
			break;
		/** 第二步提交验证码 */
		case R.id.check_commit:
			stepToValidate = 2;
			currentStep = 2;
			// Step 2 moves on with no request and no change to currentStep.
			if (validateStep(stepToValidate))
				showStep(3);
			break;
		/** 第一步点击下一步按钮 */
		case R.id.mobile_next:
			stepToValidate = 1;
			currentStep = 1;
			if (validateStep(stepToValidate))
				requestSmsCode();
			break;
		/** 第二步重新获取验证码 */
		case R.id.check_count_down:
			// currentStep is set to 1 so the reply's new code replaces verifyCode. The click
			// listener is removed until the timer's onFinish puts it back, which blocks repeated
			// requests.
			currentStep = 1;
			stepToValidate = 2;
			requestSmsCode();
			view.setOnClickListener(null);
			countDownTimer.start();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送手机号给服务器,获取短信验证码
	 * */
	private void requestSmsCode() {
		progressDialog.show();
		Map arg = new HashMap();
		// phone was stored by validateStep(1). A resend reuses that number without reading the
		// field again.
		arg.put("phone", phone);
		if (mode == 1)
			arg.put("type", "send");
		else
			arg.put("type", "forget");
		request("Appuser.axd", arg);
	}

	/**
	 * 最终提交注册或者修改密码
	 * */
	private void submitRegistration() {
		// Both modes post to the same endpoint. The "type" value tells registration and reset
		// apart, and a reset sends the number under "name".
		progressDialog.show();
		Map arg = new HashMap();
		/** 注册走这个 */
		if (mode == 1) {
			arg.put("phone", phone);
			arg.put("opwd", passwordInput1.getText().toString());
			arg.put("type", "register");
		} else
		{
			/** 忘记密码走这个 */
			arg.put("name", phone);
			arg.put("opwd", passwordInput1.getText().toString());
			arg.put("newpwd", passwordInput1.getText().toString());
			arg.put("type", "forgetpwd");
		}
		request("Appuser.axd", arg);
	}

	/**
	 * 隐藏输入法
	 * */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// The window token of the phone field is used for the whole window, whichever field has
		// focus.
		imm.hideSoftInputFromWindow(this.mobileInput.getWindowToken(), 0);
	}

	/**
	 * 验证输入参数
	 * */
	private boolean validateStep(int step) {
		boolean validated = false;
		switch (step) {
		case 1:
			phone = mobileInput.getText().toString();
			// Only a minimum of 11 characters is checked; for example, "1380013800" with 10 digits
			// is rejected.
			if (phone.length() < 11) {
				ToastUtil.show(this, "请输入正确的手机号");
				break;
			} else
				validated = true;
			break;
		case 2:
			// verifyCode stays null until a step-1 reply supplies it, and equals(null) is false,
			// so a code cannot pass before then.
			if (!checkCodeInput.getText().toString().equals(verifyCode)) {
				ToastUtil.show(this, "请输入正确的验证码");
				break;
			} else
				validated = true;
			break;
		case 3:
			String pw1, pw2;
			pw1 = passwordInput1.getText().toString();
			pw2 = passwordInput2.getText().toString();
			// Both passwords must be at least 6 characters long, and then they must be equal.
			if ((pw1.length() < 6) || (pw2.length() < 6)) {
				ToastUtil.show(this, "密码为6-20位");
				break;
			} else if (!pw1.equals(pw2)) {
				ToastUtil.show(this, "两次输入的密码不一致");
				break;
			} else
				validated = true;
			break;
		default:
			// Any other step number passes.
			validated = true;
			break;
		}
		return validated;
	}

	/**
	 * A static way in to the private returnResult for code outside this class.
	 */
	public static void returnToCaller(RegistActivity act) {
		act.returnResult();
	}

	private void returnResult() {
		Intent in = new Intent();
		in.putExtra("username", phone);
		// Gives the caller the phone number in the "username" extra, with result code 10.
		setResult(10, in);
		finish();
	}

	/**
	 * 处理服务器返回数据
	 * */
	@Override
	public void onResult(ApiResponse response) {
		progressDialog.hide();
		// When the transport fails, the transport message is shown and the step does not change.
		if (response.getState() == LoadState.SUCCESS) {
			ApiResponse resp = parseResponse(response);
			ToastUtil.show(this, resp.getMessage());
			// Only status 1 advances. Other statuses, including the -1 set on bad JSON, stay on
			// the current step after the message is shown.
			if (resp.getStatus() == 1)
				showStep(currentStep + 1);
		} else {
			ToastUtil.show(this, response.getMessage());
		}
	}

	private ApiResponse parseResponse(ApiResponse response) {
		try {
			String json = response.getData();
			JSONObject o = new JSONObject(json);
			response.setStatus(o.getInt("status"));
			response.setMessage(o.getString("msg"));
			// Expects a body such as {"status":1,"msg":"…","datas":[{"code":"123456"}]}; here the
			// code is taken from the first element of datas.
			if ((currentStep == 1) && (response.getStatus() >= 1)) {
				JSONArray array = o.getJSONArray("datas");
				JSONObject obj = array.getJSONObject(0);
				verifyCode = obj.getString("code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not valid JSON, or lacks a key, becomes status -1 with a retry
			// message.
			response.setStatus(-1);
			response.setMessage("请求失败,请重试");
		}
		return response;
	}

	private void showStep(int step) {
		switch (step) {
		case 1:
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.GONE);
			break;
		case 2:
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			stepThreeLayout.setVisibility(View.GONE);
			// Each time step 2 is shown, including after a resend, the 60-second countdown starts
			// again.
			countDownTimer.start();
			break;
		case 3:
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.VISIBLE);
			mobileCheckTab.setTextColor(getResources().getColor(
					R.color.default_text_2));
			passwordTab.setTextColor(getResources().getColor(
					R.color.default_green));
			successTab.setTextColor(getResources().getColor(
					R.color.default_text_2));
			break;
		// Step 4 hides all three panels and shows only the success dialog.
		case 4:
			mobileCheckTab.setTextColor(getResources().getColor(
					R.color.default_text_2));
			passwordTab.setTextColor(getResources().getColor(
					R.color.default_text_2));
			successTab.setTextColor(getResources().getColor(
					R.color.default_green));

			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.GONE);

			successDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 计时倒数
	 * */
	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			countDownView.setText("点击获取验证码");
			// Only here does the countdown text become clickable for a resend.
			countDownView.setOnClickListener(RegistActivity.this);
		}

		@Override
		public void onTick(long timeLeft) {
			// Integer division drops the fraction; for example, 59400 ms left shows "59".
			countDownView.setText((timeLeft / 1000) + "秒后可重新获取验证码");
		}

	}
}
