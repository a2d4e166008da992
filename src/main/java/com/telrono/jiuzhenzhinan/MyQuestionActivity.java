/*
 * Shows the signed-in user's questions and the doctors they consulted in one paged list, and lets
 * the user send a thank banner or start a paid consultation. Requests go out through
 * requestWithCode with codes 1 (question page), 2 (thank) and 3 (consultation), and onResult
 * routes each reply by that code. Each page is parsed into ListItem rows appended to questionList,
 * which the adapter shares: doctor rows are type 1 and question rows type 0. The thank and consult
 * clicks store the row position that the later reply handlers read, and the bottom popup uses
 * canConsult to choose between paying for a consultation and opening the top-up screen.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alrinor.library.net.LoadState;
import unnamed.AlertUtil;
import unnamed.LoadingDialog;
import unnamed.AskAdapter;
import unnamed.AskListAdapter;
import unnamed.AskItemListeners;
import unnamed.ToastUtil;
import unnamed.ChatStore;
import unnamed.AnswerItem;
import unnamed.ListItem;
import unnamed.QuestionItem;
import unnamed.ApiResponse;
import unnamed.DoctorItem;
import unnamed.UserSession;

public class MyQuestionActivity extends BaseNavActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaseActivity.ResultCallback, XXListView.XListViewListener,AskListAdapter.AskActionListener,AskItemListeners.ThankConsultListener {

	private RKModelessLoadLayout loadLayout;
	private XXListView listView;
	private UserSession userManager;
	private String userName;
	private ChatStore doctorDb;
	private LoadingDialog loadingDialog;
	/**
	 * Row list shared with the adapter. Each loaded page is appended to it, so rows from earlier
	 * pages stay in place.
	 */
	private ArrayList questionList;
	private AskAdapter adapter;
	/**
	 * One-based page number sent to the server. pageCount is recomputed from totalcount on every
	 * page.
	 */
	private int pageIndex = 1;
	private int pageCount = 1;
	/**
	 * Sent as "0" for the first page and switched to "1" once onLoadMore asks for a later page.
	 */
	private String tag = "0";
	private boolean dataLoaded = false;// 数据是否加载成功
	private boolean loadingMore=false;//上拉更多是否已经开始加载
	/**
	 * thankId and position are set by the click handlers and read when the matching reply arrives.
	 * Both thank and consult write the same position.
	 */
	private String thankId="-1";//锦旗ID
	private int position=-1;//锦旗递送位置
	/**
	 * -1 means the balance is unknown. The consult check treats that as enough points.
	 */
	private int healthPoints=-1;//当前积分
	/**
	 * Chooses what the popup's OK button does: request the consultation or open the top-up screen.
	 */
	private boolean canConsult=false;//是否能够开始咨询
	
	
	/**自定义弹窗*/
	private View popupView;
	private PopupWindow popupWindow;
	private TextView popupText;
	private Button quitButton,okButton;
	private String doctorName;//被咨询的医生
	@Override
	protected int getLayoutId() {
		return R.layout.layout_myquestion;
	}

	@Override
	protected void setTitleStyle(TextView titleView) {
		titleView.setText("我的提问");
	}

	@Override
	protected void initViews() {
		// Registers this activity as the callback, so replies to requestWithCode reach onResult.
		callback=this;
		userManager=UserSession.getInstance(this);
		userName=userManager.getUserName();
		
		doctorDb=new ChatStore(this);
		questionList=new ArrayList();
		adapter=new AskAdapter(this, questionList);
		adapter.setAskActionListener(this);
		adapter.setThankConsultListener(this);
		loadingDialog=new LoadingDialog(this);
		loadingDialog.setMessage("正在提交");
		loadingDialog.setIconResource(R.drawable.progress_1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns to the front.
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void initData() {
		initPopup();
		loadLayout=(RKModelessLoadLayout)findViewById(R.id.rkloadlayout);
		listView=(XXListView)findViewById(R.id.xlistview);
		// Load-more stays off until a parsed page shows that more pages remain.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Runs last because it uses loadLayout and listView, which are looked up above.
		requestQuestions();
	}
	private void initPopup(){
		popupView=LayoutInflater.from(this).inflate(R.layout.layout_zixunpop, null);
		popupWindow=new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the focusable popup can be dismissed by an outside
		// touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupText=(TextView)popupView.findViewById(R.id.zx_poptext);
		quitButton=(Button)popupView.findViewById(R.id.zx_quit);
		okButton=(Button)popupView.findViewById(R.id.zx_ok);
		quitButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	private void requestQuestions(){
		// Also passes whether a page has already loaded.
		loadLayout.setState(LoadState.LOADING, null, dataLoaded);
		Map par=new HashMap();
		par.put("type", "myask");
		par.put("name", userManager.getUserName());
		par.put("pageindex",String.valueOf(pageIndex));
		// Page size 10 must match the divisor used in parseQuestionPage.
		par.put("pagesize", String.valueOf(10));
		par.put("tag", tag);
		requestWithCode("appaskv4.axd", par, 1);
	}
	
	private void requestThank(){
		loadingDialog.setMessage("正在提交");
		loadingDialog.show();
		Map par=new HashMap();
		par.put("name", userManager.getUserName());
		par.put("type", "thank");
		par.put("id", thankId);
		requestWithCode("AppAskV3.axd", par, 2);
	}
	/**向医生发起咨询*/
	private void requestConsult(String goOn){
		loadingDialog.setMessage("建立对话中...");
		loadingDialog.show();
		
		Map par=new HashMap();
		par.put("type", "zixun");
		par.put("name", userName);
		par.put("doctor", doctorName);
		par.put("goon", goOn);
		requestWithCode("appuserv4.axd", par, 3);
	}
	@Override
	public void onResult(ApiResponse response) {
		String data=response.getData();
		switch(response.getCode()){
		case 1:
			// The state is set before parsing, and a parse error overwrites it with LOAD_FAIL.
			loadLayout.setState(response.getState(), response.getMessage(), dataLoaded);
			if(data!=null&&!"".equals(data)){
				// Only a non-empty body clears loadingMore. After an empty reply, onLoadMore
				// ignores further pulls.
				loadingMore=false;
				parseQuestionPage(data);
			}
			break;
		case 2:
			loadingDialog.hide();
			if(data!=null&&!"".equals(data)){
				handleThankResult(data);
			}else{
				ToastUtil.show(this, "提交失败");
			}
			break;
		case 3:
			loadingDialog.dismiss();
			if(data!=null&&!data.equals("")){
				handleConsultResult(data);
			}
			break;
			
		}
	}
	private void parseQuestionPage(String data){
		try {
			JSONObject jsonRoot = new JSONObject(data);
			int totalCount = jsonRoot.getInt("totalcount");
			// Rounds up to whole pages. For example, totalcount 25 gives 2 + 1 = 3 pages, 30 gives
			// 3, and 0 gives 0.
			pageCount = totalCount % 10 == 0 ? totalCount / 10
					: totalCount / 10 + 1;
			// For example, pageIndex 1 with pageCount 3 turns load-more on, while pageIndex 3
			// turns it off.
			if (pageIndex < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			JSONObject listObj = jsonRoot.getJSONObject("datas");
			JSONArray doctorList = listObj.getJSONArray("doctor");
			JSONArray askList = listObj.getJSONArray("ask");
			// Doctors are parsed before asks, so each page's doctor rows come before its question
			// rows.
			parseDoctors(doctorList);
			parseAsks(askList);
			// Set only after the whole page has parsed without error.
			dataLoaded = true;
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			listView.stopLoading();
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", dataLoaded);
		}
	}
	private void parseDoctors(JSONArray list)throws JSONException{
		if (list.length() > 0) {
			ArrayList<DoctorItem> doctors = new ArrayList<DoctorItem>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsondoctor = list.getJSONObject(i);
				String point = jsondoctor.getString("point");
				int minute = jsondoctor.getInt("minute");
				String img = jsondoctor.getString("img");
				String dep = jsondoctor.getString("department");
				String hos = jsondoctor.getString("hospital");
				String title = jsondoctor.getString("title");
				String realname = jsondoctor.getString("username");
				String dname = jsondoctor.getString("realname");
				String thankCount = jsondoctor.getString("thank");

				DoctorItem item = new DoctorItem();
				item.setUserName(realname);
				item.setRealName(dname);
				item.setDepartment(dep);
				item.setHospital(hos);
				item.setImageUrl(img);
				item.setTitle(title);
				item.setPoint(point);
				item.setThank(thankCount);
				// The "minute" value is divided by 60 for the text but stored unchanged as
				// seconds. For example, 150 gives the text 还剩2分钟 and 150 seconds, while any value
				// under 60 gives no text and 0 seconds.
				int min = minute / 60;
				if (min != 0) {
					item.setRemainText("还剩" + min + "分钟");
					item.setRemainSeconds(minute);
				} else {
					item.setRemainSeconds(0);
				}

				doctors.add(item);
				ListItem listItem = new ListItem();
				listItem.setType(1);
				listItem.setDoctor(item);
				questionList.add(listItem);
			}
		}
	}
	private void parseAsks(JSONArray list)throws JSONException{
		for (int i = 0; i < list.length(); i++) {
			JSONObject jsondata = list.getJSONObject(i);

			QuestionItem qitem = new QuestionItem();
			qitem.setId(jsondata.getLong("id"));
			qitem.setAskName(jsondata.getString("askname"));
			qitem.setAge(jsondata.getString("age"));
			String sex = jsondata.getString("sex");
			// An empty sex falls back to 未知.
			if (sex == null || "".equals(sex)) {
				sex = "未知";
			}
			qitem.setSex(sex);
			qitem.setType(jsondata.getInt("type"));
			qitem.setTitle(jsondata.getString("title"));
			qitem.setThankCount(jsondata.getString("thankcount"));
			qitem.setThankState(jsondata.getInt("thankstate"));
			qitem.setAskBig(jsondata.getString("askbig"));

			// Each question carries exactly one answer, built from fields of the same JSON object.
			ArrayList<AnswerItem> answers = new ArrayList<AnswerItem>();
			AnswerItem aItem = new AnswerItem();
			String name = jsondata.getString("username");
			if (name == null || "".equals(name)) {
				name = "系统提示";
			}
			aItem.setUserName(name);
			aItem.setImageUrl(jsondata.getString("imgurl"));
			aItem.setUserTitle(jsondata.getString("usertitle"));
			String content = jsondata.getString("askcontent");
			if (content == null || "".equals(content)) {
				content = "暂无回复";
			}
			aItem.setContent(content);
			aItem.setAnswerType(jsondata.getInt("answertype"));
			aItem.setCreateDate(jsondata.getString("createdate"));
			aItem.setNowDate(jsondata.getString("nowdate"));
			aItem.setAskState(jsondata.getInt("askstate"));
			aItem.setAnswerBig(jsondata.getString("answerbig"));

			answers.add(aItem);
			qitem.setAnswers(answers);

			ListItem item = new ListItem();
			item.setType(0);
			item.setQuestion(qitem);
			questionList.add(item);
		}
	}


	/**
	 * Left empty because pull-to-refresh is disabled in initData.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Blocks a second page request while one is still in flight.
		if(!loadingMore){
			loadingMore=true;
			// The index is advanced before the bound check. For example, with pageCount 3 and
			// pageIndex 3 it becomes 4, no request is sent, and loadingMore stays true.
			pageIndex++;
			if (pageIndex <= pageCount) {
				tag = "1";
				requestQuestions();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Position 0 is ignored and the other positions are shifted down by one before the adapter
		// lookup.
		if(position==0)
			return;
		Object obj=this.adapter.getItem(position-1);
		Intent i=new Intent();
		// Any item that is not a DoctorItem is cast to QuestionItem.
		if(obj instanceof DoctorItem){
			DoctorItem item=(DoctorItem)obj;
			i.putExtra("doctor_name",item.getUserName());
			i.setClass(this, ChatActivity.class);
		}else{
			i.setClass(this, MFTWQuestionDetailActivity.class);
			i.putExtra("question", (QuestionItem)obj);
		}
		startActivity(i);
	}
	/**送锦旗*/
	@Override
	public void onThankClick(int position, String id,int thankCount) {
		this.position=position;
		thankId=id;
		// A remaining thank count of 0 means the banner was already sent, so no request is made.
		if(thankCount==0){
			AlertUtil.show(this, "您已经送过锦旗");
		}else{
			requestThank();
		}
	}
	/**
	 * 向医生发起的咨询操作
	 * @param goChat true 前往聊天界面; false 咨询医生
	 * */
	@Override
	public void onConsultClick(int position,boolean goChat) {
		this.position=position;
		// Indexes questionList directly, without the shift used in onItemClick, and expects a
		// doctor row at that position.
		ListItem listItem=(ListItem)questionList.get(position);
		DoctorItem doctor=listItem.getDoctor();
		doctorName=doctor.getUserName();
		if(goChat){
			Intent i=new Intent();
			doctorDb.saveDoctor(doctorName);
			adapter.notifyDataSetChanged();
			i.putExtra("doctor_name", doctorName);
			i.setClass(this, ChatActivity.class);
			startActivity(i);
		}else{
			// The doctor's point string must be an integer here.
			Integer cost=Integer.valueOf(doctor.getPoint());
			StringBuilder sb=new StringBuilder();
			sb.append("Hello,");
			sb.append(userName);
			// Equal points count as too few. For example, 50 points against a cost of 50 shows the
			// top-up prompt, while -1 always offers the consultation.
			if(healthPoints<=cost&&healthPoints!=-1){
				canConsult=false;
				okButton.setText("充值");
				sb.append("你的健康币不足完成本次支付哦!请先充值!");
			}else{
				canConsult=true;
				okButton.setText("确定");
				sb.append("!本次咨询将扣除您");
				sb.append(String.valueOf(doctor.getPoint())+"健康币哦！请确认是否要咨询");
				sb.append(doctor.getUserName()+doctor.getDepartment()+"?");
			}
			popupText.setText(sb.toString());
			// Anchors the popup to the bottom of the view with id parent.
			popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
			
		}
	}
	
	/**处理提交锦旗结果*/
	private void handleThankResult(String data){
		try {
			JSONObject json=new JSONObject(data);
			int status=json.getInt("status");
			if(status==1){
				// Uses the position stored by onThankClick.
				adapter.markThanked(position);
				ToastUtil.show(this, "赠送成功");
				int point=json.getInt("point");
				// A positive point reward shows the reward through the adapter. Otherwise the list
				// is simply redrawn.
				if(point>0){
					adapter.showPointsReward(position);
				}else{
					adapter.notifyDataSetChanged();
					
				}
			}else{
				AlertUtil.show(this, "您已经送过锦旗");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, "赠送失败");
		}
	}
	
	/**处理会话开始响应信息*/
	private void handleConsultResult(String data){
		System.out.println("data="+data);
		try{
			JSONObject json=new JSONObject(data);
			int status=json.getInt("status");
			// Status -1 means the server found the balance too low. It shows the same top-up
			// prompt as the local check and clears canConsult, so OK opens the top-up screen.
			if(status==-1){
				canConsult=false;
				StringBuilder sb=new StringBuilder();
					sb.append(userName);
					okButton.setText("充值");
					sb.append("你的健康币不足完成本次支付哦!请先充值!");
					popupText.setText("Hello,"+sb.toString());
					popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);
			}else{
				// 更新ui
				// 返回的状态值为剩余分钟数
				ListItem i=(ListItem)questionList.get(position);
				DoctorItem item=i.getDoctor();
				item.setRemainText( "还剩"+status + "分钟");
				item.setRemainSeconds(status * 60);//设置当前的剩余时效
				// 启动聊天页面
				Intent in = new Intent();
				// Records the doctor through ChatStore, as the goChat path does, before opening
				// the chat.
				doctorDb.saveDoctor(doctorName);
				adapter.setMinutes(position, status * 60);
				adapter.notifyDataSetChanged();
				in.putExtra("doctor_name", doctorName);
				in.setClass(this, ChatActivity.class);
				startActivity(in);
			}
		} catch (JSONException e) {
			AlertUtil.show(this, "建立会话失败,请重新尝试");
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.zx_quit:
			popupWindow.dismiss();
			break;
		case R.id.zx_ok:
			popupWindow.dismiss();
			Intent i=new Intent();
			// A true canConsult sends the consultation request with goon "1". Otherwise the top-up
			// screen receives the current points, which is "-1" if unknown.
			if(canConsult){
				requestConsult("1");
			}else{
				i.putExtra("point", String.valueOf(healthPoints));
				i.setClass(this, WDJFActivity.class);
				startActivity(i);
			}
			break;
		}
	}

}
