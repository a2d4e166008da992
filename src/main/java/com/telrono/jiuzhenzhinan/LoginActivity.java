/*
 * Signs a user in. The login button, or auto-login in initData, copies the entered name and
 * password and calls attemptLogin, which validates them, shows the progress dialog and posts a
 * request to appuserv4.axd tagged with code -1. onResult routes that reply to handleLoginResponse,
 * which on success stores the profile in UserSession and starts LoginTask. LoginReceiver then
 * handles the broadcast actions, and its success branches finish with result 538. initViews must
 * run before initData, because initData uses userPrefs, userService and progressDialog.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.ChatStore;
import unnamed.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.LoginTask;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 用户登录界面
 */

public class LoginActivity extends BaseNavActivity implements TextWatcher,
        View.OnClickListener, BaseActivity.ResultCallback {
    /**
     * Created once in onCreate and reused, so each message sets new text on the same toast.
     */
    private Toast toast;// 提示
    private ChatStore userService;// 用户头像缓存
    private ImageView userIcon;// 头像
    private EditText userNameInput;// 用户名
    private EditText passwordInput;// 密码
    private CheckBox autoLoginCheckBox;// 是否自动登陆
    private Button loginButton;// 登陆按钮
    private TextView registerText;// 注册
    private TextView forgetPasswordText;// 忘记密码
    private LoginReceiver loginReceiver;// 登录信息广播接收者
    private LoadingDialog progressDialog;// 提示窗体
    private UserSession userPrefs;
    /**
     * Set only by LoginReceiver. While it is true, attemptLogin skips the server request and goes
     * straight to startLoginTask.
     */
    private boolean loggedIn = false;// 是否登录成功
    private String userName;// 用户名
    private String password;// 密码
    /**
     * Read from the "isHome" extra. When true, a successful login also opens GRZXActivity.
     */
    private boolean fromHome;

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with empty text, and every use sets its own text before calling show.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    protected void setTitleStyle(TextView title) {
        title.setText(getResources().getString(R.string.page_title_login));
    }

    @Override
    protected void initViews() {
        // A missing "isHome" extra counts as false.
        fromHome = getIntent().getBooleanExtra("isHome",false);
        userPrefs = UserSession.getInstance(LoginActivity.this);
        // 初始化成员变量
        userService = new ChatStore(LoginActivity.this);
        callback = this;
        progressDialog = new LoadingDialog(LoginActivity.this);
        progressDialog.setMessage("正在登录");
        progressDialog.setIconResource(R.drawable.progress_1);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("is_login");
        intentFilter.addAction("net_error");
        intentFilter.addAction("service_error");
        intentFilter.addAction("user_or_password_error");
        loginReceiver = new LoginReceiver();
        // Registered here and unregistered in onDestroy, listening for the five actions added
        // above.
        registerReceiver(loginReceiver, intentFilter);

    }

    /**
     * 广播接收者，监听是否登录成功
     *
     */
    class LoginReceiver extends BroadcastReceiver {
        private LoginReceiver() {}

        @SuppressLint("ShowToast")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the five actions closes the progress dialog before its own branch runs.
            progressDialog.cancel();
            if (intent.getAction().equals("login_success")) {
                loggedIn = true;
                onLoginSuccess();
            } else if (intent.getAction().equals("is_login")) {
                loggedIn = true;
                onLoginSuccess();
            } else if (intent.getAction().equals(
                    "user_or_password_error")) {
                toast.setText("用户名或密码错误");
                toast.show();
            } else if (intent.getAction().equals(
                    "service_error")) {
                toast.setText("服务器错误");
                toast.show();
            } else if (intent.getAction().equals("net_error")) {
                toast.setText("网络不给力");
                toast.show();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Wrapped in try because unregisterReceiver throws if the receiver is not registered.
        // super.onDestroy still runs either way.
        try {
            toast.cancel();
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The text watcher is attached before the stored user name is set, so setting the name fires
     * afterTextChanged and shows that user's cached avatar.
     */
    @Override
    protected void initData() {

        // 初始化控件
        userIcon = (ImageView) findViewById(R.id.userlogin_icon);
        userNameInput = (EditText) findViewById(R.id.userlogin_name);
        passwordInput = (EditText) findViewById(R.id.userlogin_password);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.userlogin_auto_login);
        loginButton = (Button) findViewById(R.id.userlogin_login);
        registerText = (TextView) findViewById(R.id.login_regist);
        forgetPasswordText = (TextView) findViewById(R.id.login_forget_pw);
        // 监听文本区域
        userNameInput.addTextChangedListener(this);

        // 设置用户名
        userNameInput.setText(userPrefs.getUserName());
        // 设置监听事件
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // 是否是自动登录
        if (UserSession.isAutoLogin()) {
            // Auto-login fills in the stored password and tries to log in at once, unless the
            // network is unavailable.
            progressDialog.setMessage("自动登录");
            autoLoginCheckBox.setChecked(true);
            passwordInput.setText(userPrefs.getPassword());

            // 判断网络是否可以连接
            if (!isNetworkAvailable()) {
                // The dialog has not been shown yet on this path; cancel just keeps it closed.
                progressDialog.cancel();
                ToastUtil.show(LoginActivity.this, "网络不给力");
            } else {
                userName = userNameInput.getText().toString(); // 登录账号
                password = passwordInput.getText().toString(); // 登录密码
                // 登录
                attemptLogin();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on every click, whichever view was clicked.
        hideKeyboard();// 隐藏键盘
        switch (v.getId()) {
            // Login copies the current field values into userName and password, which attemptLogin
            // reads.
            case R.id.userlogin_login:
                // 判断网络是否可以连接
                if (!isNetworkAvailable()) {
                    toast.setText("网络不给力");
                    toast.show();
                } else {
                    // 开始登录提示
                    progressDialog.setMessage("正在登录");
                    userName = userNameInput.getText().toString(); // 登录号码
                    password = passwordInput.getText().toString(); // 登录密码
                    // 登录
                    attemptLogin();
                }
                break;
            // Register and forget-password both open RegistActivity with request code 123, told
            // apart by the "register" extra (1 or 2). Both return through onActivityResult.
            case R.id.login_regist:
                Intent it1 = new Intent();
                it1.setClass(LoginActivity.this, RegistActivity.class);
                it1.putExtra("register", 1);
                startActivityForResult(it1, 123);
                break;
            case R.id.login_forget_pw:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegistActivity.class);
                intent.putExtra("register", 2);
                startActivityForResult(intent, 123);
                break;
        }
    }

    /**
     * 登录
     */
    private void login(String username, String password) {
        // 获取数据
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", username);
        params.put("opwd", password);
        params.put("type", "login");
        // Code -1 tags the request so that onResult can route its reply to handleLoginResponse.
        requestWithCode("appuserv4.axd", params, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 123 with result code 10, data must be non-null because its "username" extra
        // is read. The password field is cleared, so the new or reset password has to be typed.
        super.onActivityResult(requestCode, resultCode, data);
        //如果注册成功或者重置密码成功，那么直接重置用户名就行了
        if (requestCode == 123 && resultCode == 10) {
            //从回传中获取用户名
            String username = data.getStringExtra("username");
            // 设置用户名和密码
            userNameInput.setText(username);
            passwordInput.setText("");
            userPrefs.setUsername(username);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
    }

    /**
     * 判断登录信息是否输入完整
     */
    private boolean validateInput(String account, String password) {
        // Checks the account first, so when both fields are empty only the user-name prompt shows.
        // Returns true only when both are non-empty; for example, ("a", "") shows the password
        // prompt and returns false.
        if ("".equals(account)) {
            toast.setText("请输入用户名");
            toast.show();
        } else if ("".equals(password)) {
            toast.setText("请输入密码");
            toast.show();
        } else
            return true;
        return false;
    }

    @Override
    public void onResult(ApiResponse response) {
        String body = response.getData();
        // Only code -1 is handled, and replies with other codes are ignored. An empty body closes
        // the dialog and reports a network problem.
        switch (response.getCode()) {
            case -1:// 登录
                if (body == null || "".equals(body)) {
                    progressDialog.cancel();
                    ToastUtil.show(LoginActivity.this, "网络不给力");
                }
                else
                {
                    handleLoginResponse(body);
                }
                break;

        }
    }

    /**
     * 处理登录请求
     *
     * @param body
     */
    private void handleLoginResponse(String body) {

        try {
            JSONObject json = new JSONObject(body);
            // 获取消息代码和消息内容
            int id = json.getInt("status");
            // msg is read up front, so a reply without it falls to the catch branch even when
            // status is positive.
            String msg = json.getString("msg");
            // A positive status means success and is also stored as the user id; for example,
            // status 57 becomes user id "57". Zero or a negative status shows the server's msg.
            if (id > 0) // 登录成功
            {
                // A missing datas array throws before anything is saved. A missing profile field
                // further down throws after the credentials and the logged-in flag are already
                // stored.
                JSONObject myData = json.getJSONArray("datas").getJSONObject(0);
                userPrefs.setUserId(String.valueOf(id));
                userPrefs.setUsername(userNameInput.getText().toString());
                userPrefs.setPassword(passwordInput.getText().toString());
                userPrefs.setAutoLogin(autoLoginCheckBox.isChecked());
                userPrefs.setLoggedIn(true);
                // 获取头像地址
                String iconUrl = myData.getString("imgurl");
                // 缓冲头像图片到本地
                if (myData.getInt("modify") != 1) { //是否修改过头像
                    // The image is preloaded only when modify is not 1.
                    ImageLoader.preload(iconUrl);
                }
                // An empty imgurl leaves the stored avatar URL and the icon cache unchanged.
                if (!iconUrl.equals(""))
                {
                    userPrefs.setAvatarUrl(iconUrl);
                    userService.cacheUserIcon(
                            userNameInput.getText().toString(), iconUrl);
                }
                // 获取用户类型
                if (myData.getBoolean("isdoctor")) {
                    userPrefs.setUserType("医生");
                } else {
                    userPrefs.setUserType("普通用户");
                }
                // 获取昵称
                userPrefs.setNickname(myData.getString("nickname"));
                // 获取性别
                userPrefs.setSex(myData.getString("sex"));
                // 获取年龄
                userPrefs.setAge(myData.getString("age"));
                // 获取所在的城市
                userPrefs.setCity(myData.getString("city"));
                // 获取生日
                userPrefs.setBirthday(myData.getString("birthday"));
                // 获取qq
                userPrefs.setQq(myData.getString("qq"));
                // 获取email
                userPrefs.setEmail(myData.getString("email"));
                // 获取省
                userPrefs.setProvince(myData.getString("provice"));
                // Hands off to LoginTask. This activity stays open until LoginReceiver gets a
                // success action.
                startLoginTask();

            } else {
                // 登录失败
                progressDialog.cancel();
                // 提示登录信息错误
                ToastUtil.show(LoginActivity.this, msg);
            }
        } catch (Exception e) {
            // Any parse or key error closes the dialog and shows a generic retry message.
            progressDialog.cancel();
            e.printStackTrace();
            System.out.println("e="+e.toString());
            ToastUtil.show(LoginActivity.this, "登录失败，请重试");
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess() {
        // Shows a toast and opens GRZXActivity when launched with isHome. It then finishes with
        // result 538, which the hospital and doctor detail screens check with request code 438 to
        // refresh their introduction tab.
        toast.setText("登录成功");
        toast.show();
        //从首页进入时打开GRZXActivity
        if(fromHome) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, GRZXActivity.class);
            startActivity(intent);
        }
        setResult(538);
        finish();

    }








    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every change to the user name, including the setText calls in initData and
     * onActivityResult. A cached icon URL for that exact name is displayed; otherwise the current
     * icon stays.
     */
    @Override
    public void afterTextChanged(Editable text) {
        // 获取头像地址
        String iconUrl = userService.getCachedIconUrl(text.toString());
        // 设置头像
        if (iconUrl != null) {
            ImageLoader.display(iconUrl, userIcon, 5);
        }

    }



    /**
     * 尝试登录
     */

    private void attemptLogin() {
        // On validation failure, the prompt has already been shown and the dialog stays closed.
        if (validateInput(userName, password)) {
            progressDialog.show();
            // An attempt made after loggedIn is set skips the server request.
            if (loggedIn) {
                startLoginTask();
            } else {
                login(userName, password);
            }
        }
    }

    /**
     * 开始登录任务
     */
    private void startLoginTask() {
        // Calls disconnectXmpp on the application, then starts LoginTask with the name currently
        // in the field (not the userName copy) and a fixed password string.
        XApplication.getInstance().disconnectXmpp();
        new LoginTask(LoginActivity.this, userNameInput.getText().toString(),
                "111111").execute();
    }



}
