/*
 * Shows the paged question list for one Disease taken from the intent, and lets the user post
 * text, photo or voice questions and send a thank-you to an answer. Requests go out through the
 * base activity's request methods with a code (1 for the list, 2 for submitting, 3 for thanking),
 * and the replies return through onResult, which dispatches on that code. List state is kept per
 * tag id in pageMap, pageCountMap, dataMap, loadingFlags and pullFlags, so switching tabs can show
 * cached pages instead of reloading them. Actions that need a login set pendingAction and open the
 * login screen, and onResume replays them once the session reports a login. Photos come back from
 * the camera or gallery through onActivityResult, are cropped in ImgActivity and are then held as
 * Base64 in photoKey until a question is submitted.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.RKAskBar2;
import com.telrono.jiuzhenzhinan.controls.TabView;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertUtil;
import unnamed.AnswerItem;
import unnamed.ApiResponse;
import unnamed.AskListAdapter;
import unnamed.Base64Util;
import unnamed.BitmapUtil;
import unnamed.Disease;
import unnamed.FileUtil;
import com.alrinor.library.net.LoadState;
import unnamed.LoadingDialog;
import unnamed.LoginLauncher;
import unnamed.MessageDialog;
import unnamed.MessageHandler;
import unnamed.QuestionItem;
import unnamed.ScrollListener;
import unnamed.TabAdapter;
import unnamed.TagItem;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.VoiceRecorder;
import com.telrono.healthyhelper.module.freeask.widgtets.VolumeDialog;

public class MFTWKSSXDetailActivity extends BaseNavActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RKModelessLoadLayout.Listener,
		BaseActivity.ResultCallback, RKAskBar2.RKAskListener, XXListView.XListViewListener,
		XXListView.OnXListViewMoveListener, TabAdapter.TabSelectListener,
		AskListAdapter.AskActionListener, VoiceRecorder.VoiceListener {

	/**用户登录状态*/
	private UserSession userSession;
	/**选择的科室*/
	private Disease disease;
	/**发表问题时显示的等待对话框*/
	private LoadingDialog loadingDialog;
	
	/**上传照片时弹出的框*/
	private PopupWindow photoPopup;
	/**弹出框的布局*/
	private View photoPopupView;
	/**设备语音输入时的等待对话框*/
	private VolumeDialog waitDialog;
	/**删除照片按钮*/
	private Button deletePhotoBtn;
	/**拍照按钮*/
	private Button takePhotoBtn;
	/**选择图片按钮*/
	private Button selectPhotoBtn;
	/**取消按钮*/
	private Button quitPhotoBtn;
	/**送锦旗弹出框*/
	private PopupWindow jqPopup;
	/**送锦旗弹出框布局*/
	private View jqPopupView;
	/**不送锦旗*/
	private Button jqQuitBtn;
	/**送锦旗*/
	private Button jqOkBtn;

	
	/**语音录制*/
	private VoiceRecorder voiceRecorder;
	
	/**页码*/
	private int pageIndex = 1;
	/**页数*/
	private int pageCount = 1;
	/**页码Map*/
	private Map pageMap;
	/**页数Map*/
	private Map pageCountMap;
	/**问题数据Map*/
	private Map dataMap;
	/**加载标识*/
	private Map loadingFlags;
	/**加载更多标识*/
	private Map pullFlags;
	/**右侧导航栏按钮*/
	private Button rightNavBtn;
	/**问题分类*/
	private TabView tabView;
	/**问题分类适配器*/
	private TabAdapter tabAdapter;
	/**当前标签*/
	private String currentTag = "0";
	/**切换标签*/
	private boolean tagChanged = false;
	/**标签列表*/
	private ArrayList tagList;
	/**显示LoadLayout*/
	private RKModelessLoadLayout loadLayout;
	/**显示可上拉刷新、下拉加载的ListView*/
	private XXListView listView;
	/**提问模块*/
	private RKAskBar2 askBar;
	/**问题列表的适配器*/
	private AskListAdapter askAdapter;
	/**加载成功标识*/
	private boolean hasData = false;
	/**用户名*/
	private String userName = "";
	/**语音识别结果*/
	private String voiceText = "";
	/**语音上传数据*/
	private String voiceKey = "";
	/**问题内容*/
	private String content = "";
	/**图片名*/
	private String photoName = "";
	/**图片Base64数据*/
	private String photoKey = null;
	/**感谢位置*/
	private int thankPosition = -1;
	/**问题Id*/
	private String thankId = "-1";
	/**语音录制开始时间*/
	private long recordStartTime = 0;
	/**语音录制结束时间*/
	private long recordEndTime = 0;
	/**消息处理*/
	private Handler handler3 = new MessageHandler(this);
	/** 记录待选操作*/
	private int pendingAction = 0;

	public static TabView getTabView(MFTWKSSXDetailActivity activity) {
		return activity.tabView;
	}

	public static VolumeDialog getWaitDialog(MFTWKSSXDetailActivity activity) {
		return activity.waitDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns this activity as the ResultCallback, so responses to the requests made below
		// arrive in onResult.
		callback = this;
		// After the activity is recreated, the Disease saved by onSaveInstanceState is restored
		// here.
		if(savedInstanceState != null){
			disease = (Disease) savedInstanceState.getSerializable("disease");
		}
		UserSession session = UserSession.getInstance(this);
		if (session.isLoggedIn()) {
			userName = session.getUserName();
		}
		// loadAskList reads pageMap, disease and loadLayout, so these must already be set up when
		// onCreate reaches this line.
		loadAskList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		userSession = UserSession.getInstance(this);
		if (userSession.isLoggedIn()) {
			userName = userSession.getUserName();
			// Replays the action that was waiting for a login: 1 resubmits the stored text
			// question and 2 resubmits the recorded voice question. pendingAction is then reset to
			// 0 so the action runs only once.
			switch (pendingAction) {
			case 1:
				submitAsk();
				break;
			case 2:
				submitVoiceAsk();
				break;
			}
			pendingAction = 0;
		} else {
			userName = "";
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_mftw_kssx_detail;
	}

	@Override
	protected void setTitleStyle(TextView titleTv) {
		titleTv.setText(disease.getName());
	}

	@Override
	protected void initData() {
		pageMap = new HashMap();
		// Seeds page 1 for the default tag "0", because loadAskList unboxes
		// pageMap.get(currentTag) and would fail on a missing key.
		pageMap.put(currentTag, 1);
		pageCountMap = new HashMap();
		dataMap = new HashMap();
		loadingFlags = new HashMap();
		pullFlags = new HashMap();
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		disease = (Disease) intent.getSerializableExtra("disease");
		rightNavBtn = (Button) findViewById(R.id.nav_btn_right);
		rightNavBtn.setText("在线咨询");
		rightNavBtn.setOnClickListener(this);

		tabView = (TabView) findViewById(R.id.tabView);
		// The tab strip stays hidden until parseTags receives a non-empty tag array.
		tabView.setVisibility(View.GONE);
		tabView.setDividerWidth(12);

		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		loadLayout.setListener(this);
		loadLayout.setState(LoadState.LOADING, null, hasData);

		listView = (XXListView) findViewById(R.id.xlistview);
		listView.setOnItemClickListener(this);
		// Only pull-up loading is used; parseAskList and switchTag turn it on or off depending on
		// whether another page exists.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		askAdapter = new AskListAdapter(this);
		listView.setAdapter(askAdapter);

		askBar = (RKAskBar2) findViewById(R.id.rkaskbar);
		askBar.setCommitBtnText("提问");
		askBar.setOnlyText();
		askBar.setRKAskListener(this);
		
		askAdapter.setAskActionListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage("正在提交");
		loadingDialog.setIconResource(R.drawable.progress_1);
		waitDialog = new VolumeDialog(this);
		initPhotoPopup();
		initJqPopup();
	}
	@SuppressLint("InlinedApi")
	private void initPhotoPopup(){
		photoPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_photo, null);
		photoPopup = new PopupWindow(photoPopupView,  
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
	    // A PopupWindow needs a background drawable before setOutsideTouchable can dismiss it on
	    // outside taps on older Android versions.
	    photoPopup.setBackgroundDrawable(new BitmapDrawable());  
	    photoPopup.setFocusable(true);  
	    photoPopup.setOutsideTouchable(true);   
		photoPopup.update();
		deletePhotoBtn = (Button) photoPopupView.findViewById(R.id.delete_photo_btn);
		takePhotoBtn = (Button) photoPopupView.findViewById(R.id.take_photo_btn);
		selectPhotoBtn = (Button) photoPopupView.findViewById(R.id.select_photo_btn);
		quitPhotoBtn = (Button) photoPopupView.findViewById(R.id.quit_photo_btn);
		deletePhotoBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		selectPhotoBtn.setOnClickListener(this);
		quitPhotoBtn.setOnClickListener(this);
	}
	private void initJqPopup(){
		jqPopupView = LayoutInflater.from(this).inflate(R.layout.layout_jqpopview, null);
		jqPopup = new PopupWindow(jqPopupView,  
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
	    jqPopup.setBackgroundDrawable(new BitmapDrawable());  
	    jqPopup.setFocusable(true);  
	    jqPopup.setOutsideTouchable(true);   
		jqPopup.update();
		jqQuitBtn = (Button) jqPopupView.findViewById(R.id.jq_quit);
		jqOkBtn = (Button) jqPopupView.findViewById(R.id.jq_ok);
		jqQuitBtn.setOnClickListener(this);
		jqOkBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putSerializable("disease", disease);
	}	
	/**
	 * 加载问题列表数据
	 */
	private void loadAskList(){
		//获取指定标签下待加载页码
		pageIndex = (int) pageMap.get(currentTag);
		// pageIndex is the page to fetch for currentTag; onLoadMore and resetTag write it into
		// pageMap before calling this method.
		Map paraMap = new HashMap();
		paraMap.put("pageindex", String.valueOf(pageIndex));
		paraMap.put("pagesize", String.valueOf(10));
		paraMap.put("cd", String.valueOf(disease.getId()));
		paraMap.put("type", "classlist");
		paraMap.put("name", userName);
		paraMap.put("tag", currentTag);
		//设置LoadState为LoadState.LOADING,表示正在加载
		loadLayout.setState(LoadState.LOADING, null, hasData);
		// The tag travels with the request and comes back in the response, so the result is stored
		// under the tag that asked for it even if the user has switched tabs since.
		requestWithTag("appaskv4.axd", paraMap, 1,
				currentTag);
	}
	@Override
	public void onResult(ApiResponse response) {
		String content = response.getData();
		// Code 1 is a list page, 10 is ignored, 2 is a question submission, and every other code,
		// in practice 3 from thankAnswer, is handled as a thank-you result.
		switch (response.getCode()) {
		case 1:
			//返回加载状态 loadState
			loadLayout.setState(response.getState(), response.getMessage(), hasData);
			String tag = response.getTag();
			// Clears the in-flight load-more mark for that tag, which lets onLoadMore request the
			// next page again.
			pullFlags.put(tag, false);
			listView.stopRefresh();
			if (content != null && !"".equals(content)) {
				parseAskList(content, tag);
			} else {
				// An empty body means the tag has no load in progress anymore, so switchTag can
				// retry it later.
				loadingFlags.put(tag, false);
			}
			break;
		case 10:
			break;
		case 2:
			loadingDialog.hide();
			// An empty reply counts as a failure, and the commit button is re-enabled so the user
			// can try again.
			if(content != null && !"".equals(content)){
				onSubmitResult(content);
			}
			else{
				ToastUtil.show(this, "提交失败");
				askBar.setCommitEnable();
			}
			break;
		default:
			loadingDialog.hide();
			if(content != null && !"".equals(content)){
				onThankResult(content);
			}
			else{
				ToastUtil.show(this, "提交失败");
			}
			break;
		}
	}
	/**
	 * 解析问题列表
	 * @param content 返回内容
	 * @param tag 问题分类
	 */
	private void parseAskList(String content, String tag) {
		try {
			JSONObject obj = new JSONObject(content);
			//获取问题总条数
			int totalCount = obj.getInt("totalcount");
			//计算页数
			pageCount = (totalCount % 10) == 0 ? 
					(totalCount / 10) : (totalCount / 10) + 1;
			// Load-more stays enabled only while the page just fetched is before the last one; for
			// example, page 3 of 3 disables it.
			if (pageIndex < pageCount)
				listView.setPullLoadEnable(true); //还有下一页时才能加载更多
			else
				listView.setPullLoadEnable(false);//取消加载更多的功能
			// The count is stored before parseAsks runs, so any tag that has cached data in
			// dataMap also has a page count; switchTag relies on this.
			pageCountMap.put(tag, pageCount);
			JSONObject data = obj.getJSONObject("datas");
			JSONArray asks = data.getJSONArray("ask");
			JSONArray tags = data.getJSONArray("tag");
			parseTags(tags);
			parseAsks(asks, tag);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error, including a missing key, clears the loading flag and shows the
			// failure state.
			loadingFlags.put(tag, false);
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", hasData);
		}
	}
	private void parseTags(JSONArray tags) throws JSONException {
		// The tabs are built only once, from the first non-empty tag array, because tagList stays
		// non-null afterwards. Each tag id also gets page 1 in pageMap.
		if(tags.length() > 0 && tagList == null){
			tagList = new ArrayList();
			for(int i = 0;i < tags.length();i++){
				JSONObject obj = tags.getJSONObject(i);
				TagItem tagItem = new TagItem();
				tagItem.setId(obj.getString("id"));
				tagItem.setName(obj.getString("name"));
				tagList.add(tagItem);
				pageMap.put(obj.getString("id"), 1);
			}
			View headerView = LayoutInflater.from(this).inflate(R.layout.layout_list_tab, null);
			tabAdapter = new TabAdapter(this,tagList);
			tabAdapter.setTabSelectListener(this);
			tabView.setAdapter(tabAdapter);
			// The tab header and the move and scroll listeners are attached only when tags exist,
			// so setTabVisible only comes into play in that case.
			listView.addHeaderView(headerView);
			tabView.setVisibility(View.VISIBLE);
			listView.setOnXlistViewMoveListener(this);
			listView.setOnScrollListener(new ScrollListener(this));
		}
	}
	/**
	 * 解析问题
	 * @param asks 问题数组
	 * @param tag 问题分类
	 * @throws JSONException
	 */
	private void parseAsks(JSONArray asks, String tag) throws JSONException {
		// Each ask object yields one QuestionItem with exactly one AnswerItem, and both are filled
		// from the same JSON object.
		ArrayList list = new ArrayList();
		if (asks.length() > 0){
			for(int i = 0;i < asks.length();i++){
				QuestionItem item = new QuestionItem();
				JSONObject obj = asks.getJSONObject(i);
				item.setId(obj.getLong("id"));
				item.setAskName(obj.getString("askname"));
				item.setAge(obj.getString("age"));
				String sex = obj.getString("sex");
				// org.json's getString throws on a missing key rather than returning null, so
				// these fallbacks really apply to empty strings.
				if(sex == null || "".equals(sex)){
					sex = "未知";
				}
				item.setSex(sex);
				item.setType(obj.getInt("type"));
				item.setTitle(obj.getString("title"));
				item.setThankCount(obj.getString("thankcount"));
				item.setThankState(obj.getInt("thankstate"));
				item.setAskBig(obj.getString("askbig"));
				ArrayList answers = new ArrayList();
				AnswerItem answer = new AnswerItem();
				String username = obj.getString("username");
				if(username == null || "".equals(username)){
					username = "系统提示";
				}
				answer.setUserName(username);
				answer.setImageUrl(obj.getString("imgurl"));
				answer.setUserTitle(obj.getString("usertitle"));
				String askcontent = obj.getString("askcontent");
				if(askcontent == null || "".equals(askcontent)){
					askcontent = "暂无回复";
				}
				answer.setContent(askcontent);
				answer.setAnswerType(obj.getInt("answertype"));
				answer.setCreateDate(obj.getString("createdate"));
				answer.setNowDate(obj.getString("nowdate"));
				answer.setAskState(obj.getInt("askstate"));
				answer.setAnswerBig(obj.getString("answerbig"));
				answers.add(answer);
				item.setAnswers(answers);
				list.add(item);
			}
			// Pages are appended to the tag's cached list in arrival order; resetTag removes the
			// cache to restart from page 1.
			if (!dataMap.containsKey(tag)){
				dataMap.put(tag, list);
			} else {
				ArrayList tempList = (ArrayList) dataMap.get(tag);
				tempList.addAll(list);
				dataMap.put(tag, tempList);
			}
			// Stores the page just loaded as the tag's current page; onLoadMore adds 1 to it for
			// the next request.
			pageMap.put(tag, pageIndex);
			if (tag.equals(currentTag)) {
				// Page 1 replaces the adapter contents. A later page is appended, unless the user
				// has just switched to this tag, in which case the whole cached list is shown.
				if ((Integer) pageMap.get(tag) == 1) {
					askAdapter.setData(list);
					hasData = true;
				} else {
					if (tagChanged) {
						tagChanged = false;
						askAdapter
								.setData((ArrayList) dataMap.get(tag));
					} else {
						askAdapter.addData(list);
					}
				}
			}
		} else {
			// An empty ask array for the requested page shows the no-data state; the cache and
			// page counters are left as they were.
			loadingFlags.put(tag, false);
			loadLayout.setState(LoadState.NODATA, "暂无数据", hasData);
		}
	}
	/**
	 * 处理提问提交响应结果
	 * @param content 返回内容
	 */
	private void onSubmitResult(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			int status = obj.getInt("status");
			// Status 1 means the question was accepted and any positive point value is shown as
			// "+n" in a centered dialog for 3000 ms; any other status lets the user retry.
			if(status == 1){
				int add = obj.getInt("point");
				if(add > 0){
					new MessageDialog(this, "+"+String.valueOf(add), 
							Gravity.CENTER, 3000);
				}
				
				askBar.clear();
				photoKey = null;
				// Returns the list to tag "0", page 1, and reloads it, so the new question can
				// show up at the top.
				resetTag();
				QuestionItem item = new QuestionItem();
				item.setId(obj.getLong("id"));
				item.setAskName(obj.getString("askname"));
				item.setAge(obj.getString("age"));
				String sex = obj.getString("sex");
				if(sex == null || "".equals(sex)){
					sex = "未知";
				}
				item.setSex(sex);
				item.setType(obj.getInt("type"));
				item.setTitle(obj.getString("title"));
				item.setThankCount(obj.getString("thankcount"));
				item.setThankState(obj.getInt("thankstate"));
				item.setAskBig(obj.getString("askbig"));
				// A new question has no answers yet, so the detail screen receives a single
				// placeholder answer.
				ArrayList answers = new ArrayList();
				AnswerItem answer = new AnswerItem();
				answer.setContent("暂无回复");
				answers.add(answer);
				item.setAnswers(answers);
				Intent intent = new Intent();
				intent.setClass(this, MFTWQuestionDetailActivity.class);
				intent.putExtra("question", item);
				startActivity(intent);
			}
			else{
				ToastUtil.show(this, "提交失败");
				askBar.setCommitEnable();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e="+e.toString());
			ToastUtil.show(this, "提交失败");
			askBar.setCommitEnable();
		}
	}
	/**
	 * 处理感谢提交响应结果
	 * @param content 返回内容
	 */
	private void onThankResult(String content){
		try {
			JSONObject obj = new JSONObject(content);
			int status = obj.getInt("status");
			if(status == 1){
				// thankPosition was stored by onThankClick before the request was sent. The thank
				// count is only incremented when the server reports added points.
				askAdapter.markThanked(thankPosition);
				ToastUtil.show(this, "赠送成功");
				int add = obj.getInt("point");
				if(add > 0){
					askAdapter.updateThankCount(thankPosition);
				}
				else{
					askAdapter.notifyDataSetChanged();
				}
			}
			else{
				// Any status other than 1 is reported as the answer having already been thanked.
				AlertUtil.show(this, "您已经送过锦旗");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, "赠送失败");
		}
	}
	@Override
	public void onRefresh() {
		loadAskList();
		// hasData is cleared after the request is issued, so the LOADING state set inside
		// loadAskList still uses the earlier value.
		hasData = false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is excluded, and the position is passed directly to the parent's adapter,
		// which counts header rows as positions too.
		if(position >= 1 && position <= listView.getAdapter().getCount()){
			QuestionItem item = (QuestionItem) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, MFTWQuestionDetailActivity.class);
			intent.putExtra("question", item);
			startActivity(intent);
		}
	}
	@Override
	public void resetTag() {
		currentTag = "0";
		pageMap.put(currentTag, 1);
		dataMap.remove(currentTag);
		loadAskList();
		hasData = false;
	}
	@Override
	public void onLoadMore() {
		// Example: if pageMap holds 2 and pageCountMap holds 3, page 3 is requested; at 3 of 3,
		// nextPage 4 exceeds the count and nothing happens.
		int nextPage = (int) pageMap.get(currentTag) + 1;
		// A true pull flag means a load-more request for this tag is still in flight; onResult
		// clears the flag when the response arrives.
		if(!pullFlags.containsKey(currentTag) || !(boolean)pullFlags.get(currentTag)){
			if(pageCountMap.containsKey(currentTag) && nextPage <= (int) pageCountMap.get(currentTag)){
				// The page is advanced before the request because loadAskList reads the page to
				// fetch from pageMap.
				pageMap.put(currentTag, nextPage);
				pullFlags.put(currentTag, true);
				loadAskList();
			}
		}
	}
	@Override
	public void switchTag(String itemTag) {
		// Tells parseAsks to show the full cached list for this tag when its next page arrives,
		// instead of appending to whatever the adapter currently holds.
		tagChanged = true;
		currentTag = itemTag;
		if (!dataMap.containsKey(currentTag)) {
			hasData = false;
			// A true loading flag means a request for this tag is already in flight, so nothing
			// more is sent. A false flag means an earlier attempt failed, so the failure state is
			// shown and the load is retried.
			if (loadingFlags.containsKey(currentTag)) {
				if ((boolean) loadingFlags.get(currentTag)) {
					return;
				} else {
					loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", false);
				}
			}
			loadingFlags.put(currentTag, true);
			loadAskList();
		} else {
			// Cached tag: its list is shown without a request, and the footer and load-more state
			// are restored from pullFlags and the page counters.
			askAdapter.setData((ArrayList) dataMap.get(currentTag));
			hasData = true;
			if (pullFlags.containsKey(currentTag)) {
				if ((boolean) pullFlags.get(currentTag)) {
					listView.stopLoadMoreNoMore();
				} else {
					listView.stopLoadMore();
				}
			}
			loadLayout.setState(LoadState.SUCCESS, "", false);
			// Load-more is enabled while pages remain; for example, page 2 of 5 enables it and
			// page 5 of 5 disables it.
			if ((int) pageCountMap.get(currentTag) > (int) pageMap
					.get(currentTag)) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
		{
			Bitmap bitmap;
			byte[] bytes;
			// Without EXTRA_OUTPUT, the camera returns a bitmap in the "data" extra. With
			// EXTRA_OUTPUT, the photo is in takePhoto.jpg and data is usually null.
			if(data != null){
				try {
					bitmap = (Bitmap) data.getExtras().get("data");
					bytes = BitmapUtil.compress(bitmap, 5, 200);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			else{
				try{
					File f = new File(Environment.getExternalStorageDirectory()
							+ "/takePhoto.jpg");
					Bitmap bm1 = BitmapUtil.decodeFile(f);
					int degress = BitmapUtil.readDegree(f.getPath());
					// The photo is rotated by the angle read from the file. If rotate returned a
					// different bitmap, the unrotated source is recycled.
					bitmap = BitmapUtil.rotate(bm1, degress);
					bytes = BitmapUtil.compress(bitmap, 5, 200);
					if (bm1.hashCode() != bitmap.hashCode()) {
						if (!bm1.isRecycled()) {
							bm1.recycle();
						}
					}
					// The temporary camera file is removed once its bytes have been compressed.
					f.delete();
				}
				catch(Exception e){
					e.printStackTrace();
					System.out.println("errorLog="+e.toString());
					break;
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			Intent intent = new Intent(this, ImgActivity.class);
			intent.putExtra("img", bytes);
			// The compressed bytes go to ImgActivity, whose result comes back as request code 11.
			startActivityForResult(intent, 11);
			break;
		}
		case 11:
			if(data != null){
				try{
					// The file name is a timestamp, and it is sent as "hz" alongside the Base64
					// image in submitAsk.
					photoName = String.valueOf(System.currentTimeMillis())+".jpg";
					byte[] imgBuffer = data.getByteArrayExtra("img");
					FileUtil.hasSdCard();
					askBar.setPhoto(imgBuffer);
					photoKey = Base64Util.encode(imgBuffer);
				}
				 catch (UnsupportedEncodingException e) {
					Toast.makeText(this, "未知错误,请重试", 3000).show();
					e.printStackTrace();
				}
			}
			break;
		case 12:
			if(data != null){
				try{
					Uri selectedImageUri  = data.getData();
					// The picked gallery image is resolved to a file path through the MediaStore
					// DATA column, and then rotated and compressed like a camera photo.
					Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
					cursor.moveToFirst();
					String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					cursor.close();
					photoName = String.valueOf(System.currentTimeMillis())+".jpg";
					File f = new File(picturePath);
					int degress = BitmapUtil.readDegree(picturePath);
					Bitmap bm1 = BitmapUtil.decodeFile(f);
					Bitmap bm2 = BitmapUtil.rotate(bm1, degress);
					byte[] bytes = BitmapUtil.compress(bm2, 5, 200);
					if (bm1.hashCode() != bm2.hashCode()) {
						if (!bm1.isRecycled()) {
							bm1.recycle();
						}
					}
					if (!bm2.isRecycled()) {
						bm2.recycle();
					}
					photoKey = Base64Util.encode(bytes);
					askBar.setPhoto(bytes);
				}
				catch(Exception e){
					e.printStackTrace();
					ToastUtil.show(this, "未知错误,请重试");
				}
			}
			break;
		case 100:
			// Request 100 comes from the login launched by the thank-you popup, and the pending
			// thank-you is sent only if that login succeeded.
			if(userSession.isLoggedIn()){
				thankAnswer();
			}
			break;
		}
	}
	@Override
	public void onSubmit(String text) {
		content = text;
		// Without a login, the text is kept in content and pendingAction 1 makes onResume submit
		// it after the login screen returns.
		if (!userSession.isLoggedIn()) {
			pendingAction = 1;
			LoginLauncher.launch(this, "提交问题", 0);
		} else {
			submitAsk();
		}
	}
	@Override
	public void onRecordStateChanged(boolean isRecord) {
		// The recorder is created lazily and dropped again after a recording that is too short, so
		// the next recording gets a fresh instance.
		if(voiceRecorder == null){
			voiceRecorder = VoiceRecorder.getInstance(this);
			voiceRecorder.setListener(this);
		}
		if(isRecord)
		{
			waitDialog.show();
			recordStartTime = System.currentTimeMillis();
			voiceRecorder.start();
		}
		else
		{
			waitDialog.cancel();
			voiceKey = voiceRecorder.stop();
			recordEndTime = System.currentTimeMillis();
			// A recording must last more than 1000 ms and return a key; for example, an 800 ms
			// press is discarded with a "too short" toast.
			if(recordEndTime - recordStartTime > 1000 && voiceKey != null){
				UserSession userSession = UserSession.getInstance(this);
				voiceText = voiceRecorder.getText();
				if(!userSession.isLoggedIn()){
					// Voice questions that need a login are replayed from onResume via
					// pendingAction 2.
					pendingAction = 2;
					LoginLauncher.launch(this, "提交问题", 0);
				}
				else{
					submitVoiceAsk();
				}
			}
			else{
				voiceRecorder = null;
				Toast.makeText(this, "语音时间过短", 3000).show();
			}
		}
	}
	@Override
	public void onAddPhotoClick() {
		if (photoPopup.isShowing()) {
			photoPopup.dismiss();
		} else {
			// Adding a photo hides the delete button; editing an existing photo in
			// onEditPhotoClick shows it.
			deletePhotoBtn.setVisibility(View.GONE);
			photoPopup.showAtLocation((View) findViewById(R.id.parent),   
			        Gravity.BOTTOM, 0, 0); 
		}
	}
	@Override
	public void onEditPhotoClick() {
		if (photoPopup.isShowing()) {
			photoPopup.dismiss();
		} else {
			deletePhotoBtn.setVisibility(View.VISIBLE);
			photoPopup.showAtLocation((View) findViewById(R.id.parent),   
			        Gravity.BOTTOM, 0, 0); 
		}
	}
	@Override
	public void sendUiMessage(int what) {
		Message message = new Message();
		message.what = what;
		// Posts the message to handler3, a MessageHandler built with this activity, which carries
		// out the UI change on the main thread.
		handler3.sendMessage(message);
	}
	@Override
	public void onThankClick(int position, String thankId,		int thankType) {
		this.thankPosition = position;
		this.thankId = thankId;
		// A user who is not logged in gets the popup offering a login, whose OK button starts
		// LoginActivity with request code 100. A logged-in user with thankType 0 is told the
		// answer was already thanked.
		if (!userSession.isLoggedIn()) {
			jqPopup.showAtLocation((View) findViewById(R.id.parent),   
			        Gravity.BOTTOM, 0, 0); 
		} else {
			if(thankType == 0){
				AlertUtil.show(this, "您已经送过锦旗");
			}
			else{
				thankAnswer();
			}
		}
	}
	@Override
	public void setTabVisible(boolean isUp) {
		// isUp hides the tab strip and any other value shows it again.
		if(isUp){
			tabView.setVisibility(View.GONE);
		}
		else{
			tabView.setVisibility(View.VISIBLE);
		}
	}
	private void submitAsk(){
		loadingDialog.show();
		Map paraMap = new HashMap();
		paraMap.put("name", userName);
		paraMap.put("content", content);
		paraMap.put("type", "add");
		// asktp "1" marks a text question. With a photo, the Base64 data is sent as a "key" header
		// and the file name as "hz". Both paths use result code 2.
		paraMap.put("asktp", "1");
		paraMap.put("cd", String.valueOf(disease.getId()));
		if(photoKey != null){
			paraMap.put("hz", photoName);
			Map headerMap = new HashMap();
			headerMap.put("key", photoKey);
			requestWithHeaders("AppAskV3.axd", paraMap, headerMap, 2);
		}
		else{
			requestWithCode("AppAskV3.axd", paraMap, 2);
		}
	}
	private void submitVoiceAsk(){
		loadingDialog.show();
		Map paraMap = new HashMap();
		paraMap.put("name", userName);
		paraMap.put("type", "add");
		// For voice questions (asktp "3"), "hz" carries the recognized text and the "key" header
		// carries the data returned by voiceRecorder.stop().
		paraMap.put("hz", voiceText);
		paraMap.put("asktp", "3");
		paraMap.put("cd", String.valueOf(disease.getId()));
		Map headerMap = new HashMap();
		headerMap.put("key", voiceKey);
		requestWithHeaders("AppAskV3.axd", paraMap, headerMap, 2);
	}
	private void thankAnswer(){
		loadingDialog.show();
		Map paraMap = new HashMap();
		paraMap.put("name", userSession.getUserName());
		paraMap.put("type", "thank");
		paraMap.put("id", thankId);
		// Result code 3 falls into onResult's default branch, which calls onThankResult.
		requestWithCode("AppAskV3.axd", paraMap, 3);
	}
	@Override
	public void onClick(View v) {
		// The photo popup is dismissed on every click handled here, including the navigation and
		// thank-you popup buttons.
		photoPopup.dismiss();
		switch (v.getId()) {
		case R.id.nav_btn_right:
			Intent intent = new Intent(this,ZXListActivity.class);
			intent.putExtra("disease", disease);
			startActivity(intent);
			break;
		case R.id.delete_photo_btn:
			photoKey = null;
			askBar.clearPhoto();
			break;
		case R.id.take_photo_btn:
			Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The output file is requested only when FileUtil reports an SD card; otherwise the
			// camera's own returned bitmap is used in onActivityResult.
			boolean isSdCard = FileUtil.hasSdCard();
			if (isSdCard) {
				takeIntent
						.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"takePhoto.jpg")));
			}
			startActivityForResult(takeIntent, 10);
			break;
		case R.id.select_photo_btn:
			Intent photoIntent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoIntent, 12);
			break;
		case R.id.jq_quit:
			jqPopup.dismiss();
			break;
		case R.id.jq_ok:
			jqPopup.dismiss();
			Intent intent1 = new Intent(this, LoginActivity.class);
			startActivityForResult(intent1, 100);
			break;
		}
	}
}
