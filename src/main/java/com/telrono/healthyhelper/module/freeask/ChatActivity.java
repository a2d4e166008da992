/*
 * Runs a one-to-one XMPP chat screen with a doctor record. onCreate resolves the user and the
 * PagedRecord, opens a Smack Chat on the shared XmppClient connection, builds the views and
 * requests the first page of history. History replies arrive in onResult, are URL-decoded and
 * parsed into AnswerItem rows; page 1 replaces the list and later pages are prepended above it.
 * Outgoing text goes through sendMessage, which tracks items in sendingMessages and
 * failedMessages; failed items are resent when a row is tapped, or all at once when onLoggedIn
 * fires.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.Logger;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RefreshLoadListener;
import com.alrinor.library.widgets.ResultListener;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.app.xmpp.LoginListener;
import com.telrono.healthyhelper.app.xmpp.XmppClient;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.db.ChatDoctorDao;
import com.telrono.healthyhelper.model.PagedRecord;
import com.telrono.healthyhelper.module.freeask.adapter.AnswerAdapter;
import com.telrono.healthyhelper.module.freeask.adapter.SelectListener;
import com.telrono.healthyhelper.module.freeask.model.AnswerItem;
import com.telrono.healthyhelper.module.freeask.widgtets.AskBarForIM;
import com.telrono.healthyhelper.module.freeask.widgtets.AskBarListener;
import com.telrono.healthyhelper.module.usercenter.LoginActivity;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends SwipeStatsActivity implements View.OnClickListener,
        RefreshLoadListener, ResultListener, LoginListener,SelectListener,AskBarListener {

    /**
     * 1-based history page. It is raised before each extra request and lowered again in onResult
     * when that request does not succeed, so the same page can be asked for again.
     */
    private int pageIndex = 1;
    /**
     * Chat partner. Its cursor is both the user part of the XMPP chat address and the doctor
     * parameter for history; its name, title and image fill the header and the adapter.
     */
    PagedRecord healthyGuard;
    private UserProfile user;

    private RKLoadLayout loadLayout;
    RKXListView listView;
    AnswerAdapter adapter;
    AskBarForIM askBar;

    /**
     * Set from the last successful reply's totalcount and sent back as the count parameter, so the
     * first request sends 0.
     */
    private int totalCount;
    /**
     * Becomes true once a non-empty first page is shown, and is passed to every showState call.
     */
    private boolean firstLoad = false;

    // for xmpp
    private XmppClient xmppHelper;
    private static final String NEW_MESSAGE_ACTION = "new_message_received";
    private Chat chat;
    private ChatManager chatManager;

    /**
     * Holds items first handed to sendMessage as new; each is removed once its send returns.
     */
    private ArrayList sendingMessages = new ArrayList();
    /**
     * Holds items whose send threw, until a later send of the same item succeeds; onLoggedIn walks
     * this list.
     */
    private ArrayList failedMessages = new ArrayList();

    /**
     * Registered in registerNewMessageReceiver and unregistered in onDestroy, both only on the
     * path where chat is created.
     */
    private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

    // 发送回答
    private void sendMessage(AnswerItem answer, boolean ifResend) {
        // Status is set to 2 before the send, 0 after chat.sendMessage returns, and 3 if anything
        // throws, with the adapter refreshed after each change so the row shows it. A resend skips
        // adding the item because it is already in the adapter.
        try {
            answer.setStatus(2);
            if (ifResend == false) {
                sendingMessages.add(answer);
                adapter.addItem(answer);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Scroll to the last row so the new or resent item is visible.
            listView.setSelection(adapter.getCount() - 1);

            chat.sendMessage(answer.getContent());
            answer.setStatus(0);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);

            // 消息成功发送，从消息容器中移除
            if (sendingMessages.contains(answer)) {
                sendingMessages.remove(answer);
            }
            if (failedMessages.contains(answer)) {
                failedMessages.remove(answer);
            }

        } catch (Exception e) {
            e.printStackTrace();
            answer.setStatus(3);
            adapter.notifyDataSetChanged();
            if (!failedMessages.contains(answer)) {
                failedMessages.add(answer);
            }
            // One automatic retry: only a first attempt recurses, and the retry passes true, so a
            // second failure stops here. For example, a new item whose send throws while connected
            // is sent once more; if that throws too, it keeps status 3 and stays in
            // failedMessages.
            boolean isConnected = xmppHelper.getConnection().isConnected();
            if (isConnected && !ifResend)// 如果当前已连接，重试发送一次
                sendMessage(answer, true);
        }
    }

    /**
     * Expects a JSON object with an int status. A negative status shows LOAD_FAIL with msg, zero
     * shows success with nothing to add, and a positive status reads datas with totalcount,
     * totalpage and list. The ask bar is enabled for zero, for an empty list and for page 1, so a
     * later page with items leaves it unchanged.
     */
    private void handleHistoryResponse(String content) throws JSONException {
        JSONObject resultObj = new JSONObject(content);
        int status = resultObj.getInt("status");
        if (status < 0) {
            String msg = resultObj.getString("msg");
            loadLayout.showState(LoadState.LOAD_FAIL, msg, firstLoad);
        } else if (status == 0) {
            // 成功但无内容
            loadLayout.showState(LoadState.SUCCESS, firstLoad);
            askBar.setUseable(true);
        } else {
            JSONObject datasObj = resultObj.getJSONObject("datas");
            totalCount = datasObj.getInt("totalcount");
            int totalpage = datasObj.getInt("totalpage");
            // Pull-refresh stays on only while older pages remain: with totalpage 3 it is on after
            // pages 1 and 2 and off once page 3 arrives.
            if (pageIndex < totalpage) {
                listView.setPullRefreshEnable(true);
            } else {
                listView.setPullRefreshEnable(false);
            }
            JSONArray list = datasObj.getJSONArray("list");
            if (list.length() > 0) {
                ArrayList answers = new ArrayList();
                for (int index = 0; index < list.length(); index++) {
                    AnswerItem answer = new AnswerItem();
                    JSONObject answerObj = list.getJSONObject(index);
                    answer.setContent(answerObj.getString("content"));
                    // Rows whose trimmed type equals "from" are marked self; every other type is
                    // not.
                    if (answerObj.getString("type").trim().equals("from")) {
                        answer.setSelf(true);
                    } else {
                        answer.setSelf(false);
                    }
                    answers.add(answer);
                }
                // 判断是不是第一次加载
                if (pageIndex == 1) {
                    firstLoad = true;
                    adapter.setItems(answers);
                    listView.setSelection(adapter.getCount() - 1);
                    askBar.setUseable(true);
                } else {
                    adapter.prependItems(answers);
                }
            } else {
                askBar.setUseable(true);
            }
        }

    }

    /**
     * If there is no user profile or no XmppClient, this opens LoginActivity and finishes.
     * onCreate checks isFinishing so that initViews and loadHistory do not run without an adapter
     * or a doctor record.
     */
    private void initXmpp() {
        HHApplication app = (HHApplication) getApplication();
        user = app.getUserProfile();
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        Intent intent = getIntent();
        // Uses the intent extra when present, otherwise looks up the local ChatDoctorDao by the
        // username extra.
        healthyGuard = (PagedRecord) intent.getSerializableExtra("healthyguard");
        if (healthyGuard == null) {
            healthyGuard = ChatDoctorDao.getInstance(this).loadChatDoctor(
                    intent.getStringExtra("username"));
        }

        xmppHelper = app.getXmppClient();
        if (xmppHelper == null) {
            Logger.log("ChatActivity:xmppHelper is null");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        } else {
            xmppHelper.addLoginListener(this);
            if (xmppHelper.getConnection() == null || xmppHelper.getConnection().getUser() == null) {
                xmppHelper.setUsername(user.getUsername());
            }
            String serviceName = xmppHelper.getConnection().getServiceName();

            chatManager = xmppHelper.getConnection().getChatManager();
            // The peer address is cursor@serviceName; for example, cursor "d1" on service "s"
            // gives "d1@s".
            chat = chatManager.createChat(healthyGuard.getCursor() + "@" + serviceName, null);
            registerNewMessageReceiver();
            // Clears the stored message hint for this partner, keyed by the same cursor.
            app.cleanMsgHint(healthyGuard.getCursor());
            // 初始化adapter
            adapter = new AnswerAdapter(this, user.getImgUrl(), healthyGuard.getImgUrl());
            adapter.setListener(this);
        }

    }

    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NEW_MESSAGE_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Needs adapter and healthyGuard from initXmpp, so it must run after that call. Pull-refresh
     * and load-more start off; only handleHistoryResponse turns pull-refresh on.
     */
    private void initViews() {
        Button btnBack = (Button) findViewById(R.id.btn_top_back);
        btnBack.setOnClickListener(this);
        Button btnMember = (Button) findViewById(R.id.btn_act_freeask_member);
        btnBack.setText(healthyGuard.getName());
        btnMember.setText(healthyGuard.getTitle());

        loadLayout = (RKLoadLayout) findViewById(R.id.load_layout);
        loadLayout.setListener(this);

        listView = (RKXListView) findViewById(R.id.list);
        listView.init();
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);
        listView.setOnItemClickListener(new ChatListClickListener(this));
        listView.setAdapter(adapter);
        askBar = (AskBarForIM) findViewById(R.id.ask_bar);
        askBar.setRKAskListener(this);
    }

    /**
     * Requests history for the current pageIndex; the reply is handled in onResult.
     */
    private void loadHistory() {
        loadLayout.showState(LoadState.LOADING, null, firstLoad);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("m", "appstackV5");
        paramMap.put("name", user.getUsername());
        paramMap.put("doctor", healthyGuard.getCursor());
        paramMap.put("type", "history");
        paramMap.put("pageindex", String.valueOf(pageIndex));
        paramMap.put("count", String.valueOf(totalCount));

        request(paramMap);
    }

    // implementation of OnClickListener
    @Override
    public void onClick(View v) {
        // The ask bar collapses on every click handled here, before the view id is checked.
        askBar.collapse();
        switch (v.getId()) {
        case R.id.btn_top_back:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Moves to the next older page; if that load fails, onResult undoes this increment.
        pageIndex += 1;
        loadHistory();
    }

    @Override
    public void onLoadMore() {
        // Advances the page the same way as onRefresh. initViews disables load-more, and this
        // class does not turn it back on.
        pageIndex += 1;
        loadHistory();
    }

    @Override
    public void onResult(Result result) {
        // This state can be replaced below: a decode or parse failure switches it to LOAD_FAIL,
        // and handleHistoryResponse may show its own state.
        loadLayout.showState(result.getState(), firstLoad);
        if (result.getState() == LoadState.SUCCESS) {
            try {
                // The message body is URL-decoded as UTF-8 before it is parsed as JSON.
                String content = URLDecoder.decode(result.getMessage(), "UTF-8");
                handleHistoryResponse(content);
            } catch (Exception e) {
                e.printStackTrace();
                loadLayout.showState(LoadState.LOAD_FAIL, firstLoad);
            }
        } else {
            loadLayout.showState(result.getState(), firstLoad);
            // Rolls back the increment made by onRefresh or onLoadMore without going below page 1.
            if (pageIndex > 1) pageIndex--;
        }

        // Runs on both success and failure, so the list's loading indicator always stops.
        listView.stopLoad();
    }

    // implementation of AskBarListener
    @Override
    public void onTextSubmit(String content, boolean hasPic) {
        askBar.clearInput();
        AnswerItem answer = new AnswerItem();
        answer.setContent(content);
        // Typed text is added with self false, whereas history rows are marked self only when
        // their type is "from".
        answer.setSelf(false);
        sendMessage(answer, false);
    }

    // implementation of SelectListener
    @Override
    public void onItemSelected(AnswerItem answer) {
        // A tapped row is sent as a resend, so it is not added to the adapter a second time.
        sendMessage(answer, true);
    }

    @Override
    public void onScroll() {
    }

    @Override
    public void onLoggedIn() {
        // sendMessage adds to and removes from failedMessages, so walk a copy
        ArrayList<AnswerItem> pending = new ArrayList<AnswerItem>(failedMessages);
        for (AnswerItem failedAnswer : pending) {
            sendMessage(failedAnswer, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_chat);
        initXmpp();
        // Stops here when initXmpp has already called finish().
        if (isFinishing()) return;
        initViews();
        loadHistory();
    }

    @Override
    protected void onResume() {
        // Records the open partner's cursor on the application while this screen exists; onDestroy
        // sets it back to null.
        super.onResume();
        ((HHApplication) getApplication()).currentChat = healthyGuard.getCursor();
    }

    @Override
    protected void onDestroy() {
        // chat is set only on the path that also registers the receiver and the login listener, so
        // this check keeps onDestroy from unregistering a receiver that was never registered.
        if (chat != null) {
            unregisterReceiver(messageReceiver);
            xmppHelper.removeLoginListener(this);
        }
        ((HHApplication) getApplication()).currentChat = null;
        super.onDestroy();
    }
}
