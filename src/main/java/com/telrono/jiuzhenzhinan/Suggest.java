/*
 * Feedback screen: the user types a message, which is submitted as "appquestion.axd" with the
 * device's base parameters, and the reply is shown in a MessageDialog. Tapping the phone number
 * text passes that number to LoginLauncher.call.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.Map;

import unnamed.ApiResponse;
import com.alrinor.library.util.DeviceInfo;
import unnamed.LoadingDialog;
import unnamed.LoginLauncher;
import unnamed.MessageDialog;
import unnamed.ToastUtil;

@SuppressLint("HandlerLeak")
public class Suggest extends BaseNavActivity implements View.OnClickListener,
		BaseActivity.ResultCallback {
	private TextView phonenumTV;
	private EditText msgET;
	private Button submitBtn;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the inherited callback to this activity, whose onResult handles the reply to the
		// submit request.
		this.callback = this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.suggest_main;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText(getResources().getString(R.string.page_title_suggest));
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		phonenumTV = (TextView) findViewById(R.id.phonenum_tv);
		submitBtn = (Button) findViewById(R.id.button1);
		msgET = (EditText) findViewById(R.id.msg_editText);
		phonenumTV.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage("正在提交...");
		progressDialog.setIconResource(R.drawable.progress_1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.phonenum_tv:
			LoginLauncher.call(this, getResources().getString(R.string.phonenum));
			break;
		case R.id.button1:
			// Every "&" is stripped after trimming, so input made only of spaces or ampersands
			// becomes empty and is rejected.
			String msg = msgET.getText().toString().trim().replace("&", "");
			boolean flag = isInputValid(msg);
			if (flag) {
				submitMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	private boolean isInputValid(String str) {
		if ("".equals(str)) {
			ToastUtil.show(this, "请输入内容后再提交");
			return false;
		} else {
			return true;
		}
	}

	private void submitMessage(String msg) {
		Map<String, String> params = DeviceInfo.getBaseParams(this);
		params.put("message", msg);
		progressDialog.show();
		request("appquestion.axd", params);
	}

	@Override
	public void onResult(ApiResponse apiResponse) {
		// The dialog shown in submitMessage is hidden whatever the outcome.
		progressDialog.hide();
		String message = "";
		switch (apiResponse.getState()) {
		case UNCONNECT:
			message = "网络异常";
			break;
		case LOAD_FAIL:
			message = "提交失败，请重试";
			break;
		case SUCCESS:
			String str = apiResponse.getData();
			// Only a reply of exactly "1" counts as success; "11" or "0" fall through to the
			// failure text.
			if (str.length() == 1 && str.contains("1")) {
				message = "提交成功，感谢您的支持";
				break;
			}
			message = "提交失败，请重试";
			break;
		// For any other state the message stays empty, but the dialog is still opened.
		default:
			break;
		}
		new MessageDialog(this, message);
	}
}
