/*
 * Runs a one-to-one XMPP chat between the signed-in user and a single doctor, whose name comes
 * from the intent or from saved state. Each resume asks the server (request code 1) whether the
 * consultation may continue. The first answer also requests a page of history (code 2), and that
 * first page registers the broadcast receiver, so `receiverRegistered` also marks that the initial
 * load is done. Outgoing text goes through the Smack chat when the connection has a user;
 * otherwise it is queued, and a timer posts ticks to a handler until a reconnect broadcast, or a
 * return for request code 1, resends the queue. A points request (code 3) supplies the value
 * handed to the recharge screen.
 */
package com.telrono.jiuzhenzhinan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.RKAskBar;
import com.telrono.jiuzhenzhinan.controls.XXListView;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.ChatAdapter;
import unnamed.ChatHandler;
import unnamed.ChatMessage;
import unnamed.ChatStore;
import unnamed.DoctorInfo;
import com.alrinor.library.net.LoadState;
import unnamed.UserSession;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		RKModelessLoadLayout.OnReloadListener,
		BaseActivity.ResultCallback,
		RKAskBar.OnAskListener,
		XXListView.XListViewListener {
	private String userName;
	private String nickName;
	private String serviceName;
	private String doctorName;
	private RKModelessLoadLayout loadLayout;
	private XXListView chatList;
	private RKAskBar askBar;
	private ChatAdapter chatAdapter;
	/**
	 * Messages that could not be sent. `resentMessages` collects those of them sent later, and
	 * both lists are cleared once every queued message has been resent.
	 */
	private ArrayList unsentMessages;
	private ArrayList resentMessages;
	/**
	 * Stays -1 until `handlePoints` parses a value, and goes back to -1 when parsing fails; it is
	 * passed as a string to `WDJFActivity`.
	 */
	private int points = -1;
	private XMPPConnection connection;
	private ChatManager chatManager;
	/**
	 * History paging: `pageIndex` starts at 1 and grows by one on each pull-refresh. `totalCount`
	 * from the last reply is sent back as "count" and decides whether more pages exist.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int totalCount = 0;
	/**
	 * Set only after the first history page arrives. It decides whether history replaces the list
	 * or is prepended, and it is passed to every `loadLayout.setState` call.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Guards against starting a second history request while one page is still loading.
	 */
	private boolean loadingMore = false;
	/**
	 * Chooses what the popup's OK button does: ask again with goon "1" when true, open the
	 * recharge screen when false.
	 */
	private boolean canConsult = false;
	private ImageButton backButton;
	private TextView titleView, subtitleView;
	private String contactName;
	private DoctorInfo doctorInfo;
	private ChatStore chatStore;
	private String doctorTitle, doctorHospital;
	private String userAvatar;
	private MessageReceiver messageReceiver = null;
	private IntentFilter receiverFilter;
	private Chat chat;

	// Ticks every 2 seconds while there are messages waiting to be resent
	private Timer tickTimer;
	/**
	 * Keeps `queueMessage` from starting a second timer. `tickCount` counts ticks since the last
	 * reset, so a nonzero value means the retry timer has run.
	 */
	private boolean timerStarted = false;
	private int tickCount = 0;
	private Handler handler2 = new ChatHandler(this);

	private View popupView;
	private PopupWindow popupWindow;
	private TextView popupText;
	private Button popupQuitButton;
	private Button popupOkButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat);
		// Restoring the name from saved state keeps a recreated activity on the same conversation.
		if (savedInstanceState != null)
			doctorName = savedInstanceState.getString("doctor_name");
		else
			doctorName = getIntent().getStringExtra("doctor_name");
		// `initData` must run first because `initViews` reads `contactName`, `doctorTitle`,
		// `userAvatar` and `doctorHospital`, which `initData` sets.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		XApplication.getInstance().putNotifyFlag(doctorName, false);
		// goon "0" only checks the consultation status. This runs on every resume, so the status
		// is re-checked each time the screen returns.
		requestConsult("0");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {
			if (tickTimer != null)
				tickTimer.cancel();
			// `unregisterReceiver` throws `IllegalArgumentException` when the receiver was never
			// registered, which happens if no history page arrived. The catch lets `onDestroy`
			// carry on.
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		XApplication.getInstance().putNotifyFlag(doctorName, true);
		super.onDestroy();
	}

	private void initData() {
		// Routes the results of `requestWithCode` to `onResult`.
		callback = this;
		unsentMessages = new ArrayList();
		resentMessages = new ArrayList();
		XApplication.getInstance().cancelNotification(doctorName);
		chatStore = new ChatStore(this);
		chatStore.markRead(doctorName);
		doctorInfo = chatStore.getDoctorInfo(doctorName);
		// With no stored doctor info, the raw doctor name is used as the title and the hospital is
		// left empty.
		if (doctorInfo == null) {
			doctorTitle = "未知";
			doctorHospital = "";
			contactName = doctorName;
		} else {
			contactName = doctorInfo.getName();
			doctorTitle = doctorInfo.getTitle();
			doctorHospital = doctorInfo.getHospital();
		}
		userAvatar = UserSession.getInstance(this).getAvatarUrl();
		userName = UserSession.getInstance(this).getUserName();
		nickName = UserSession.getInstance(this).getNickName();
		connection = XApplication.getInstance().getXmppConnection();
		serviceName = connection.getServiceName();
		chatManager = connection.getChatManager();
		// The peer JID is `doctorName@serviceName`; for example, doctor "d1" on service "host"
		// gives "d1@host". No listener is attached here, and incoming messages are handled in
		// `MessageReceiver`.
		chat = chatManager.createChat(doctorName + "@" + serviceName, null);

		messageReceiver = new MessageReceiver();
		receiverFilter = new IntentFilter();
		// These actions only arrive after `handleHistory` registers the receiver.
		receiverFilter.addAction("send_msg");
		receiverFilter.addAction("reconnect_success");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("doctor_name", doctorName);
	}

	private void initViews() {
		initPopup();
		backButton = (ImageButton) findViewById(R.id.nav_btn_left);
		titleView = (TextView) findViewById(R.id.nav_tv_title);
		titleView.setText(contactName);
		subtitleView = (TextView) findViewById(R.id.nav_tv_title2);
		subtitleView.setText(doctorTitle);
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		chatList = (XXListView) findViewById(R.id.chat_xlistview);
		chatList.setXListViewListener(this);
		// Pull-refresh stays off until `handleHistory` sees more history than has been loaded.
		chatList.setPullRefreshEnable(false);
		chatList.setPullLoadEnable(false);
		askBar = (RKAskBar) findViewById(R.id.chat_rkaskbar);
		askBar.setRKAskListener(this);
		chatAdapter = new ChatAdapter(this, userAvatar, doctorHospital);
		chatList.setAdapter(chatAdapter);
		backButton.setOnClickListener(this);
		// Points are fetched early so the recharge popup can pass them on.
		requestPoints();
	}

	private void initPopup() {
		popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_zixunpop, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup neither takes focus nor closes on outside touches, so only its two buttons
		// dismiss it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();

		popupText = (TextView) popupView.findViewById(R.id.zx_poptext);
		popupQuitButton = (Button) popupView.findViewById(R.id.zx_quit);
		popupOkButton = (Button) popupView.findViewById(R.id.zx_ok);

		popupQuitButton.setOnClickListener(this);
		popupOkButton.setOnClickListener(this);

	}

	private void requestConsult(String goon) {
		System.out.println("goon=" + goon);
		loadLayout.setState(LoadState.LOADING, null, receiverRegistered);
		Map params = new HashMap();
		params.put("type", "zixun");
		params.put("name", userName);
		params.put("doctor", doctorName);
		params.put("goon", goon);
		// Code 1 is dispatched to `handleConsultStatus` by `onResult`.
		requestWithCode("appuserv4.axd", params, 1);
	}

	private void requestPoints() {
		Map params = new HashMap();
		params.put("type", "point");
		params.put("name", userName);
		requestWithCode("appuserv4.axd", params, 3);
	}

	private void requestHistory() {
		Map params = new HashMap();
		params.put("name", userName);
		params.put("doctor", doctorName);
		params.put("type", "history");
		// Sends the current page number, page size and last known total. `onRefresh` raises
		// `pageIndex` before calling this, so the next older page is asked for.
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("count", String.valueOf(totalCount));
		requestWithCode("appuserv4.axd", params, 2);
	}

	@Override
	public void onResult(ApiResponse r) {
		String data = r.getData();
		// Dispatches on the request code used in `requestWithCode`. For codes 1 and 3, empty data
		// is dropped silently. For code 2, the load state is updated first, and empty data also
		// ends the refresh and clears `loadingMore`.
		switch (r.getCode()) {
		case 1:
			if (data == null || "".equals(data))
				return;
			else {
				handleConsultStatus(data);
			}
			break;
		case 2:
			loadLayout.setState(r.getState(), r.getMessage(), receiverRegistered);
			if (data == null || "".equals(data)) {
				loadingMore = false;
				chatList.stopRefresh();
				return;
			} else
				handleHistory(data);
			break;
		case 3:
			if (data == null || "".equals(data))
				return;
			else
				handlePoints(data);
			break;
		}
	}

	// Status -1: not enough coins; 0 or -2: consultation over or not started
	private void handleConsultStatus(String data) {
		// History is requested only until the first page has arrived, so later status checks on
		// resume or continue do not reload it.
		if (!receiverRegistered)
			requestHistory();
		try {
			int status;
			JSONObject json = new JSONObject(data);
			status = json.getInt("status");
			StringBuilder prompt = new StringBuilder();
			prompt.append("Hello,");
			prompt.append(nickName);
			// Status -1 hides the ask bar and makes OK open the recharge screen. Status 0 or -2
			// hides the ask bar and makes OK request again with goon "1". Any other status shows
			// the ask bar.
			if (status == -1) {
				askBar.setVisibility(View.GONE);
				canConsult = false;
				popupOkButton.setText("充值");
				prompt.append("你的健康币不足完成本次支付哦!请先充值!");
				popupText.setText(prompt.toString());
				// The popup is anchored at the bottom of the view with id parent.
				popupWindow.showAtLocation((View) findViewById(R.id.parent),
						Gravity.BOTTOM, 0, 0);
			} else if (status == 0 || status == -2) {
				askBar.setVisibility(View.GONE);
				canConsult = true;
				popupOkButton.setText("确定");
				prompt.append("!本次咨询已经到时,您是否要继续咨询" + doctorName + doctorTitle + "?");
				popupText.setText(prompt.toString());
				popupWindow.showAtLocation((View) findViewById(R.id.parent),
						Gravity.BOTTOM, 0, 0);
			} else {
				askBar.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			// Malformed status JSON switches the load layout to its failure state.
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力",
					receiverRegistered);
			e.printStackTrace();
		}
	}

	private void handleHistory(String data) {
		loadingMore = false;
		ArrayList messages = new ArrayList();
		try {
			JSONObject result = new JSONObject(data);
			totalCount = result.getInt("totalcount");
			// Example: with a total of 25 and page size 10, page 2 gives 25 > 20, so pull-refresh
			// stays on; page 3 gives 25 > 30, which is false, so it turns off.
			if (totalCount > pageSize * pageIndex)
				chatList.setPullRefreshEnable(true);
			else
				chatList.setPullRefreshEnable(false);
			JSONArray datas = result.getJSONArray("datas");
			for (int i = 0; i < datas.length(); i++) {
				ChatMessage message = new ChatMessage();
				JSONObject msg = datas.getJSONObject(i);
				String content = msg.getString("content");
				// Type "from" marks a message from the doctor; any other type is treated as the
				// user's. Every history message is marked as sent.
				if (msg.getString("type").trim().equals("from"))
					message.setIncoming(true);
				else
					message.setIncoming(false);
				message.setContent(content);
				message.setSent(true);
				messages.add(message);
			}
			// The first page registers the receiver, fills the list and scrolls to the newest
			// message. Later pages are older, so they are prepended and the selection moves to
			// index `pageSize - 1`, the last row of a full prepended page.
			if (!receiverRegistered) {
				registerReceiver(messageReceiver, receiverFilter);
				receiverRegistered = true;
				chatAdapter.setMessages(messages);
				chatList.setSelection(chatAdapter.getCount() - 1);
				return;
			} else {
				chatList.stopRefresh();
				chatAdapter.prependMessages(messages);
				chatList.setSelection(pageSize - 1);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e=" + e);
			chatList.stopRefresh();
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力",
					receiverRegistered);
		}

	}

	private void handlePoints(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONArray jsonArray = json.getJSONArray("datas");
			// Only the first element of "datas" is read. An empty array throws `JSONException`,
			// which sets points to -1.
			JSONObject jObject = jsonArray.getJSONObject(0);
			points = jObject.getInt("point");
		} catch (JSONException e) {
			points = -1;
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_left:
			finish();
			break;
		case R.id.zx_quit:
			popupWindow.dismiss();
			break;
		case R.id.zx_ok:
			popupWindow.dismiss();
			if (canConsult) {
				requestConsult("1");
			} else {
				Intent intent = new Intent();
				// Sends "-1" when points were never loaded.
				intent.putExtra("point", String.valueOf(points));
				intent.setClass(this, WDJFActivity.class);
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// After request code 1 returns, a connection with no user closes the chat; otherwise
			// queued messages are resent.
			if (connection.getUser() == null) {
				finish();
				break;
			}
			resendQueued();
			break;
		}
	}

	@Override
	public void onReload() {
		requestPoints();
		requestConsult("0");
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// `pageIndex` is incremented before the request, and `loadingMore` blocks further
		// increments until `handleHistory` or an empty reply clears it.
		if (!loadingMore) {
			loadingMore = true;
			pageIndex++;
			requestHistory();
		}
	}

	@Override
	public void onAsk(String content) {
		askBar.clearInput();
		ChatMessage msg = new ChatMessage();
		msg.setContent(content);
		msg.setIncoming(false);
		sendMessage(msg);
	}

	private void sendMessage(ChatMessage chatMessage) {
		try {
			String user = connection.getUser();
			// The message is marked unsent before the attempt, so it is still unsent if it reaches
			// `queueMessage` through either failure path.
			chatMessage.setSent(false);
			// `getUser` returns null while the connection is not authenticated, so the message is
			// queued without trying to send it.
			if (user == null)
				queueMessage(chatMessage);
			else {
				chat.sendMessage(chatMessage.getContent());
				chatMessage.setSent(true);
				// A retried message is already shown, so the list is only refreshed; a new message
				// is appended.
				if (!unsentMessages.contains(chatMessage))
					chatAdapter.addMessage(chatMessage);
				else
					chatAdapter.notifyDataSetChanged();
				chatList.setSelection(chatAdapter.getCount() - 1);
				// Example: with 3 queued messages, the third successful resend makes both sizes 3,
				// and both lists are cleared.
				if (unsentMessages.contains(chatMessage)) {
					resentMessages.add(chatMessage);
					if (resentMessages.size() == unsentMessages.size()) {
						resentMessages.clear();
						unsentMessages.clear();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("e=" + e.toString());
			e.printStackTrace();
			queueMessage(chatMessage);
		}
	}

	private void resendQueued() {
		// Messages already resent are skipped. If a send clears both lists, `size()` drops to 0
		// and the loop ends.
		for (int i = 0; i < unsentMessages.size(); i++) {
			ChatMessage message = (ChatMessage) unsentMessages.get(i);
			if (!resentMessages.contains(message))
				sendMessage(message);
		}
	}

	// Keeps a message that could not be sent and starts the retry timer
	private void queueMessage(ChatMessage chatMessage) {
		// Only one timer runs: its first tick comes after 1 s, then one every 2 s.
		if (!timerStarted) {
			timerStarted = true;
			tickTimer = new Timer();
			tickTimer.schedule(new TickTask(), 1000L, 2000L);
		}
		// A message that fails again is not added or shown a second time.
		if (!unsentMessages.contains(chatMessage)) {
			unsentMessages.add(chatMessage);
			chatAdapter.addMessage(chatMessage);
			chatList.setSelection(chatAdapter.getCount() - 1);
		}
	}

	/**
	 * Each tick bumps `tickCount` on the timer thread and posts it to `handler2` as the message's
	 * `what` value.
	 */
	class TickTask extends TimerTask {

		@Override
		public void run() {
			Message msg = handler2.obtainMessage();
			tickCount++;
			msg.what = tickCount;
			handler2.sendMessage(msg);
		}

	}

	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("send_msg".equals(action)) {
				String from = intent.getStringExtra("from");
				// Compares the part of the sender JID before "@" with the doctor name; for
				// example, "d1@host/res" gives "d1". Only this doctor's messages are shown, and
				// they are marked read at once because the chat is open.
				if (from.substring(0, from.indexOf("@")).equals(doctorName)) {
					String body = intent.getStringExtra("body");
					ChatMessage chatMessage = new ChatMessage();
					chatMessage.setContent(body);
					chatMessage.setIncoming(true);
					chatMessage.setSent(true);
					chatAdapter.addMessage(chatMessage);
					chatList.setSelection(chatAdapter.getCount() - 1);
					chatStore.markRead(doctorName);
				}
			}
			// A reconnect is acted on only if the timer has ticked. The timer is stopped and reset
			// so the next failure starts a fresh one, and then the queue is resent.
			if ("reconnect_success".equals(action)
					&& tickCount != 0) {
				if (timerStarted) {
					tickTimer.cancel();
					tickCount = 0;
					timerStarted = false;
				}
				resendQueued();
			}
		}

	}

}
