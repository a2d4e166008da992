/*
 * Changes the logged-in user's password. Three inputs are validated locally, then the old and new
 * passwords are sent with the stored username. The reply is URL-decoded JSON. Status 1 saves the
 * new password to preferences, returns result 122 and closes the screen. Any other reply shows the
 * server's `msg`, and network or parse failures show a generic failure toast.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends SwipeStatsActivity implements
		View.OnClickListener {
	private LoadingDialog loadingDialog;

	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;

	private void initViews() {
		Button backButton = (Button) findViewById(R.id.button_title_back);
		backButton.setOnClickListener(this);
		backButton.setText(R.string.title_mdf_pwd);
		oldPwdInput = (EditText) findViewById(R.id.et_modify_pwd_old);
		newPwdInput = (EditText) findViewById(R.id.et_modify_pwd_new);
		confirmPwdInput = (EditText) findViewById(R.id.et_modify_pwd_confirm);
	}

	/**
	 * Checks run in order and stop at the first failure. All values are trimmed, so "  " counts as
	 * empty. Only the minimum length of 6 is enforced: "abc12" is rejected for length before the
	 * match check. The old password has no length rule.
	 */
	private boolean validateInput() {
		String oldPwd = oldPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		String confirmPwd = confirmPwdInput.getText().toString().trim();
		if (StringUtils.isEmpty(oldPwd)) {
			ToastHelper.show("请输入当前密码");
		} else if (StringUtils.isEmpty(newPwd)) {
			ToastHelper.show("请输入新密码");
		} else if (StringUtils.isEmpty(confirmPwd)) {
			ToastHelper.show("请输入确认密码");
		} else if (newPwd.length() < 6 || confirmPwd.length() < 6) {
			ToastHelper.show("密码为6-20位");
		} else if (!newPwd.equals(confirmPwd)) {
			ToastHelper.show("新密码和确认密码不一致");
		} else {
			return true;
		}
		return false;
	}

	private void submit() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		UserProfile userInfo = ((HHApplication) getApplication()).getUserProfile();
		// Re-reads and trims the fields. They hold the values that just passed `validateInput`.
		String oldPwd = oldPwdInput.getText().toString().trim();
		String newPwd = newPwdInput.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("m", "AppUser");
		params.put("type", "updatepwd");
		params.put("name", userInfo.getUsername());
		params.put("opwd", oldPwd);
		params.put("newpwd", newPwd);
		request(params);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldPwdInput.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initViews();
	}

	@Override
	public void onResult(Result result) {
		if (result.getState() == LoadState.SUCCESS) {
			try {
				String message = URLDecoder.decode(result.getMessage(),
						"UTF-8");
				JSONObject json = new JSONObject(message);
				if (1 == json.getInt("status")) {
					ToastHelper.show("修改成功");
					// Stores the new trimmed password whether or not remember-me was set.
					UserPreferences preferences = new UserPreferences(this);
					preferences.setPassword(newPwdInput.getText().toString()
							.trim());
					// Result 122 tells the caller the password changed before the screen closes.
					setResult(122);
					finish();
				} else {
					ToastHelper.show(json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.show("修改失败");
			}
		} else {
			ToastHelper.show("修改失败");
		}
		loadingDialog.hide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_title_back:
			onBackPressed();
			break;
		case R.id.button_submit:
			if (validateInput()) {
				submit();
			}
			break;
		// Tapping the root view is the only way this screen hides the keyboard.
		case R.id.root:
			hideKeyboard();
			break;
		default:
			break;
		}
	}
}
