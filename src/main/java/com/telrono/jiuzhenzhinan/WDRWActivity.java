/*
 * Shows the logged-in user's daily tasks. Each time the activity resumes it requests the day's
 * task status with request code 1. onResult parses that response into the three done flags and the
 * point total. Clicking a task row checks its flag: a finished task only shows a toast, otherwise
 * the matching activity is started for a result. Responses tagged with code 2 go to
 * showPointsToast, which shows the points earned. The app row sets the offer wall's balance to the
 * parsed point total before opening the wall.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import com.alrinor.library.net.LoadState;
import unnamed.MessageDialog;
import unnamed.UserSession;

public class WDRWActivity extends BaseNavActivity implements
		View.OnClickListener, RKModelessLoadLayout.OnRetryListener, BaseActivity.ResultCallback {
	private RKModelessLoadLayout loadLayout;
	private RelativeLayout docLayout;
	private RelativeLayout askLayout;
	private RelativeLayout scLayout;
	private RelativeLayout appLayout;
	private boolean loading = false;
	private String userName ;
	private int askDone = 0; //每日向专家提问状态
	private int thankDone = 0; //每日向专家表示感谢状态
	private int hospitalDone = 0; //每日收藏医院状态
	private int points;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_wdrw;
	}

	@Override
	protected void setTitleStyle(TextView title) {
		title.setText("我的任务");
	}

	@Override
	protected void initViews() {
		// Registers this activity as the base class's ResultCallback so that onResult receives the
		// responses to requestWithCode.
		callback = this;
		userName = UserSession.getInstance(this).getUserName();
	}

	@Override
	protected void initData() {
		loadLayout = (RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		docLayout = (RelativeLayout) findViewById(R.id.wdrw_doc);
		scLayout = (RelativeLayout) findViewById(R.id.wdrw_sc);
		appLayout = (RelativeLayout) findViewById(R.id.wdrw_app);
		askLayout = (RelativeLayout) findViewById(R.id.wdrw_ask);
		
		docLayout.setOnClickListener(this);
		scLayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);
		askLayout.setOnClickListener(this);
		
		loadLayout.setListener(this);
		// The load layout stays in its loading state until the first task response arrives in
		// onResult.
		loadLayout.setState(LoadState.LOADING, null, loading);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means a task finished in a started activity shows as done once
		// the user comes back.
		loadTasks();
	}
	
	
	
	/**
	 * 加载每天任务完成状态
	 */
	private void loadTasks(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "dayjob");
		params.put("name", userName);
		// Request code 1 tags the response so that onResult routes it to parseTaskCounts.
		requestWithCode("appuserv3.axd", params, 1);
	}
	

	@Override
	public void onResult(ApiResponse response) {
		String result = response.getData();
		// Every response first sets the load layout from its own state; the branches below may
		// then override it with NODATA or LOAD_FAIL.
		loadLayout.setState(response.getState(),
				response.getMessage(), loading);
		switch (response.getCode()) {
		case 1:
			// 加载任务完成状态
			if (result != null && !"".equals(result)) {
				parseTaskCounts(result);
			}else{
				// A null or empty body leaves the done flags and points unchanged.
				loadLayout.setState(LoadState.NODATA,"暂无任务",loading);
			}
			break;
		case 2:
			if(result !=null && !"".equals(result)){
				showPointsToast(result);
			}
			break;
		}
	}

	
	private void parseTaskCounts(String result){
		try {
			JSONObject resultJson = new JSONObject(result);
			// Only the first element of "datas" is read; an empty array makes getJSONObject(0)
			// throw and ends in the fail state.
			JSONObject countJson = resultJson.getJSONArray("datas").getJSONObject(0); //任务完成状态
			// Fields are read one by one, so if a later key is missing, the values already read
			// stay assigned.
			thankDone = countJson.getInt("thank");
			hospitalDone = countJson.getInt("hospital");
			askDone = countJson.getInt("ask");
			// The server's point total is kept for the app row, which writes it into the offer
			// wall balance.
			points = countJson.getInt("point");
			
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("e="+e.toString());
			loadLayout.setState(LoadState.LOAD_FAIL,
					"网络不给力", loading);
		}
	}
	
	
	/**
	 * 显示提交完任务后获取的积分
	 */
	private void showPointsToast(String result){
		try {
			JSONObject resultJson = new JSONObject(result);
			int status = resultJson.getInt("status");
			// Only status 1 shows the dialog; any other status, or any parse error, shows nothing.
			if(status == 1){
				int point = resultJson.getInt("point");
				// For example, a point value of 5 shows "+5" centred, with 3000 as the display
				// duration argument.
				new MessageDialog(WDRWActivity.this, "+"+String.valueOf(point), Gravity.CENTER, 3000); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wdrw_doc:
			// A task counts as done only when its flag is exactly 1; the "wdrw" extra and the
			// request code both carry the task number: 1 thank, 2 hospital, 4 ask.
			if(thankDone == 1){
				Toast.makeText(WDRWActivity.this, "该任务已经完成", Toast.LENGTH_SHORT).show();
			}else{
				Intent docIntent = new Intent(this, MFTWActivity.class);
				docIntent.putExtra("wdrw", 1);
				startActivityForResult(docIntent, 1);
			}
			break;
		case R.id.wdrw_sc:
			if(hospitalDone == 1){
				Toast.makeText(WDRWActivity.this, "该任务已经完成", Toast.LENGTH_SHORT).show();
			}else{
				Intent myIntent = new Intent(this, MYMYActivity.class);
				myIntent.putExtra("wdrw", 2);
				startActivityForResult(myIntent, 2);
			}
			
			break;
		case R.id.wdrw_app:
			// The sub-then-add sequence sets the balance to points: with a current balance of 30
			// and points of 12, 30 - 30 + 12 leaves 12. setPendingPoints is called before each
			// change.
			int currentScore = OffersManager.getPoints(this);
			XApplication.getInstance().setPendingPoints();
		    OffersManager.subPoints(this, currentScore);
		    XApplication.getInstance().setPendingPoints();
		    OffersManager.addPoints(this, points);
			OffersManager.showOffers(this);
			break;
		case R.id.wdrw_ask:
			if(askDone == 1){
				Toast.makeText(WDRWActivity.this, "该任务已经完成", Toast.LENGTH_SHORT).show();
			}else{
				Intent askIntent = new Intent(this, MFTWActivity.class);
				askIntent.putExtra("wdrw", 4);
				startActivityForResult(askIntent, 4);
			}
			break;
		}
	}

	@Override
	public void onRetry() {
		// Retrying sends the same task-status request as onResume.
		loadTasks();
		loading = false;
	}

}
