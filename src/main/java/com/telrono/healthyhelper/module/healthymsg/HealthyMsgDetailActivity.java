/*
 * Displays one news item. It first looks the item up in a local cache by mId; on a miss it fetches
 * the item from the server, saves it to the cache and renders it through an HTML template in a
 * WebView. From this page the user can toggle the favourite flag in the cache, post a comment,
 * open CommentActivity for the same item, or share the item to four platforms through ShareSDK.
 * onResult treats tag 1 as a comment post and every other tag as the detail fetch. A share
 * progress dialog stays up until onResume hides it.
 */
package com.telrono.healthyhelper.module.healthymsg;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StreamUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.OnReloadListener;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.db.HealthyMsgDao;
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;
import com.telrono.healthyhelper.module.healthymsg.widgets.ShareListener;
import com.telrono.healthyhelper.module.healthymsg.widgets.ShareType;
import com.telrono.healthyhelper.module.healthymsg.widgets.SharePopup;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;
import com.telrono.healthyhelper.widgets.AnimatedPopupWindow;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 健康资讯详情页面， 该页面提供分享、评论和添加收藏内容的功能。
 * 使用HTML模板加WebView的形式显示数据。
 */
public class HealthyMsgDetailActivity extends SwipeStatsActivity implements TextWatcher, View.OnClickListener, OnReloadListener, ShareListener {
    @SuppressLint("HandlerLeak")
    Handler handler = new ShareResultHandler(this);
    private RKLoadLayout loadLayout;
    private View rootView;
    private WebView webView;

    private ShareActionListener shareCallback;
    LoadingDialog shareDialog;

    private EditText commentInput;
    private Button sendButton;
    private ImageButton micButton;
    private ImageButton favoriteButton;
    private ImageButton shareButton;

    private HealthMessage news;
    /**
     * Cache keyed by mId. It is read when the page opens and written after a network fetch and on
     * each favourite toggle.
     */
    private HealthyMsgDao newsCache;
    private SharePopup sharePopup;
    private AnimatedPopupWindow loginPopup;
    private LoadingDialog loadingDialog;

    /**
     * 从Intent获取请求数据
     */
    private void loadNewsFromIntent() {
        // Expects a serialized HealthMessage under "news". Only mId and cId are needed at this
        // point, because the rest may come from the cache or the server.
        news = (HealthMessage) getIntent().getSerializableExtra("news");
        newsCache = HealthyMsgDao.getInstance(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        rootView = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        favoriteButton = (ImageButton) findViewById(R.id.btn_colection);
        favoriteButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_msg_comments);
        commentInput.addTextChangedListener(this);
        micButton = (ImageButton) findViewById(R.id.btn_voice);
        micButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send_comments);
        sendButton.setOnClickListener(this);
        loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
        loadLayout.setListener(this);
        webView = (WebView) findViewById(R.id.detail_webView);
    }

    /**
     * 载入数据前先到缓存中查找，找不到再会到网络上获取
     */
    private void loadNewsDetail() {
        // The loading state is shown first. A cache hit replaces news with the stored copy and
        // renders it without any network request.
        loadLayout.showState(LoadState.LOADING);
        HealthMessage msg = newsCache.loadMessage(news.mId);
        if (msg != null) {
            news = msg;
            renderNewsDetail();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("m", "apparc");
            params.put("type", "detail");
            params.put("mId", news.mId);
            params.put("cId", news.cId);
            // Sent with tag 2. onResult routes any reply that is not tag 1 to the detail branch.
            request(params, 2);
        }
    }

    /**
     * 渲染新闻详情
     */
    private void renderNewsDetail() {
        loadLayout.showState(LoadState.SUCCESS);
        // A shareEnable of exactly 1 shows the share button, and any other value hides it. A
        // collected value of 1 pre-selects the favourite button.
        shareButton.setVisibility(news.shareEnable == 1 ? View.VISIBLE : View.GONE);
        favoriteButton.setVisibility(View.VISIBLE);
        favoriteButton.setSelected((news.collected == 1));
        String data;
        try {
            data = StreamUtils.readAsset("msgDetailTemplet.html", this);
            // Title, origin and date are HTML-escaped before substitution. The body is inserted
            // unescaped, so its markup renders as page content.
            data = data.replace("#title#", TextUtils.htmlEncode(news.title))
                    .replace("#from#", TextUtils.htmlEncode(news.origin))
                    .replace("#date#", TextUtils.htmlEncode(news.time))
                    .replace("#body#", news.body);
            webView.loadDataWithBaseURL(null, data, "text/html",
                    "UTF_8", null);
            loadLayout.showState(LoadState.SUCCESS);
        } catch (IOException e) {
            loadLayout.showState(LoadState.LOAD_FAIL);
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * 显示分享面板
     */
    private void showSharePanel() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(this, rootView);
            sharePopup.setShareListener(this);
        }
        sharePopup.show();
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // The dialog is created lazily and reused; onResult hides it after every tag-1 reply.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "提交中");
        }
        loadingDialog.show();

        HHApplication app = (HHApplication) getApplication();
        if (app.isLoggedIn()) {
            UserProfile profile = app.getUserProfile();
            HashMap<String, String> params = new HashMap<>();
            params.put("m", "apparc");
            params.put("type", "addcomment");
            params.put("mId", news.mId);
            params.put("cId", news.cId);
            params.put("username", profile.getUsername());
            params.put("uid", profile.getUsername());
            params.put("nickname", profile.getNickname());
            String comment = commentInput.getText().toString();
            params.put("content", comment);
            request(params, 1);
        }
    }

    /**
     * 验证评论内容是否合法 首先检查是否填写了评论内容，然后检查用户是否已经登陆
     */
    private boolean validateCommentInput() {
        Application app = getApplication();
        boolean isValid = true;
        // Whitespace-only input is treated as empty. The login prompt is shown only when text is
        // present but no user is logged in.
        if ("".equals(commentInput.getText().toString().trim())) {
            Toast.makeText(this, "请填写评论!", Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (!((HHApplication) app).isLoggedIn()) {
            showLoginPrompt();
            isValid = false;
        }
        return isValid;
    }

    /**
     * 分享到微信好友 采用概要信息进行分享，超过140字符时截断
     */
    private void shareToWechat() {
        String text = news.summary;
        // For example, a 200-character summary becomes its first 135 characters plus "...", 138 in
        // total. Summaries of 140 characters or fewer are sent unchanged.
        if (text.length() > 140) {
            text = text.substring(0, 135) + "...";
        }
        Wechat.ShareParams params = new Wechat.ShareParams();
        params.title = news.title;
        params.text = text;
        params.imageUrl = news.iconUrl;
        params.url = news.shareUrl;
        // Shared as a web page pointing at shareUrl, with the item icon as the image.
        params.shareType = Wechat.SHARE_WEBPAGE;
        Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
        platform.setPlatformActionListener(shareCallback);
        platform.share(params);
    }

    /**
     * 分享到微信朋友圈 采用概要信息进行分享，超过140字符时截断
     */
    private void shareToWechatMoments() {
        String text = news.summary;
        // The same 140-character rule as for friends: longer summaries keep 135 characters plus
        // "...".
        if (text.length() > 140) {
            text = text.substring(0, 135) + "...";
        }
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        params.title = news.title;
        params.text = text;
        params.shareType = Platform.SHARE_WEBPAGE;
        params.imageUrl = news.iconUrl;
        params.url = news.shareUrl;
        Platform platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
        platform.setPlatformActionListener(shareCallback);
        platform.share(params);
    }

    /**
     * 分享到QQ空间 采用概要信息进行分享
     */
    private void shareToQZone() {
        // QZone receives the full summary without truncation. The app name is used as the site
        // name, and shareUrl is used for both the title link and the site link.
        QZone.ShareParams params = new QZone.ShareParams();
        params.title = news.title;
        params.titleUrl = news.shareUrl;
        params.text = news.summary;
        params.site = getString(R.string.app_name);
        params.siteUrl = news.shareUrl;
        params.imageUrl = news.iconUrl;
        Platform platform = ShareSDK.getPlatform(this, QZone.NAME);
        platform.setPlatformActionListener(shareCallback);
        platform.share(params);

    }

    /**
     * 分享到新浪微博 采用概要信息加原网页地址，总长度超过140字且概要不少于110字时，
     * 将概要截断到110字后再拼接原网页地址。
     */
    private void shareToSinaWeibo() {
        // The text is a "#健康助手#" tag (6 characters), the summary, a newline and the URL. For
        // example, a 150-character summary gives a 156-character tagged summary, which is at least
        // 110, so the text becomes its first 110 characters, "...", a newline and the URL. When
        // the tagged summary is under 110 characters, the full text is kept whatever its length.
        String content = "#健康助手#" + news.summary + "\n" + news.shareUrl;
        if (content.length() > 140) {
            String summary = "#健康助手#" + news.summary;
            if (summary.length() >= 110) {
                content = summary.substring(0, 110) + "...\n" + news.shareUrl;
            }
        }
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = content;
        sp.imageUrl = news.iconUrl;
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        weibo.setPlatformActionListener(shareCallback);
        weibo.share(sp);
    }

    /**
     * 显示登陆框
     */
    private void showLoginPrompt() {
        // The popup is built once, anchored to the root view, with a DetailLoginAction bound to
        // this activity.
        if (loginPopup == null) {
            loginPopup = new AnimatedPopupWindow(this, rootView);
            loginPopup.setListener(new DetailLoginAction(this));
        }
        loginPopup.show();
    }

    @Override
    public void onReload() {
        loadNewsDetail();
    }

    @Override
    public void onResult(Result result) {
        if (result.getTag() == 1) {// 提交评论请求
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    JSONObject jobj = new JSONObject(URLDecoder.decode(
                            result.getMessage(), "UTF-8"));
                    // A status above zero clears the input. Unlike the comment list page, nothing
                    // is reloaded here, because no comments are shown on this page.
                    if (jobj.getInt("status") > 0) {
                        ToastHelper.show("发表成功");
                        commentInput.setText("");
                    } else {
                        ToastHelper.show(jobj.getString("result"));
                    }
                } catch (Exception e) {
                    ToastHelper.showFailure();
                    e.printStackTrace();
                }
            } else {
                ToastHelper.showFailure();
            }
            loadingDialog.hide();
        } else {// 请求新闻详细
            if (result.getState() == LoadState.SUCCESS) {
                try {
                    JSONObject jobj = new JSONObject(URLDecoder.decode(
                            result.getMessage(), "UTF-8"));
                    if (jobj.getInt("status") > 0) {
                        JSONObject datas = jobj.getJSONObject("datas");
                        // Every field of news is overwritten from the reply. A missing key or a
                        // non-integer shareEnable throws, and the catch block shows the failure
                        // state.
                        news.mId = datas.getString("mId");
                        news.cId = datas.getString("cId");
                        news.title = datas.getString("msgTitle");
                        news.iconUrl = datas.getString("msgIconUrl");
                        news.shareUrl = datas.getString("msgShareUrl");
                        news.summary = datas.getString("msgSummary");
                        news.origin = datas.getString("msgOrigin");
                        news.time = datas.getString("msgTime");
                        news.body = datas.getString("msgBody");
                        news.shareEnable = datas.getInt("shareEnable");
                        // The item is saved before rendering, so the next time it is opened it
                        // comes from the cache.
                        newsCache.saveMessage(news);
                        renderNewsDetail();
                    } else {
                        loadLayout.showState(LoadState.LOAD_FAIL);
                    }
                } catch (Exception e) {
                    loadLayout.showState(LoadState.LOAD_FAIL);
                    e.printStackTrace();
                }
            } else {
                loadLayout.showState(LoadState.LOAD_FAIL);
            }
        }
    }

    @Override
    public void onShareSelected(ShareType t) {
        // ShareSDK is initialised on every selection, before any platform lookup in the share
        // methods below.
        ShareSDK.initSDK(this);
        if (shareCallback == null) {
            // The callback and the progress dialog are created once and reused for every later
            // share.
            shareCallback = new ShareActionListener(this);
        }
        if (shareDialog == null) {
            shareDialog = new LoadingDialog(this, "正在分享");
            shareDialog.setDismissible(true);
        }
        shareDialog.show();
        switch (t) {
            case TYPE_SINA:
                shareToSinaWeibo();
                break;
            case TYPE_WECHAT_MOMENTS:
                shareToWechatMoments();
                break;
            case TYPE_QZONE:
                shareToQZone();
                break;
            case TYPE_WECHAT_FRIEND:
                shareToWechat();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();// 隐藏键盘
        switch (v.getId()) {
            case R.id.btn_back: // 返回新闻
                finish();
                break;
            case R.id.btn_colection: // 添加或取消收藏
                // The cache is updated with the inverse of the current selection before the button
                // flips. Both calls read isSelected while it still holds the old value.
                newsCache.updateCollected(news, !favoriteButton.isSelected());
                favoriteButton.setSelected(!favoriteButton.isSelected());
                break;
            case R.id.btn_share: // 分享
                showSharePanel();
                break;
            case R.id.btn_send_comments: // 发表评论
                if (validateCommentInput()) {
                    submitComment();
                }
                break;
            // Despite its id, this button opens CommentActivity and passes the current item under
            // the same "news" key.
            case R.id.btn_voice: // 查看全部评论
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("news", news);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        loadNewsFromIntent();
        initViews();
        loadNewsDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with request code 119 and result code 112 submits the text still in the input.
        if (requestCode == 119
                && resultCode == 112) {
            submitComment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sharing hands control to another screen, so the progress dialog is hidden whenever this
        // activity resumes. It is null until the first share.
        if (shareDialog != null) {// 分享结束后，去除菊花框
            shareDialog.hide();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text swaps the btn_voice button for the send button, and clearing the input swaps
        // them back.
        if (s.toString().length() > 0) {
            micButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            micButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
