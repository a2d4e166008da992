/*
 * Lets the signed-in user change their password. initData binds the three inputs and builds a
 * loading dialog that can't be cancelled. A commit click validates the input, shows the dialog and
 * calls request on AppUser.axd with the user name, old and new password and type "updatepwd".
 * onResult dismisses the dialog and reads the JSON "status", and on success it clears the
 * session's login flags, sets result 11 and finishes.
 */
package com.telrono.jiuzhenzhinan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class ChangePasswordActivity extends BaseNavActivity implements
		View.OnClickListener, BaseActivity.ResultCallback {
	private LoadingDialog progressDialog;
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private Button commitButton;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_user_xgmm;
	}

	@Override
	protected void setTitleStyle(TextView tvTitle) {
		tvTitle.setText("修改密码");

	}

	@Override
	protected void initViews() {
		// Setting callback is what lets request results reach onResult.
		callback = this;

	}

	@Override
	protected void initData() {
		oldPwdInput = (EditText) findViewById(R.id.pw_current);
		newPwdInput = (EditText) findViewById(R.id.pw_new1);
		confirmPwdInput = (EditText) findViewById(R.id.pw_new2);
		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
		progressDialog = new LoadingDialog(this);
		// The user can't dismiss the dialog, so it stays up until onResult dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交");
		progressDialog.setIconResource(R.drawable.progress_1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.commit:
			String oldPwdString = oldPwdInput.getText().toString();
			String newPwdString = newPwdInput.getText().toString();
			String confirmPwdString = confirmPwdInput.getText().toString();
			// Only input that passes validation shows the dialog and sends the request.
			if (validateInput(oldPwdString, newPwdString, confirmPwdString)) {
				progressDialog.show();
				Map params = new HashMap();
				params.put("name", UserSession.getInstance(this).getUserName());
				params.put("opwd", oldPwdString);
				params.put("newpwd", newPwdString);
				params.put("type", "updatepwd");
				this.request("AppUser.axd", params);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(ApiResponse response) {
		// The dialog is dismissed before the data check, so a null or empty response closes it
		// without any toast.
		progressDialog.dismiss();
		String jsonString = response.getData();
		if (jsonString == null || "".equals(jsonString)) {
		} else {
			handleResult(jsonString);
		}
	}

	private void handleResult(String result) {
		// 对修改密码的返回数据进行解析。
		try {
			JSONObject jsondata = new JSONObject(result);
			// A missing or non-integer "status" throws JSONException and ends in the "修改失败" toast.
			int statusCode = jsondata.getInt("status");
			if (statusCode == 1) {// 修改成功
				ToastUtil.show(this, "修改成功");
				// Both auto-login and logged-in flags are cleared, so the stored session no longer
				// counts as signed in.
				UserSession.getInstance(this).setAutoLogin(false);
				UserSession.getInstance(this).setLoggedIn(false);
				this.setResult(11);
				this.finish();
			} else {
				// 修改失败.需要把具体的错误信息显示在用户面前。
				ToastUtil.show(this, jsondata.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, "修改失败");
		}
	}

	// 进行输入框的验证，判断输入是否合理。
	private boolean validateInput(String oldPwdString, String newPwdString,
			String confirmPwdString) {
		boolean flag = false;
		// Checks run in order and only the first failure is toasted; "12345"/"12345" fails the
		// length rule, while "123456"/"1234567" reaches the mismatch message.
		if ("".equals(oldPwdString)) {
			ToastUtil.show(this, "请输入当前密码");
		} else if ("".equals(newPwdString)) {
			ToastUtil.show(this, "请输入新密码");
		} else if ("".equals(confirmPwdString)) {
			ToastUtil.show(this, "请输入确认密码");
		} else if (newPwdString.length() < 6 || confirmPwdString.length() < 6) {
			ToastUtil.show(this, "密码为6-20位");
		} else if (!newPwdString.equals(confirmPwdString)) {
			ToastUtil.show(this, "新密码和确认密码不一致");
		} else {
			flag = true;
		}
		return flag;
	}
}
