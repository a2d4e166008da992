/*
 * Runs one multi-step form that serves both new-account registration and forgotten-password reset,
 * chosen by the pageType extra. A single EditText is reused for the phone number, the SMS code and
 * the new password in turn, and step records which of these it holds. The RKRegistButton's numeric
 * state decides what a submit click does. Text changes, server replies and clicks therefore
 * cooperate by reading and writing that state. Requests go through the inherited request method
 * and return in onResult, told apart by tag 0 (code request) and tag 1 (registration or reset).
 */
package com.telrono.healthyhelper.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StringUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.module.usercenter.widgets.RKRegistButton;
import com.telrono.healthyhelper.module.usercenter.widgets.TipDialog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：注册页面
 * 
 */
public class RegistActivity extends SwipeStatsActivity implements TextWatcher,
        View.OnClickListener {
    /**
     * 注册步骤
     */
    private int step = Step.PHONE;
    /**
     * 页面类型
     */
    private int pageType;
    /**
     * 请求加载
     */
    private LoadingDialog dialog;
    /*
     * 组件
     */
    private RKRegistButton btnSubmit;
    /**
     * Shows a tick or a cross once a full-length code has been typed.
     */
    private ImageView imgVerify;
    /**
     * The filters, hint and input type of this field are swapped at each step switch.
     */
    private EditText etInput;
    /**
     * This field is made visible only in switchToPasswordStep, and validateInputs compares it with
     * etInput.
     */
    private EditText etConfirm;
    /**
     * 注册手机
     */
    private String phone;
    /**
     * 验证码
     */
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        // This must run before initViews, which picks the top bar label from pageType.
        loadPageType();
        initViews();
    }

    @Override
    protected void onDestroy() {
        btnSubmit.cancelTimer();
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // This is true only in the code step with exactly six characters; the filter set in
        // switchToCodeStep stops input from going past six.
        final boolean bIsCode = step == Step.AUTHCODE_INPUT
                && s.toString().length() == Step.ACODE_LENGTH;
        if (step == Step.PHONE) {
            // Enabled only at exactly 11 characters, so for example 10 digits leave the button
            // disabled.
            btnSubmit.setEnabled((Step.PHONE_LENGTH == s.toString().length()));
        } else if (step == Step.AUTHCODE_INPUT) {
            if (bIsCode) {
                // The server's code is stored at the same time as step becomes AUTHCODE_INPUT, so
                // authCode is non-null here.
                if (authCode.equals(s.toString())) {
                    imgVerify.setImageResource(R.drawable.gou);
                    // State 4 makes the next submit click move on to the password step.
                    btnSubmit.setState(4);
                } else {
                    imgVerify.setImageResource(R.drawable.cross);
                }
                imgVerify.setVisibility(View.VISIBLE);
            } else { // 验证码输入不完整
                imgVerify.setVisibility(View.GONE);
                // Any state other than 1 drops back to 2, so after a wrong or partly erased code a
                // submit click runs requestVerifyCode again.
                if (btnSubmit.getState() != 1) {
                    btnSubmit.setState(2);
                }
            }
        }
    }

    @Override
    public void onResult(Result result) {
        // The loading dialog is hidden first for every reply, successful or not.
        dialog.hide();
        if (result.getState() == LoadState.SUCCESS) {
            try {
                // The body is URL-decoded as UTF-8 before JSON parsing; any decode, parse or
                // missing-key error lands in the catch and shows the network error toast.
                String text = URLDecoder.decode(result.getMessage(), "UTF-8");
                JSONObject object = new JSONObject(text);
                // A status of 1 or more counts as success; otherwise the server's msg is shown as
                // is.
                if (object.getInt("status") >= 1) { // 成功
                    if (result.getTag() == 0) {
                        authCode = object.getJSONArray("datas").getJSONObject(0).getString("code");
                        ToastHelper.show("验证码已发送至您的手机");
                        // State 3 is set before the step switch; clearing the field there fires
                        // onTextChanged, which moves the button on to 2 when the step actually
                        // changes.
                        btnSubmit.setState(3);
                        switchToCodeStep();
                    } else {
                        TipDialog tipDialog = new TipDialog(this);
                        tipDialog.setImage(R.drawable.gou);
                        if (pageType == PageType.REGIST)
                            tipDialog.setMessage("恭喜！注册成功");
                        else
                            tipDialog.setMessage("修改密码成功");
                        tipDialog.setConfirmListener(new DismissAndFinishListener(
                                this, tipDialog));
                        tipDialog.show();
                    }
                } else {
                    ToastHelper.show(object.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showNetworkError();
            }
        } else {
            ToastHelper.showNetworkError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.container:
            hideKeyboard();
            break;
        case R.id.btn_submit:
            onSubmitClicked();
            break;
        case R.id.topbar_back:
            hideKeyboard();
            onBackPressed();
            break;
        }
    }

    /**
     * 加载页面类型
     */
    private void loadPageType() {
        Intent intent = getIntent();
        // A missing extra defaults to registration; any other value takes the forgotten-password
        // branches.
        pageType = intent.getIntExtra("pageType", PageType.REGIST);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 顶部
        findViewById(R.id.container).setOnClickListener(this);
        Button btnBottom = (Button) findViewById(R.id.topbar_back);
        btnBottom.setOnClickListener(this);
        if (pageType == PageType.REGIST) {
            btnBottom.setText(getString(R.string.regist));
        } else {
            btnBottom.setText(getString(R.string.forget_pwd));
        }
        // 注册按钮
        btnSubmit = (RKRegistButton) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // The button starts in state 1 and disabled; onTextChanged enables it once a full phone
        // number is typed.
        btnSubmit.setState(1);
        btnSubmit.setEnabled(false);
        imgVerify = (ImageView) findViewById(R.id.img_verify);
        etConfirm = (EditText) findViewById(R.id.et_confirmpwd);
        etInput = (EditText) findViewById(R.id.et_venifycode);
        etInput.addTextChangedListener(this);

        etInput.requestFocus();
        postFocus();
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        // Created lazily here; requestRegistration relies on it because state 5 is only reachable
        // after a code reply.
        if (dialog == null) {
            dialog = new LoadingDialog(RegistActivity.this);
        }
        dialog.show();
        // Captured while etInput still holds the phone number; later steps overwrite the field, so
        // this copy is what requestRegistration sends.
        phone = etInput.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("m", "Appuser");
        if (pageType == PageType.REGIST) {
            params.put("type", "send");
        } else {
            params.put("type", "forget");
        }
        request(params, 0);
    }

    /**
     * 切换到验证码输入界面
     */
    private void switchToCodeStep() {
        // This guard stops a repeated code request from clearing the field and resetting its
        // filters again.
        if (step != Step.AUTHCODE_INPUT) {
            // Set before setText, so the watcher fired by clearing the field sees the code step
            // with empty text, hides the mark and resets the button to state 2.
            step = Step.AUTHCODE_INPUT;
            etInput.setText("");
            InputFilter[] filters = { new InputFilter.LengthFilter(
                    Step.ACODE_LENGTH) };
            etInput.setFilters(filters);
            etInput.setHint(R.string.txt_verifycode);
            etInput.requestFocus();
            postFocus();
        }
    }

    /**
     * 切换到密码输入界面
     */
    private void switchToPasswordStep() {
        // Set before the field is cleared, so the watcher fired by setText matches neither branch
        // of onTextChanged and state 5 is kept.
        step = Step.SETPWD_INPUT;
        btnSubmit.setState(5);
        imgVerify.setVisibility(View.GONE);

        etInput.setText("");
        InputFilter[] filters = { new InputFilter.LengthFilter(
                Step.PASSWORD_LENGTH) };
        etInput.setFilters(filters);
        etInput.setHint(R.string.hint_setpwd);
        etInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etConfirm.setVisibility(View.VISIBLE);

        etInput.requestFocus();
    }

    /**
     * 提交按钮点击，按按钮状态处理
     */
    private void onSubmitClicked() {
        // States 4 and 5 advance, and states 1 and 2 request a code; any other state, such as 3,
        // ignores the click.
        switch (btnSubmit.getState()) {
        case 4:
            switchToPasswordStep();
            break;
        case 5:
            requestRegistration();
            break;
        case 1:
        case 2:
            requestVerifyCode();
            break;
        }
    }

    /**
     * 密码校验
     */
    private boolean validateInputs() {
        String strPwd = etInput.getText().toString();
        String strCPwd = etConfirm.getText().toString();
        // Only the first failing check is reported. For example, two matching entries of abc pass
        // the equality check and stop at the six-character minimum. The upper limit of 20 comes
        // from the input filter.
        if (StringUtils.isEmpty(strPwd)) {
            ToastHelper.show("请输入密码");
        } else if (StringUtils.isEmpty(strCPwd)) {
            ToastHelper.show("请输入确认密码");
        } else if (!strPwd.equals(strCPwd)) {
            ToastHelper.show("两次输入的密码不一致");
        } else if (strPwd.length() < Step.PASSWORD_MININUM) {
            ToastHelper.show("密码长度不能小于"+Step.PASSWORD_MININUM+"位");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 请求注册/忘记密码
     */
    private void requestRegistration() {
        if (validateInputs()) {
            dialog.show();
            HashMap<String, String> param = new HashMap<String, String>();
            // Registration sends the phone as phone; reset sends it as name and fills both opwd
            // and newpwd from the same field.
            if (pageType == PageType.REGIST) {
                param.put("phone", phone);
                param.put("opwd", etInput.getText().toString());
                param.put("type", "register");
            } else {
                param.put("name", phone);
                param.put("opwd", etInput.getText().toString());
                param.put("newpwd", etInput.getText().toString());
                param.put("type", "forgetpwd");
            }
            param.put("m", "Appuser");
            request(param, 1);
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    private void postFocus() {
        // Handler() binds to the calling thread's looper; callers run on the main thread, so
        // ShowKeyboardTask runs there after 500 ms.
        new Handler().postDelayed(new ShowKeyboardTask(this), 500);
    }

    /**
     * PHONE and PHONE_LENGTH share the value 11, but one is a step id and the other a length.
     */
    private static class Step {
        // 手机号码输入
        public static final int PHONE = 11;
        // 验证码输入
        public static final int AUTHCODE_INPUT = 12;
        // 设置密码
        public static final int SETPWD_INPUT = 13;

        // 密码最大长度
        public static final int PASSWORD_LENGTH = 20;
        // 手机号码长度
        public static final int PHONE_LENGTH = 11;
        // 验证码长度
        public static final int ACODE_LENGTH = 6;
         // 密码最小长度
        public static final int PASSWORD_MININUM = 6;
    }

    /**
     * 页面类型
     */
    private static class PageType {
        /** 注册 */
        public static final int REGIST = 1;
    }
}
