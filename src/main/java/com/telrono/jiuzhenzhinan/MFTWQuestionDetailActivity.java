/*
 * Shows one consultation question with its paged list of replies, and lets the user reply by text
 * with an optional photo, reply by voice, or rate an answer. Reply pages and submissions go
 * through requestWithCode or requestWithHeaders, and every result comes back to onResult; the
 * request code sent (1 load, 2 submit, 3 rate) picks how the data is handled. A text or voice
 * submission made while logged out is remembered in pendingAction and sent from onResume once
 * login returns. Photos pass through camera or gallery, then an optional crop screen, and end up
 * Base64-encoded in photoKey until a submit sends them.
 */
package com.telrono.jiuzhenzhinan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.RKAskBar2;
import com.telrono.jiuzhenzhinan.controls.RateBar;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnswerAdapter;
import unnamed.AnswerItem;
import unnamed.ApiResponse;
import unnamed.AudioPlayer;
import unnamed.Base64Util;
import unnamed.BitmapUtil;
import unnamed.FileUtil;
import unnamed.ImageLoader;
import com.alrinor.library.net.LoadState;
import unnamed.LoadingDialog;
import unnamed.LoginLauncher;
import unnamed.QuestionItem;
import unnamed.RecordTimerTask;
import unnamed.SoundPlayer;
import unnamed.TimerHandler;
import unnamed.ToastUtil;
import unnamed.UiHandler;
import unnamed.UserSession;
import unnamed.VoiceRecorder;
import com.telrono.healthyhelper.module.freeask.widgtets.VolumeDialog;

/**
 * 获取网络问题详细内容
 * 以列表的形式展示问题+回复内容
 * 结构：NavBar + 问题简介(包含问题图片和简单描述) + 回复列表 + 消息输入栏
 */
public class MFTWQuestionDetailActivity extends BaseNavActivity implements OnClickListener,
		RKModelessLoadLayout.OnRetryListener, BaseActivity.ResultCallback, RKAskBar2.RKAskListener,
		RateBar.OnRateListener, XXListView.XListViewListener, AnswerAdapter.AdapterListener,
		AudioPlayer.AudioPlayerListener, SoundPlayer.SoundPlayerListener, VoiceRecorder.VoiceListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell camera,
	 * crop screen and gallery results apart.
	 */
	private static final int REQ_CARMERA = 10;
	private static final int REQ_IMGACT = 11;
	private static final int REQ_LOCALIMG = 12;
	private RKModelessLoadLayout loadLayout;
	private XXListView listView;
	private RKAskBar2 askBar;
	private PopupWindow photoPopup, ratePopup;
	private View photoPopupView, ratePopupView;
	private Button deletePhotoButton, takePhotoButton, selectPhotoButton, quitPhotoButton;
	private QuestionItem question;
	private AnswerAdapter adapter;
	/**
	 * Shared "submitting" dialog: submits and rating show it, and onResult hides it on every
	 * non-load result.
	 */
	private LoadingDialog progressDialog;
	// 1为提交文本回复 2为语音，
	private int pendingAction = 0;
	// 回复页数
	private int pageIndex = 1;
	// 回复总页数
	private int pageCount = 1;
	// 用来标识是否已经读取过一次数据
	private boolean initialLoaded = false;
	/**
	 * Plays the question's own audio; only set up on first tap of the question's source view in
	 * voice mode.
	 */
	private AudioPlayer audioPlayer;
	private SoundPlayer soundPlayer;
	/**
	 * Created lazily on the first record event and set back to null when a recording is too short,
	 * so the next record event fetches a fresh instance.
	 */
	private VoiceRecorder speechRecognizer;
	/**
	 * photoKey is null while no photo is attached; submitTextAnswer checks it to decide whether to
	 * send the photo header. voiceKey and voiceText hold the last accepted recording for
	 * submitVoiceAnswer.
	 */
	private String userName = "", voiceText = "", voiceKey = "", questionContent = "", photoName = "", photoKey = null;
	private VolumeDialog voiceDialog;
	private RateBar rateBar;
	private ImageButton ratedButton;
	/**
	 * voiceMode is true only for question type 3, so the source view plays audio instead of
	 * opening the big image; recording is true while the question audio plays under recordTimer.
	 */
	private boolean voiceMode = false, recording = false;
	/**
	 * Ticks every 500 ms while question audio plays; stopRecording cancels it and nulls it.
	 */
	private Timer recordTimer;
	private long recordStartTime = 0, recordEndTime = 0;
	private Handler uiHandler = new UiHandler(this);
	private TextView titleView2, subtitleView, descriptionView;
	private ImageView sourceImageView;
	// 定时器计数
	private int timerTick = 0;
	private Handler timerHandler = new TimerHandler(this);

	/**
	 * Gives other classes that hold the activity access to its private volume dialog.
	 */
	public static VolumeDialog getVoiceDialog(MFTWQuestionDetailActivity activity) {
		return activity.voiceDialog;
	}

	/**
	 * Gives other classes that hold the activity access to its private timer handler.
	 */
	public static Handler getTimerHandler(MFTWQuestionDetailActivity activity) {
		return activity.timerHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ---> HTTP Callback
		callback = this;
		if (savedInstanceState != null) {
			// After a process restart the question comes from the saved state.
			question = (QuestionItem) savedInstanceState.getSerializable("question");
		}
		// Starts the first reply page request; pageIndex is still 1 here, so its result replaces
		// the list.
		loadAnswers();
		initPhotoPopup();
		initRatePopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession session = UserSession.getInstance(this);
		if (session.isLoggedIn()) {
			userName = session.getUserName();
			// Replays the submit the user tried before being sent to login: 1 is text, 2 is voice.
			// It is reset to 0 afterwards so the same submit is not sent again on a later resume.
			switch (pendingAction) {
			case 1:
				submitTextAnswer();
				break;
			case 2:
				submitVoiceAnswer();
				break;
			}
			pendingAction = 0;
		} else {
			// A logged-out user sends an empty name in later requests.
			userName = "";
		}
	}

	private void initPhotoPopup() {
		photoPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_photo, null);
		// 创建PopupWindow实例
		photoPopup = new PopupWindow(photoPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 点击空白区域关闭窗口
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setFocusable(true);
		photoPopup.setOutsideTouchable(true);
		photoPopup.update();

		deletePhotoButton = (Button) photoPopupView.findViewById(R.id.delete_photo_btn);
		takePhotoButton = (Button) photoPopupView.findViewById(R.id.take_photo_btn);
		selectPhotoButton = (Button) photoPopupView.findViewById(R.id.select_photo_btn);
		quitPhotoButton = (Button) photoPopupView.findViewById(R.id.quit_photo_btn);

		deletePhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		selectPhotoButton.setOnClickListener(this);
		quitPhotoButton.setOnClickListener(this);
	}

	private void initRatePopup() {
		// 获取评分布局的视图
		ratePopupView = LayoutInflater.from(this).inflate(R.layout.layout_rate_root, null);
		// 创建PopupWindow实例
		ratePopup = new PopupWindow(ratePopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ratePopup.setBackgroundDrawable(new BitmapDrawable());
		ratePopup.setFocusable(true);
		ratePopup.setOutsideTouchable(true);
		ratePopup.update();

		rateBar = (RateBar) ratePopupView.findViewById(R.id.rate);
		rateBar.setOnRateListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_mftw_question_detail;
	}

	@Override
	protected void initViews() {
		// The question passed in by the caller; initData and every request read its id and
		// content.
		question = (QuestionItem) getIntent().getSerializableExtra("question");

		adapter = new AnswerAdapter(this);
		adapter.setListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("question", question);
	}

	@Override
	protected void setTitleStyle(TextView titleView) {
		// Keeps the nav title view so initData can later fill it with the question or the
		// answerer.
		titleView2 = titleView;
	}

	@Override
	protected void initData() {
		subtitleView = (TextView) findViewById(R.id.nav_tv_title2);

		descriptionView = (TextView) findViewById(R.id.question_description);
		sourceImageView = (ImageView) findViewById(R.id.question_sourdBtn);
		sourceImageView.setOnClickListener(this);

		// Type 1 and unknown types show the text inline; type 2 shows a 50x50 thumbnail that opens
		// the big image; type 3 shows the source view as an audio play button.
		int questionType = question.getQuestionType();
		SpannableString spannableString = null;
		switch (questionType) {
		case 1:
			spannableString = new SpannableString("病情描述：" + question.getContent());
			sourceImageView.setVisibility(View.GONE);
			break;
		case 2:
			spannableString = new SpannableString("病情描述：");
			sourceImageView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sourceImageView.getLayoutParams();
			params.width = 50;
			params.height = 50;
			sourceImageView.setLayoutParams(params);
			ImageLoader.display(question.getContent(), sourceImageView, 3);
			voiceMode = false;
			break;
		case 3:
			spannableString = new SpannableString("病情描述：");
			sourceImageView.setVisibility(View.VISIBLE);
			voiceMode = true;
			break;
		default:
			spannableString = new SpannableString("病情描述：" + question.getContent());
			sourceImageView.setVisibility(View.GONE);
			break;
		}

		// Requires the question to carry at least one answer; an empty list throws here.
		AnswerItem answerItem = question.getAnswers().get(0);

		// This placeholder is what parseAnswers stores for a blank reply, so a match means nobody
		// has answered yet. The header then shows the question itself and the asker's name and
		// age, otherwise the first answerer's name and title.
		if (answerItem.getContent().equals("暂无回复")) {
			titleView2.setText(question.getContent());
			String androidStr = question.getUserName() + "  " + question.getAge() + "岁";
			subtitleView.setText(androidStr);
		} else {
			titleView2.setText(answerItem.getUserName());
			subtitleView.setText(answerItem.getTitle());
		}
		int answerStatus = answerItem.getAnswerStatus();
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 设置字体为绿色
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4DB613")), 0, 5,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), 5, spannableString.length(),
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		descriptionView.setText(spannableString);

		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);

		listView = (XXListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);

		askBar = (RKAskBar2) findViewById(R.id.rkaskbar);
		askBar.setRKAskListener(this);
		askBar.setHintText("");

		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage("正在提交");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIconResource(R.drawable.progress_1);

		voiceDialog = new VolumeDialog(this);

		// The reply bar stays visible only when the first answer's status is 1.
		if (answerStatus != 1) {
			askBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载回复
	 */
	private void loadAnswers() {
		// initialLoaded tells the load layout whether a list is already on screen, which appears
		// to decide how the loading state is shown.
		loadLayout.setState(LoadState.LOADING, null, initialLoaded);
		Map<String, String> params = new HashMap<String, String>();
		UserSession session = UserSession.getInstance(MFTWQuestionDetailActivity.this);
		if (session.isLoggedIn()) {
			userName = session.getUserName();
		}

		params.put("id", String.valueOf(question.getId()));
		// 传递回复的页数
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(5));
		params.put("type", "askinfo");
		params.put("name", userName);

		// Code 1 sends the result down onResult's list-loading branch.
		requestWithCode("AppAskV3.axd", params, 1);
	}

	/**
	 * 响应http请求结果
	 */
	@Override
	public void onResult(ApiResponse response) {
		String data = response.getData();
		// Code 1 is the reply list. Other codes are submit (2) or rating (3) results, and those
		// re-enable the commit button when they fail.
		if (response.getCode() == 1) {
			// 更新listview
			listView.stopLoading();
			// 更新loadlayout
			loadLayout.setState(response.getState(), response.getMessage(), initialLoaded);
			// An empty body leaves the list as it is; the load layout has already been given the
			// response state.
			if (data == null || "".equals(data)) {
				return;
			}
			// 解析结果
			parseAnswers(data);
		} else {
			// 隐藏提示框
			progressDialog.hide();
			if (data == null || "".equals(data)) {
				ToastUtil.show(MFTWQuestionDetailActivity.this, "提交失败");
				askBar.setCommitEnable();
				return;
			}
			// 解析结果
			if (response.getCode() == 3) {
				handleVoiceAnswerResult(data);
			} else {
				handleTextAnswerResult(data);
			}
		}
	}

	private void parseAnswers(String data) {
		List<AnswerItem> items = new ArrayList<AnswerItem>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			int totalCount = jsonObject.getInt("totalcount");
			// 设置列表能否加载
			pageCount = totalCount % 5 == 0 ? totalCount / 5 : totalCount / 5 + 1;
			if (pageIndex < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONArray array = jsonObject.getJSONArray("datas");

			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					AnswerItem item = new AnswerItem();
					JSONObject object = array.getJSONObject(i);

					String str = object.getString("username");
					if (str == null || "".equals(str)) {
						// A blank user name is shown as a system notice.
						str = "系统提示";
					}
					item.setUserName(str);
					item.setImageUrl(object.getString("imgurl"));
					item.setUserTitle(object.getString("title"));
					str = object.getString("askcontent");
					if (str == null || "".equals(str)) {
						// A blank reply gets the placeholder text that initData compares against.
						str = "暂无回复";
					}
					item.setContent(str);
					item.setDiseaseImage(object.getString("diseaseimg"));
					item.setAnswerType(object.getInt("answertype"));
					item.setGradeState(object.getInt("gradestate"));
					item.setCreateDate(object.getString("createdate"));
					item.setNowDate(object.getString("nowdate"));
					item.setAnswerBig(object.getString("answerbig"));
					item.setDoctor(object.getInt("isdoctor"));
					items.add(item);
				}

				// Page 1 replaces the list and scrolls to the newest last row; later pages are
				// appended.
				if (pageIndex == 1) {
					adapter.setItems(items);
					initialLoaded = true;
					listView.setSelection(adapter.getCount() - 1);
				} else {
					adapter.addItems(items);
				}
			} else {
				// Only an empty datas array reaches here, so the list keeps whatever it showed
				// before.
				loadLayout.setState(LoadState.NODATA, "暂无回复", initialLoaded);
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", initialLoaded);
		}
	}

	private void handleTextAnswerResult(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int status = jsonObject.getInt("status");
			// On success the bar and photo are cleared and the list reloads from page 1, so the
			// new reply appears.
			if (status == 1) {
				ToastUtil.show(MFTWQuestionDetailActivity.this, "提交成功");
				askBar.clear();
				photoKey = null;
				pageIndex = 1;
				initialLoaded = false;
				loadAnswers();
			} else {
				ToastUtil.show(MFTWQuestionDetailActivity.this, "提交失败");
				askBar.setCommitEnable();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e=" + e.toString());
			ToastUtil.show(MFTWQuestionDetailActivity.this, "提交失败");
			askBar.setCommitEnable();
		}
	}

	private void handleVoiceAnswerResult(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				ToastUtil.show(MFTWQuestionDetailActivity.this, "提交成功");
				askBar.clear();
				// ratedButton is set only by onShowRatePopup, so it can still be null here.
				if (ratedButton != null) {
					ratedButton.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.show(MFTWQuestionDetailActivity.this, "提交失败");
				askBar.setCommitEnable();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(MFTWQuestionDetailActivity.this, "提交失败");
			askBar.setCommitEnable();
		}
	}

	@Override
	public void onRetry() {

	}

	/**
	 * 未登录时打开登陆界面,否则提交回复
	 */
	@Override
	public void onSubmit(String content) {
		UserSession session = UserSession.getInstance(MFTWQuestionDetailActivity.this);
		// Stored before the login check so submitTextAnswer can still send it when onResume
		// replays the submit.
		questionContent = content;
		if (!session.isLoggedIn()) {
			pendingAction = 1;
			// 打开登录界面
			LoginLauncher.launch(MFTWQuestionDetailActivity.this, "提交问题", 0);
		} else {
			submitTextAnswer();
		}
	}

	@Override
	public void onRecordStateChanged(boolean startRecording) {
		// Stops any question audio playing before the microphone is used.
		if (recording) {
			audioPlayer.stop();
			stopRecording();
			recording = false;
		}
		adapter.stopPlayback();

		if (speechRecognizer == null) {
			speechRecognizer = VoiceRecorder.getInstance(MFTWQuestionDetailActivity.this);
			speechRecognizer.setListener(this);
		}
		if (startRecording) {
			voiceDialog.show();
			recordStartTime = System.currentTimeMillis();
			speechRecognizer.start();
		} else {
			voiceDialog.cancel();
			voiceKey = speechRecognizer.stop();
			recordEndTime = System.currentTimeMillis();
			// A recording counts only if it is held for more than one second and the recorder
			// returned a key. For example, a 800 ms press falls to the "too short" toast and drops
			// the recorder.
			if (recordEndTime - recordStartTime > 1000 && voiceKey != null) {
				UserSession session = UserSession.getInstance(MFTWQuestionDetailActivity.this);
				voiceText = speechRecognizer.getText();
				if (!session.isLoggedIn()) {
					pendingAction = 2;
					// 打开登录界面
					LoginLauncher.launch(MFTWQuestionDetailActivity.this, "提交问题", 0);
				} else {
					submitVoiceAnswer();
				}
			} else {
				speechRecognizer = null;
				// Toast.makeText expects LENGTH_SHORT or LENGTH_LONG; this passes 3000 directly.
				Toast.makeText(MFTWQuestionDetailActivity.this, "语音时间过短", 3000).show();
			}
		}
	}

	@Override
	public void onAddPhotoClick() {
		// 展示photoPopup
		if (photoPopup.isShowing()) {
			photoPopup.dismiss();
		} else {
			// Adding a photo hides the delete option; onEditPhotoClick shows it because a photo is
			// already attached.
			deletePhotoButton.setVisibility(View.GONE);
			photoPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onEditPhotoClick() {
		if (photoPopup.isShowing()) {
			photoPopup.dismiss();
		} else {
			deletePhotoButton.setVisibility(View.VISIBLE);
			photoPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void sendUiMessage(int what) {
		// Forwards a message code to uiHandler so it is handled on the UI thread's handler.
		Message msg = new Message();
		msg.what = what;
		uiHandler.sendMessage(msg);
	}

	/*
	 * XXListView点击刷新监听
	 */
	@Override
	public void onRefresh() {
		// A refresh restarts at the first page so the result replaces the adapter's items.
		pageIndex = 1;
		loadAnswers();
		initialLoaded = false;
	}

	/*
	 * XXListView点击加载新数据监听
	 */
	@Override
	public void onLoadMore() {
		// pageIndex moves ahead even past pageCount, but a request is sent only while it is still
		// within the page count.
		pageIndex++;
		if (pageIndex <= pageCount) {
			loadAnswers();
		}
	}

	/**
	 * 相机，调自己写的那个页面来剪裁
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Bitmap bitmap = null, bitmap2;
		byte[] b = null;
		switch (requestCode) {
		case REQ_CARMERA:
			// 拿到返回的图片
			// 重要的是要拿到你的这张图片:使用data保存
			if (intent != null) {
				try {
					bitmap = (Bitmap) intent.getExtras().get("data");
					b = BitmapUtil.compress(bitmap, 5, 200);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			} else {
				try {
					File temFile = new File(Environment.getExternalStorageDirectory() + "/takePhoto.jpg");
					bitmap2 = BitmapUtil.decodeFile(temFile);
					// Rotates by the file's recorded orientation so the picture stands upright
					// before it is compressed.
					bitmap = BitmapUtil.rotate(bitmap2, BitmapUtil.readDegree(temFile.getPath()));
					b = BitmapUtil.compress(bitmap, 5, 200);
					// rotate can return the same bitmap; the source is recycled only when a new
					// one was made, so the bitmap still needed is not freed.
					if (bitmap2.hashCode() != bitmap.hashCode()) {
						if (!bitmap2.isRecycled()) {
							bitmap2.recycle();
						}
					}

					// The temporary camera file is removed once its bytes are in memory.
					temFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			// Only the compressed bytes are kept, so the bitmap is freed before the crop screen
			// opens.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// Hands the compressed bytes to the crop screen; its result comes back as REQ_IMGACT.
			Intent imgIntent = new Intent(this, ImgActivity.class);
			imgIntent.putExtra("img", b);
			startActivityForResult(imgIntent, REQ_IMGACT);
			break;
		case REQ_IMGACT:
			if (intent != null) {
				try {
					// The timestamp name is sent as the "hz" parameter with a photo submit.
					photoName = String.valueOf(System.currentTimeMillis()) + ".jpg";
					byte[] bs = intent.getByteArrayExtra("img");
					// Stored Base64 text is what submitTextAnswer sends in the "key" header.
					photoKey = Base64Util.encode(bs);
					askBar.setPhoto(bs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case REQ_LOCALIMG:
			if (intent != null) {
				try {
					Uri uri = intent.getData();
					ContentResolver cr = this.getContentResolver();
					// Looks up the file path of the picked image through the MediaStore DATA
					// column so it can be decoded and rotated from disk.
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); // 图片文件路径
					cursor.close();
					photoName = String.valueOf(System.currentTimeMillis()) + ".jpg";

					File track = new File(imgPath);
					int degree = BitmapUtil.readDegree(imgPath);
					bitmap = BitmapUtil.decodeFile(track);
					bitmap2 = BitmapUtil.rotate(bitmap, degree);
					b = BitmapUtil.compress(bitmap2, 5, 200);
					if (bitmap.hashCode() != bitmap2.hashCode()) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					if (!bitmap2.isRecycled()) {
						bitmap2.recycle();
					}
					photoKey = Base64Util.encode(b);
					askBar.setPhoto(b);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(this, "未知错误,请重试");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_sourdBtn:
			// Voice questions play their audio under a 500 ms ticking timer and keep the screen
			// awake. Image questions open the full-size image instead.
			if (voiceMode) {
				// Any reply playing in the list is stopped, and an older timer is cancelled before
				// a new one starts.
				adapter.stopPlayback();
				stopRecording();
				recordTimer = new Timer();
				recordTimer.schedule(new RecordTimerTask(this), 0, 500);
				recording = true;

				if (audioPlayer == null) {
					audioPlayer = AudioPlayer.getInstance();
				}
				audioPlayer.setListener(this);
				// -1 is passed as the index for the question's own audio, separate from list reply
				// rows.
				audioPlayer.play(-1, question.getContent());
				keepScreenOn();
			} else {

				Intent Mftw_imgIntent = new Intent(MFTWQuestionDetailActivity.this, ShowImgActivity.class);
				Mftw_imgIntent.putExtra("bigimgurl", question.getBigImageUrl());
				startActivity(Mftw_imgIntent);
			}

			break;
		case R.id.select_photo_btn:
			photoPopup.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQ_LOCALIMG);
			break;
		case R.id.delete_photo_btn:
			photoPopup.dismiss();
			photoKey = null;
			askBar.clearPhoto();
			break;
		case R.id.take_photo_btn:
			photoPopup.dismiss();
			Intent carmeraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 下面这句指定调用相机拍照后的照片存储的路径
			if (FileUtil.hasSdCard()) {
				carmeraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "takePhoto.jpg")));
			}
			startActivityForResult(carmeraIntent, REQ_CARMERA);
			break;
		case R.id.quit_photo_btn:
			photoPopup.dismiss();
			break;
		}
	}

	@Override
	public void onSoundStart(int index, String path) {
		// Reply audio from a list row plays through the shared SoundPlayer, and the screen is held
		// on until playback stops.
		soundPlayer = SoundPlayer.getInstance();
		soundPlayer.setListener(this);
		soundPlayer.play(path);
		keepScreenOn();
	}

	@Override
	public void onPlayStart(MediaPlayer mp) {
		// Playback start also cancels any question-audio timer running from an earlier play.
		stopRecording();
		// A null player on start or end is taken to mean the audio file could not be played.
		if (mp == null) {
			Toast.makeText(MFTWQuestionDetailActivity.this, "语音文件损坏", 1000).show();
		}
	}

	@Override
	public void onPlayEnd(MediaPlayer mp) {
		adapter.stopPlayback();
		stopRecording();
		if (mp == null) {
			Toast.makeText(MFTWQuestionDetailActivity.this, "语音文件损坏", 1000).show();
		}
	}

	@Override
	public void onRecordError(int what) {
		stopRecording();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same teardown as onPause: the question audio is stopped only if it was started, then any
		// reply playback stops.
		if (recording) {
			audioPlayer.stop();
			stopRecording();
			recording = false;
		}
		adapter.stopPlayback();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping audio when the activity leaves the foreground keeps playback from running in
		// the background.
		if (recording) {
			audioPlayer.stop();
			stopRecording();
			recording = false;
		}
		adapter.stopPlayback();
	}

	private void stopRecording() {
		// The screen-on flag is always released, even when no timer is running.
		allowScreenOff();
		if (recordTimer != null) {
			// Message code 2 goes to the timer handler before the timer is cancelled, so the
			// handler can react to playback ending.
			Message msg = new Message();
			msg.what = 2;
			timerHandler.sendMessage(msg);
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	@Override
	public void onRate(int value) {
		ratePopup.dismiss();
		String id = String.valueOf(question.getId());
		UserSession session = UserSession.getInstance(MFTWQuestionDetailActivity.this);
		// A logged-out rating only opens login; pendingAction is not set, so the rating value is
		// not resent afterwards.
		if (!session.isLoggedIn()) {
			LoginLauncher.launch(MFTWQuestionDetailActivity.this, "提交问题", 0);
		} else {
			progressDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			params.put("name", session.getUserName());
			params.put("grade", String.valueOf(value));
			params.put("type", "answergrade");
			// Code 3 sends the result to handleVoiceAnswerResult in onResult.
			requestWithCode("AppAskV3.axd", params, 3);
		}
	}

	@Override
	public void onShowRatePopup(ImageButton ratebutton) {
		// Kept so that a successful rating can hide this button.
		ratedButton = ratebutton;
		// Resets the stars each time, so an earlier selection is not shown again.
		rateBar.setDefault();
		// 展示ratePopup
		if (!ratePopup.isShowing()) {
			ratePopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
		}
	}

	private void submitTextAnswer() {
		// 进度条提示
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", userName);
		params.put("content", questionContent);
		params.put("type", "addanswer");
		params.put("asktp", "1");
		params.put("id", String.valueOf(question.getId()));

		// A photo attachment adds its file name and cd=1 to the parameters and carries the image
		// in a "key" header. Without one, only the text goes through requestWithCode.
		if (photoKey != null) {
			params.put("hz", photoName);
			params.put("cd", "1");
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("key", photoKey);
			requestWithHeaders("AppAskV3.axd", params, headers, 2);
		} else {
			requestWithCode("AppAskV3.axd", params, 2);
		}
	}

	private void submitVoiceAnswer() {
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", userName);
		params.put("id", String.valueOf(question.getId()));
		params.put("type", "addanswer");
		// The recognised text travels in "hz", and the recording's key in the header; asktp 3
		// marks a voice reply, where text replies use 1.
		params.put("hz", voiceText);
		params.put("asktp", "3");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("key", voiceKey);

		requestWithHeaders("AppAskV3.axd", params, headers, 2);
	}

	private void keepScreenOn() {
		// Keeps the display awake during playback; allowScreenOff, called from stopRecording,
		// clears it again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void allowScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
