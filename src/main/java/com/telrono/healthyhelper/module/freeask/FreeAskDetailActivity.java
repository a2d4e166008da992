/*
 * Shows one free-ask question with its paged list of answers, and lets the user post a text reply,
 * a reply with a photo, or a voice reply. onCreate reads the question from the launching intent,
 * builds the views and requests page one. Network replies come back through onResult and are
 * routed by tag: tag 1 is the answer list, and tags 2 and 3 are the text and voice submissions.
 * Pulling the list down fetches the next page and puts it above the answers already shown. A
 * picked or captured photo waits in photoPath until a text submit sends it. The disease
 * description is measured once before drawing to decide whether it is collapsed.
 */
package com.telrono.healthyhelper.module.freeask;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrinor.library.net.LoadState;
import com.alrinor.library.net.Result;
import com.alrinor.library.util.StorageUtils;
import com.alrinor.library.widgets.LoadingDialog;
import com.alrinor.library.widgets.RKLoadLayout;
import com.alrinor.library.widgets.RKLoadListener;
import com.alrinor.library.widgets.RKXListView;
import com.alrinor.library.widgets.RKXListViewListener;
import com.alrinor.library.widgets.ToastHelper;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.base.SwipeStatsActivity;
import com.telrono.healthyhelper.app.HHApplication;
import com.telrono.healthyhelper.location.ImageUtils;
import com.telrono.healthyhelper.model.ArticleItem;
import com.telrono.healthyhelper.model.HealthProfile;
import com.telrono.healthyhelper.module.freeask.adapter.ChatAdapter;
import com.telrono.healthyhelper.module.freeask.voice.VoicePlayer;
import com.telrono.healthyhelper.module.freeask.widgtets.AskBar;
import com.telrono.healthyhelper.module.freeask.widgtets.AskBarListener;
import com.telrono.healthyhelper.module.usercenter.model.UserProfile;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAskDetailActivity extends SwipeStatsActivity implements
		View.OnClickListener, ViewTreeObserver.OnPreDrawListener,
		RKLoadListener, RKXListViewListener, AskBarListener {

	private RKLoadLayout loadLayout;
	private RKXListView answerList;
	private AskBar askBar;
	private LoadingDialog loadingDialog;
	private ChatAdapter answerAdapter;
	private ArticleItem question;
	private VoicePlayer voicePlayer;
	private TextView diseaseDescView;
	private ImageButton expandButton;
	private UserProfile user;
	/**
	 * One-based page of answers last requested. It is reset to 1 on reload or after a successful
	 * submit, and each pull-down refresh adds one.
	 */
	private int pageIndex = 1;
	/**
	 * Becomes true once answers have been shown, and is passed to every showState call after that.
	 */
	private boolean hasLoaded = false;
	/**
	 * Line count of the description before any collapse. Zero means it has not been measured yet,
	 * and onPreDraw uses that as its trigger.
	 */
	private int fullLineCount;
	
	/**
	 * Media-store entry created for the camera to write into; it is queried again when result 10
	 * arrives.
	 */
	private Uri photoUri;
	/**
	 * File path of the last picked or captured picture. onTextSubmit sends it as the img file when
	 * hasPic is set.
	 */
	private String photoPath;
	
	/**
	 * Parses an answer-list response. A negative status shows failure with the server message,
	 * zero shows the empty placeholder, and a positive status fills the adapter from datas.list.
	 * Page one replaces the adapter contents and scrolls to the last item. Later pages are
	 * prepended, so older answers appear above newer ones.
	 */
	private void loadAnswers(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int status = jsonObject.getInt("status");
		if (status < 0) {
			loadLayout.showState(LoadState.LOAD_FAIL,
					jsonObject.getString("msg"), hasLoaded);
		} else if (status == 0) {
			loadLayout.showState(LoadState.NODATA, "暂无回复", hasLoaded);
		} else {
			JSONObject datasObj = jsonObject.getJSONObject("datas");
			int totalPage = datasObj.getInt("totalpage");
			// Pull-down refresh stays on only while more pages remain. For example, with totalpage
			// 3 it stays on for pages 1 and 2 and turns off on page 3.
			if (pageIndex < totalPage) {
				answerList.setPullRefreshEnable(true);
			} else {
				answerList.setPullRefreshEnable(false);
			}
			JSONArray listArray = datasObj.getJSONArray("list");
			if (listArray.length() > 0) {
				ArrayList<HealthProfile> answerItems = new ArrayList<HealthProfile>();
				for (int i = 0; i < listArray.length(); i++) {
					HealthProfile answerItem = new HealthProfile();

					JSONObject object = listArray.getJSONObject(i);
					String nickName = object.getString("username");
					// An empty username is replaced by a fixed placeholder title.
					if (nickName == null || "".equals(nickName)) {
						nickName = "系统提示";
					}
					answerItem.setTitle(nickName);
					// HealthProfile fields serve as generic slots: subtitle holds the avatar URL,
					// content the title, remark the answer text, and summary the disease image.
					answerItem.setSubtitle(object.getString("imgurl"));
					answerItem.setContent(object.getString("title"));
					String answerContent = object.getString("askcontent");
					if (answerContent == null || "".equals(answerContent)) {
						answerContent = "暂无回复";
					}
					answerItem.setRemark(answerContent);
					answerItem.setSummary(object.getString("diseaseimg"));
					answerItem.setLevel(object.getInt("answertype"));
					// answer type 3 is handed to the voice player
					if (answerItem.getLevel() == 3) {
						// The player is created on the first voice answer and reused for every
						// later one.
						if (voicePlayer == null) {
							voicePlayer = new VoicePlayer(this);
						}
						voicePlayer.preload(answerItem.getRemark());
					}
					// Count holds the grade state, source and origin hold the two dates, imageUrl
					// holds the large answer image, and rank holds the isdoctor flag.
					answerItem.setCount(object.getInt("gradestate"));
					answerItem.setSource(object.getString("createdate"));
					answerItem.setOrigin(object.getString("nowdate"));
					answerItem.setImageUrl(object.getString("answerbig"));
					answerItem.setRank(object.getInt("isdoctor"));
					answerItems.add(answerItem);
				}
				if (pageIndex == 1) {
					hasLoaded = true;
					answerAdapter.setItems(answerItems);
					answerList.setSelection(answerAdapter.getCount() - 1);
				} else {
					answerAdapter.prependItems(answerItems);
				}
				loadLayout.showState(LoadState.SUCCESS);
			} else {
				loadLayout.showState(LoadState.NODATA, hasLoaded);
			}
		}
	}

	/**
	 * Handles the reply to a text or voice submission, and only status 1 counts as success. On
	 * success it clears the ask bar, resets to page one and passes the same JSON to loadAnswers.
	 * The submit response is therefore read as a fresh first page of answers.
	 */
	private void handleSubmitResult(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		int status = jsonObject.getInt("status");
		if (status == 1) {
			ToastHelper.show("提交成功");
			askBar.reset();
			pageIndex = 1;
			loadAnswers(json);
		} else {
			ToastHelper.showError();
		}
	}

	/**
	 * Puts a fixed five-character label in front of the description and colors the label and the
	 * body differently. The 0 to 5 span covers exactly that label, so changing the label text
	 * means moving both span boundaries.
	 */
	private void showDiseaseDesc(String diseaseDesc) {
		SpannableString descString = new SpannableString("病情描述：" + diseaseDesc);
		descString.setSpan(new ForegroundColorSpan(
				Color.parseColor("#FF4DB613")), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		descString
				.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")),
						5, descString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		diseaseDescView.setText(descString);
	}

	/**
	 * Reads the serialized question passed by the caller. If it is missing, the activity finishes
	 * and onCreate returns before any view is touched. Otherwise the adapter and the logged-in
	 * user profile are prepared for initViews and requestAnswers.
	 */
	private void initQuestion() {
		Intent data = getIntent();
		question = (ArticleItem) data.getSerializableExtra("question");
		if (question == null) {
			finish();
			ToastHelper.showError();
		} else {
			answerAdapter = new ChatAdapter(this);
			HHApplication app = (HHApplication) getApplication();
			user = app.getUserProfile();
		}
	}

	private void initViews() {
		Button android_back = (Button) findViewById(R.id.android_back);
		android_back.setOnClickListener(this);
		Button right_btn = (Button) findViewById(R.id.patient_info);
		diseaseDescView = (TextView) findViewById(R.id.disease_desc);
		diseaseDescView.getViewTreeObserver().addOnPreDrawListener(this);
		expandButton = (ImageButton) findViewById(R.id.expand_btn);
		expandButton.setOnClickListener(this);
		showDiseaseDesc(question.getSummary());

		android_back.setText(question.getTitle());
		// The header shows the question's source and author fields joined by a space, followed by
		// a fixed suffix.
		right_btn.setText(new StringBuilder(String.valueOf(question.getSource())).append(" ")
				.append(question.getAuthor()).append("岁").toString());

		loadLayout = (RKLoadLayout) findViewById(R.id.layout_chat_load);
		loadLayout.setListener(this);
		answerList = (RKXListView) findViewById(R.id.lv_chat);
		answerList.init();
		// Both pull directions start disabled; loadAnswers later turns pull-down on when more
		// pages exist.
		answerList.setPullRefreshEnable(false);
		answerList.setPullLoadEnable(false);
		answerList.setRKXListViewListener(this);
		answerList.setAdapter(answerAdapter);
		// Answers carried inside the question are shown at once, so the network load that follows
		// runs with hasLoaded already true.
		if (question.getItems() != null) {
			answerAdapter.setItems(question.getItems());
			answerList.setSelection(answerAdapter.getCount() - 1);
			loadLayout.showState(LoadState.SUCCESS);
			hasLoaded = true;
		}
		askBar = (AskBar) findViewById(R.id.bottom_bar);
		askBar.setContainer(findViewById(R.id.root_content));
		askBar.setRKAskListener(this);
	}

	/**
	 * Requests the current page of answers under tag 1, which onResult sends to loadAnswers. The
	 * question's timestamp field is sent as its id.
	 */
	private void requestAnswers() {
		loadLayout.showState(LoadState.LOADING, hasLoaded);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("m", "appaskv5");
		paramMap.put("type", "askinfo");
		paramMap.put("id", String.valueOf(question.getTimestamp()));
		paramMap.put("pageindex", String.valueOf(pageIndex));
		paramMap.put("name", user.getUsername());
		request(paramMap, 1);
	}

	/**
	 * Expands to the measured count if fewer lines are showing, and otherwise collapses back to
	 * three. For example, a seven-line description alternates between 3 and 7 lines.
	 */
	private void toggleDescExpand() {
		if (diseaseDescView.getLineCount() < fullLineCount) {
			diseaseDescView.setMaxLines(fullLineCount);
		} else {
			diseaseDescView.setMaxLines(3);
		}
		diseaseDescView.postInvalidate();
	}
	
	/**
	 * Creates an empty media-store entry and asks the camera to write into it. The URI is kept in
	 * photoUri because result 10 is read back from it, not from the returned intent.
	 */
	private void takePhoto() {
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(cameraIntent, 10);
	}

	/**
	 * Opens the gallery picker; the chosen image comes back as result 11.
	 */
	private void pickPhoto() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickIntent, 11);
	}
	

	@Override
	public void onReload() {
		// A retry from the load layout always starts again at page one.
		pageIndex = 1;
		requestAnswers();
	}

	@Override
	public void onResult(Result result) {
		// Tag 1 decodes the URL-encoded body and parses the answer list, showing failure on any
		// decode or parse error, and always stops the refresh indicator. Tags 2 and 3 first hide
		// the submit dialog, which was created before either request was sent.
		int requestCode = result.getTag();
		if (requestCode == 1) {
			if (result.getState() == LoadState.SUCCESS) {
				try {
					String json = URLDecoder.decode(result.getMessage(),
							"UTF-8");
					loadAnswers(json);
				} catch (Exception e) {
					e.printStackTrace();
					loadLayout.showState(LoadState.LOAD_FAIL, hasLoaded);
				}
			} else {
				loadLayout.showState(result.getState(), hasLoaded);
			}
			answerList.stopRefresh();
		} else if (requestCode == 2 || requestCode == 3) {
			loadingDialog.hide();
			if (result.getState() == LoadState.SUCCESS) {
				try {
					String json = URLDecoder.decode(result.getMessage(),
							"UTF-8");
					handleSubmitResult(json);
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.show("提交失败");
				}
			} else {
				ToastHelper.showError();
			}
		}
	}
	
	@Override
	public void onVoiceSubmit(String filePath) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在提交");
		}
		loadingDialog.show();
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("m", "appaskv5");
		paramMap.put("type", "addanswer");
		paramMap.put("name", user.getUsername());
		paramMap.put("asktp", "3");
		paramMap.put("id", String.valueOf(question.getTimestamp()));

		HashMap<String, String> fileMap = new HashMap<String, String>();
		fileMap.put("amr", filePath);
		// hz is the file name after the last slash; for example, /sdcard/rec/a1.amr gives a1.amr.
		paramMap.put("hz", filePath.substring(filePath.lastIndexOf("/") + 1));
		request(paramMap, fileMap, 3);
	}

	@Override
	public void onTextSubmit(String content, boolean hasPic) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "正在提交");
		}
		loadingDialog.show();
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("m", "appaskv5");
		paramMap.put("type", "addanswer");
		paramMap.put("name", user.getUsername());
		paramMap.put("content", content);
		paramMap.put("asktp", "1");
		paramMap.put("id", String.valueOf(question.getTimestamp()));

		HashMap<String, String> fileMap = null;
		if (hasPic) {
			fileMap = new HashMap<String, String>();
			fileMap.put("img", photoPath);
			paramMap.put("hz", System.currentTimeMillis() + ".jpg");
		}
		request(paramMap, fileMap, 2);
	}


	/**
	 * fullLineCount stays zero until the view reports laid-out lines, so measuring is retried on
	 * each pre-draw until a nonzero count appears. Returning true lets every draw go ahead.
	 */
	@Override
	public boolean onPreDraw() {
		// measure the full line count once, then collapse long descriptions to three lines
		if (fullLineCount == 0) {
			fullLineCount = diseaseDescView.getLineCount();
			if (fullLineCount > 3) {
				diseaseDescView.setMaxLines(3);
				expandButton.setVisibility(View.VISIBLE);
			} else {
				expandButton.setVisibility(View.GONE);
			}
		}
		return true;
	}

	@Override
	public void onRefresh() {
		pageIndex++ ;
		requestAnswers();
	}

	@Override
	public void onLoadMore() {

	}
	
	@Override
	public void onPickPhoto() {
		pickPhoto();
	}

	@Override
	public void onTakePhoto() {
		takePhoto();
	}
	/**
	 * Turns a gallery pick (11) or a camera capture (10) into a file path. It shows a downsampled
	 * preview in the ask bar and keeps the path for the next text submit. A cancelled result
	 * returns early and leaves any earlier photo in place.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 11:
			if (data != null) {
				try {
					Uri selectedImage = data.getData();
					// Looks up the picked URI's file path through the media DATA column. An empty
					// cursor leaves filePath null, which shows the retry toast.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String filePath = null;
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						filePath = cursor.getString(columnIndex);
					}
					cursor.close();
					if (filePath != null) {
						Bitmap theBitmap = ImageUtils.decodeSampledBitmap(
								filePath, 50);
						askBar.setImageBitmap(theBitmap);
						photoPath = filePath;
					} else {
						ToastHelper.show("无法获取照片,请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.show("无法获取照片,请重试");
				}
			} else {
				ToastHelper.show("无法获取照片,请重试");
			}
			break;
		case 10:
			// The captured photo is read back only when external storage is mounted; otherwise the
			// result is ignored.
			if (StorageUtils.isExternalStorageMounted()) {
				try {
					Cursor cursor = getContentResolver().query(photoUri,
							null, null, null, null);
					cursor.moveToFirst();
					String filePath = null;
					if (cursor != null) {
						filePath = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						cursor.close();
					}
					Bitmap theBitmap = ImageUtils
							.decodeSampledBitmap(filePath, 50);
					askBar.setImageBitmap(theBitmap);
					photoPath = filePath;
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.show("无法获取照片,请重试");
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any handled click collapses the ask bar first, then either goes back or toggles the
		// description.
		askBar.collapse();
		switch (v.getId()) {
		case R.id.android_back:
			onBackPressed();
			break;
		case R.id.expand_btn:
			toggleDescExpand();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeask_detail);
		initQuestion();
		// Both initViews and requestAnswers use question, so they must not run when initQuestion
		// found none.
		if (question == null) {
			return;
		}
		initViews();
		requestAnswers();
	}

}
