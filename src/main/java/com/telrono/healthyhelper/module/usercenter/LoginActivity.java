/*
 * Logs a user in. The form is prefilled from saved preferences, and the password is filled only
 * when remember-me was on. If the application is already loading the profile, the screen waits for
 * it through the `UserInfoCallback`. A submitted login goes through `LoginTask`, which builds the
 * request and parses the reply. On success the credentials are saved and the profile is stored in
 * the application. Both paths then either open the user center, when started with `lastPage` 110,
 * or set result 112 and finish.
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.login.LoginTask;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.module.usercenter.prefs.UserPreferences;

public class LoginActivity extends SwipeStatsActivity implements
		View.OnClickListener, UserInfoCallback {
	private LoginTask loginModel;
	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox rememberCheck;
	private LoadingDialog loadingDialog;
	/**
	 * Defaults to -1 when the extra is absent, which takes the `setResult(112)` path.
	 */
	private int lastPage;

	private void initModel() {
		loginModel = new LoginTask();
		lastPage = getIntent().getIntExtra("lastPage", -1);
	}

	private boolean validateInput(String account, String password) {
		// Account is checked before password, so only the first missing field is reported.
		if (StringUtils.isEmpty(account)) {
			ToastHelper.show("请输入用户名");
		} else if (StringUtils.isEmpty(password)) {
			ToastHelper.show("请输入密码");
		} else {
			return true;
		}
		return false;
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_login_account);
		passwordInput = (EditText) findViewById(R.id.et_login_password);
		rememberCheck = (CheckBox) findViewById(R.id.cb_login_remember_me);
		// 如果保存了账号密码，填入
		UserPreferences preferences = new UserPreferences(this);
		accountInput.setText(preferences.getUsername());
		rememberCheck.setChecked(preferences.getAutoLogin());
		if (preferences.getAutoLogin()) {
			passwordInput.setText(preferences.getPassword());
		}
		// 如果在加载个人信息，显示加载框
		HHApplication application = (HHApplication) getApplication();
		// When a profile load is already running, the dialog is shown now and `onInfoLoaded` later
		// closes the screen. The callback is removed in `onDestroy`.
		if (application.getFlag()) {
			loadingDialog = new LoadingDialog(this, "正在登录");
			loadingDialog.show();
			application.addUserInfoCallback(this);
		}
		// 如果已经加载了个人信息，结束
		if (application.isLoggedIn()) {
			ToastHelper.show("已经登录了");
			finish();
		}
	}

	/**
	 * 用户登录
	 */
	private void doLogin() {
		// The dialog may already exist from `initViews`, so it is reused.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在登录");
		}
		loadingDialog.show();
		request(loginModel.buildParams());
	}

	/**
	 * 登录成功触发
	 */
	private void onLoginSuccess(UserProfile profile) {
		((HHApplication) getApplication()).setUserProfile(profile);
		// 110 is the caller code for opening the user center after login. Any other value reports
		// result 112 back to the caller.
		if (lastPage == 110) {
			startActivity(new Intent(this, UserCenterActivity.class));
		} else {
			setResult(112);
		}
		finish();
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
	}

	/**
	 * 保存账号信息
	 */
	private void saveCredentials(UserProfile profile) {
		UserPreferences prefs = new UserPreferences(this);
		prefs.setUsername(accountInput.getText().toString());
		// With remember-me off, an empty password is saved, so the next visit fills only the
		// account.
		prefs.setPassword(rememberCheck.isChecked() ? passwordInput.getText().toString() : "");
		prefs.setUserIcon(profile.getImgUrl());
		prefs.setAutoLogin(rememberCheck.isChecked());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initModel();
		initViews();
	}

	@Override
	protected void onDestroy() {
		((HHApplication) getApplication()).removeUserInfoCallback(this);
		super.onDestroy();
	}

	@Override
	public void onResult(Result result) {
		// `parseResponse` returns null on failure. Afterwards `getStatus` and `getMessage`
		// describe the failure.
		UserProfile profile = loginModel.parseResponse(result);
		if (profile != null) {
			// Credentials are saved first, while the input fields still hold what was submitted.
			saveCredentials(profile);
			onLoginSuccess(profile);
		} else {
			// A nonzero status carries a server message to show. Zero falls back to the generic
			// error toast.
			if (loginModel.getStatus() != 0) {
				ToastHelper.show(loginModel.getMessage());
			} else {
				ToastHelper.showError();
			}
		}
		loadingDialog.hide();
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_login_submit:
			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			if (validateInput(account, password)) {
				loginModel.setCredentials(account, password);
				doLogin();
			}
			break;
		case R.id.button_title_back:
			onBackPressed();
			break;
		case R.id.tv_regist:
			Intent registerIntent = new Intent(this, RegistActivity.class);
			registerIntent.putExtra("pageType", 1);
			startActivity(registerIntent);
			break;
		case R.id.tv_forget_password:
			Intent intent = new Intent(this, RegistActivity.class);
			intent.putExtra("pageType", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onInfoLoaded(UserProfile profile) {
		if (lastPage == 110) {
			startActivity(new Intent(this, UserCenterActivity.class));
		} else {
			setResult(112);
		}
		finish();
	}

	@Override
	public void onInfoUpdated(UserProfile profile) {
	}
}
