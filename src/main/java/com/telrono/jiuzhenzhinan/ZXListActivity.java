package com.telrono.jiuzhenzhinan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.telrono.jiuzhenzhinan.service.XApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertUtil;
import unnamed.ApiResponse;
import unnamed.ChatStore;
import unnamed.Disease;
import unnamed.DoctorAdapter;
import unnamed.DoctorItem;
import unnamed.FriendTask;
import com.alrinor.library.net.LoadState;
import unnamed.LoadingDialog;
import unnamed.LoginTask;
import unnamed.MessageDialog;
import unnamed.UserSession;

public class ZXListActivity extends BaseNavActivity 
							implements View.OnClickListener,
									   AdapterView.OnItemClickListener,
									   RKModelessLoadLayout.OnRetryListener,
									   BaseActivity.ResultCallback,
									   DoctorAdapter.ActionListener

{
	private TextView						  userDataText;
	private Button							  navRightButton;
	private Button							  freeButton;
	private RKModelessLoadLayout			  loadLayout;
	private XXListView						  listView;
	
	private Disease							  disease;
	private boolean							  listLoaded=false;
	private String					 		  serviceName;
	private String					 		  userName;
	private String					  		  realName;
	private String					  		  doctorName;
	private IntentFilter					  receiverFilter;
	
	private ChatStore					  	  chatRecordManager;
	
	private LoadingDialog                     progressDialog;
	/**用户登录管理*/
	private UserSession		        		  loginManager;
	/**连接*/
	private XMPPConnection		   		      xmppConnection;
	/**好友*/
	private Roster				   		      roster;
	/**好友名称*/
	private ArrayList                         friendNames;
	
	private Map								  doctorMap;
	private ArrayList						  doctorList;
	private DoctorAdapter					  adapter;
	
	private int                 			  selectedIndex=-1;
	/**登录是否初始化*/
	private boolean						      loginInitialized=false;
	/**用户健康币*/
	private int								  healthPoints=-1;
	private long                              lastLoadTime;
	private boolean                           needPayment=false;
	
	
	/**模式视图*/
	private View 							  popupView;
	/**模式窗口*/
	private PopupWindow 					  popupWindow;
	private TextView 						  popupText;
	private Button 							  quitButton;
	private Button 							  okButton;
	/**执行器*/
	private ExecutorService 				  executor;
	/**事件接收*/
	private EventReceiver                     receiver=null;
	@Override
	protected int getLayoutId() {
		return R.layout.layout_zixun;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        loginManager=UserSession.getInstance(this);
        userName=loginManager.getUserName();
        realName=loginManager.getNickName();
        // The login fields are read before super.onCreate, so they are already set for anything
        // run during it.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
        	// This runs after super.onCreate, so a saved disease replaces the one read from the
        	// intent.
        	disease=(Disease)savedInstanceState.getSerializable("disease");
        }
    }
	@Override
    protected void onResume() {
		adapter.notifyDataSetChanged();
    	super.onResume();
    }
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable("disease", disease);
    };
	
	@Override
	protected void setTitleStyle(TextView navTitle) {
		navTitle.setText(disease.getName());
	}
	
	@Override
	protected void initViews() {
		
		/** 注册事件*/
		receiver=new EventReceiver();
	    receiverFilter = new IntentFilter();
	    receiverFilter.addAction("friend_login");
	    receiverFilter.addAction("friend_out");
	    receiverFilter.addAction("send_msg");
	    receiverFilter.addAction("login_success");
	    receiverFilter.addAction("is_login");
	    receiverFilter.addAction("net_error");
	    receiverFilter.addAction("service_error");
	    receiverFilter.addAction("user_or_password_error");
	    // Registered here and unregistered in onDestroy.
	    registerReceiver(receiver,receiverFilter);
	    
	    callback=this;
	    disease=(Disease)getIntent().getSerializableExtra("disease");
	    
	    chatRecordManager=new ChatStore(this);
	    
		doctorMap=new HashMap<String,DoctorItem>();
		doctorList=new ArrayList<DoctorItem>();
		
		// Runs the FriendTask roster adds, up to five at once.
		executor = Executors.newFixedThreadPool(5);
		xmppConnection=XApplication.getInstance().getXmppConnection();
	}
	
    private void loadFriendNames() {
    	friendNames=new ArrayList();
        for(RosterEntry entry : roster.getEntries()){
        	String endUser=entry.getUser();
        	// This keeps the part before '@', so "li@host" gives "li". A user without '@' makes
        	// substring(0,-1) throw StringIndexOutOfBoundsException.
        	String currentFriend=endUser.substring(0,endUser.indexOf("@"));
        	friendNames.add(currentFriend);
        }
    }
	@Override
    protected void onDestroy() {
    	// 注销事件
		unregisterReceiver(receiver);
    	// 释放资源    	
    	adapter.release();
    	super.onDestroy();
    }
	
	
	@Override
	protected void initData() 
	{
		initPopup(); 
		navRightButton=(Button)findViewById(R.id.nav_btn_right);
		navRightButton.setText("免费咨询");
		navRightButton.setOnClickListener(this);
		
		userDataText=(TextView)findViewById(R.id.userData);
		
		freeButton=(Button)findViewById(R.id.freeBtn);
		freeButton.setOnClickListener(this);
		
    	loadLayout=(RKModelessLoadLayout)findViewById(R.id.zixun_rkloadlayout);
    	loadLayout.setListener(this);
    	
    	listView=(XXListView)findViewById(R.id.zixun_listview);
    	listView.setOnItemClickListener(this);
    	listView.setPullRefreshEnable(false);
    	listView.setPullLoadEnable(false);
    	
    	adapter=new DoctorAdapter(this,doctorList);
    	adapter.setActionListener(this);
    	listView.setAdapter(adapter);
    	
    	progressDialog=new LoadingDialog(this);
        progressDialog.setMessage("建立对话中...");
        progressDialog.setIconResource(R.drawable.progress_1);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
      
    	userDataText.setText(buildHintText(realName,"加载中..."));
    	//判断用户已经登录
		if(!userName.equals("")&&loginManager.isLoggedIn())
		{
			//判断xmpp已经登录
			if(xmppConnection.getUser()==null)
			{
				// 登录xmpp
				final LoginTask task=new LoginTask(this,userName,"111111");
				task.execute();
			}else
			{
	    		startSession();
			}
		}else
		{
		   //转到登录界面
	       Intent intent=new Intent(this,LoginActivity.class);
	       startActivityForResult(intent,1);
		}
		
    	
	}
    private void startSession() {
    	// startSession is reached from initData, onActivityResult and the login broadcasts. The
    	// flag makes its body run only once, so the roster and both requests are not loaded again.
    	if(!loginInitialized)
    	{
    		loginInitialized=true;
    		serviceName=xmppConnection.getServiceName();
    		roster = xmppConnection.getRoster(); 
    		loadFriendNames();
    		
    		//加载健康币数
    		requestPoints();
       	    //加载医生
    		requestDoctorList();
    	}
	}
    

	private void requestDoctorList() {
    	loadLayout.setState(LoadState.LOADING, null, listLoaded);
    	
    	Map params=new HashMap();
    	params.put("type", "doctor");
    	params.put("cd", String.valueOf(disease.getId()));
    	params.put("name", userName);
    	// Request codes 1, 2 and 3 select the branch in onResult.
    	requestWithCode("appuserv4.axd", params, 1);
	}
	
    private void requestPoints() {
    	Map params=new HashMap();
    	params.put("type", "point");
    	params.put("name", userName);
    	requestWithCode("appuserv4.axd", params, 2);
	}
    private void requestConsult(String d) {
    	progressDialog.show();
    	
    	Map params=new HashMap();
    	params.put("type", "zixun");
    	params.put("name", userName);
    	params.put("doctor", doctorName);
    	params.put("goon", d);
    	requestWithCode("appuserv4.axd", params, 3);
	}
	@Override
	public void onResult(ApiResponse apiResponse) 
	{
		String jsonString=apiResponse.getData();
		int code = apiResponse.getCode();
		switch (code) {
		case 1:
			loadLayout.setState(apiResponse.getState(), apiResponse.getMessage(), listLoaded);
			if (jsonString != null && !jsonString.equals(""))
			{
				parseDoctorList(jsonString);
			}
			break;
		case 2:
			if (jsonString != null && !jsonString.equals(""))
			{
				parsePoints(jsonString);
			}
			break;
		case 3:
			progressDialog.dismiss();
			if (jsonString != null && !jsonString.equals(""))
			{
				parseConsultStatus(jsonString);
			}
		default:
		      break;
		}
	}
	
	/**
	 * 解析医生列表
	 * @param jsonString
	 */
	private void parseDoctorList(String jsonString)
	{
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObj.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				JSONObject jObj = jsonArray.getJSONObject(i);
				
				String id=jObj.getString("id");
				String username=jObj.getString("username");
				String realname=jObj.getString("realname");
				String department=jObj.getString("department");
				String hospital=jObj.getString("hospital");
				String img=jObj.getString("img");
				String title=jObj.getString("title");
				String point=jObj.getString("point");
				int itemTime=jObj.getInt("minute");
				String thank=jObj.getString("thank");
				int isFriend=jObj.getInt("isfriend");
				// A roster add is queued on the executor when the server says the doctor is not a
				// friend or the local roster lacks the name.
				if(isFriend!=1||!friendNames.contains(username))
				{
					FriendTask task=new FriendTask(this,username,realname);
					executor.execute(task);
				}
				
				//保存好友相关信息
				chatRecordManager.saveFriend(username,realname,img,title);
				
				DoctorItem doctorItem=new DoctorItem();
				doctorItem.setId(id);
				doctorItem.setUserName(username);
				doctorItem.setRealName(realname);
				doctorItem.setDepartment(department);
				doctorItem.setHospital(hospital);
				doctorItem.setImageUrl(img);
				doctorItem.setTitle(title);
				doctorItem.setPoint(point);
				doctorItem.setThank(thank);
				
				// The value read from "minute" is divided by 60 and also stored as seconds. 125
				// gives remain 2, so the text is "还剩2分钟" and the item keeps 125 seconds. Anything
				// under 60 gives 0 and no remaining text.
				int remain=itemTime/60;
				if(remain!=0)
				{
					doctorItem.setRemainText("还剩"+remain+"分钟");
					doctorItem.setRemainSeconds(itemTime);
				}else
				{
					doctorItem.setRemainSeconds(0);
				}
				
				// Keyed by username, so a repeated username replaces the earlier item. Items reach
				// doctorList only through loadOnlineDoctors.
				doctorMap.put(username, doctorItem);
				
		     }
			// Passed to adapter.doctorOnline when a friend_login broadcast arrives.
			lastLoadTime=System.currentTimeMillis();
			//加载在线医生
			loadOnlineDoctors(roster);
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			// Parse errors show the failure state. Doctors parsed before the error stay in
			// doctorMap, but nothing is added to the list.
			loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", listLoaded);
		}
	}
	/**
	 * 解析健康币数量
	 * @param jsonString
	 */
	private void parsePoints(String jsonString)
	{
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObj.getJSONArray("datas");
			// An empty "datas" array throws JSONException here, which leaves healthPoints at -1
			// and shows "加载失败".
			JSONObject jObj = jsonArray.getJSONObject(0);
			healthPoints=jObj.getInt("point");
			userDataText.setText(buildHintText(realName,String.valueOf(healthPoints)));
		} catch (JSONException e) 
		{
			// -1 marks the balance as unknown; onDoctorAction relies on this value.
			healthPoints=-1;
			userDataText.setText(buildHintText(realName,"加载失败"));
			e.printStackTrace();
		}
	}
	/**
	 * 解析咨询信息
	 * @param jsonString
	 */
	private void parseConsultStatus(String jsonString)
	{
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			int consultTime=jsonObj.getInt("status");
			//余额不足
			if(consultTime==-1)
			{
				needPayment=false;
				String name=realName;
				okButton.setText("充值");
				popupText.setText("Hello,"+name+"你的健康币不足完成本次支付哦!请先充值!");
				//显示模式
				popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0,
				            0);
				
			}else
			{
				//更新健康币数量
				requestPoints();
				
				// selectedIndex was set in onDoctorAction before requestConsult, so it points at
				// the doctor being consulted.
				DoctorItem doctorItem=(DoctorItem)doctorList.get(selectedIndex);
				
				doctorItem.setRemainText("还剩"+consultTime+"分钟");
				doctorItem.setRemainSeconds(consultTime*60);
				
				Intent intent=new Intent();
				// Marks the doctor's chat as read before opening it, so the list redraw shows it
				// as read.
				chatRecordManager.markRead(doctorName);
				adapter.setRemainSeconds(selectedIndex, consultTime*60);
				adapter.notifyDataSetChanged();
				intent.putExtra("doctor_name", doctorName);
		        intent.setClass(this,ChatActivity.class);
		        startActivity(intent);
			}
			
		} catch (JSONException e) 
		{
			AlertUtil.show(this,"建立会话失败,请重新尝试");
			e.printStackTrace();
		}
		
	}
	/**
	 * 初始化模式窗口
	 */
	private void initPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_zixunpop, null);

        popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
        								LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        
        popupText=(TextView)popupView.findViewById(R.id.zx_poptext);
        quitButton=(Button)popupView.findViewById(R.id.zx_quit);
        okButton=(Button)popupView.findViewById(R.id.zx_ok);
        quitButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.nav_btn_right:
			finish();
			break;
		case R.id.freeBtn:
			startActivity(new Intent(this, WDRWActivity.class));
			break;
		case R.id.zx_quit:
			popupWindow.dismiss();
			break;
		case R.id.zx_ok:
			popupWindow.dismiss();
			Intent intent=new Intent();
			// needPayment true means the user confirmed a paid consult, sent with goon "1". false
			// opens the recharge screen with the current balance.
			if(needPayment)
			{
				requestConsult("1");
			}else
			{
				intent.putExtra("point",String.valueOf(healthPoints));
		        intent.setClass(this, WDJFActivity.class);
		        startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	     super.onActivityResult(requestCode, resultCode, data);

	     switch(requestCode)
	     {
	     case 1:
	    		 //判断用户登录成功
	    		 userName=loginManager.getUserName();
	             // The login screen's result is not checked. Only a stored user name plus a live
	             // XMPP user count as logged in; otherwise this screen closes.
	             if(!userName.equals("")&&xmppConnection.getUser()!=null)
	             {
	            	realName=loginManager.getNickName();
	            	startSession();
	             }else
	             {
	            	finish();
	             }
	    	 break;
	     default:
	       break;
	     }
	}
	/** 重新加载健康币和医生列表*/
	@Override
	public void onRetry() 
	{
		requestPoints();
		requestDoctorList();
	}
	/** 在线的医生加入到列表中*/
	private void loadOnlineDoctors( Roster roster) {
        try {
        	for(RosterEntry entry : roster.getEntries()){
            	String endUser=entry.getUser();
            	String currentDoctor=endUser.substring(0,endUser.indexOf("@"));
            	Presence presence= roster.getPresence(entry.getUser());
                // Only doctors that are both in doctorMap and available on the roster are shown.
                // Their order follows the roster entries, not the server list.
                if(presence.isAvailable()&&doctorMap.get(currentDoctor)!=null){
                	doctorList.add((DoctorItem)doctorMap.get(currentDoctor));
                }
            }
            adapter.notifyDataSetChanged();
            // Set only after a successful fill, and passed to every later loadLayout.setState
            // call.
            listLoaded=true;
        } catch (Exception e) {
        	e.printStackTrace();
        	loadLayout.setState(LoadState.LOAD_FAIL, "网络不给力", listLoaded);
        }
	}
    /**
     * Lets code holding only the activity reference add a roster entry.
     */
    public static void addFriendEntry(ZXListActivity activity,String nickName,String name)
    {
        activity.createRosterEntry(nickName, name);
    }
	
    private void createRosterEntry(String user, String name) {
    	
        // Builds the JID from serviceName, which is only set in startSession. The entry is created
        // only if the roster lacks it, so repeated calls add nothing. Errors are printed and
        // swallowed.
        String u = user + "@" + serviceName;
        try {
        	RosterEntry rosterEntry=roster.getEntry(u);
            if (rosterEntry == null) {
                roster.createEntry(u, name, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) 
	{
		// Position 0 is ignored and the rest are shifted down by one so they index doctorList. Row
		// 3 maps to doctorList[2].
		if(position==0)
			return;
		position=position-1;
		onDoctorAction(position, adapter.canChat(position));
	}

	@Override
	public void onDoctorAction(int position, boolean isOnline) {
		selectedIndex=position;
		DoctorItem doctorItem=(DoctorItem)doctorList.get(position);
		doctorName=doctorItem.getUserName();
		if(isOnline)
		{
			Intent intent=new Intent();
			chatRecordManager.markRead(doctorName);
			adapter.notifyDataSetChanged();
        	intent.putExtra("doctor_name", doctorName);
	        intent.setClass(ZXListActivity.this,ChatActivity.class);
	        startActivity(intent);
        }else
        {
        	Integer minDoctorPoint=Integer.valueOf(doctorItem.getPoint());
        	StringBuilder sb=new StringBuilder();
        	sb.append("Hello,");
        	sb.append(realName);
        	// A known balance equal to the price also counts as too low: 20 points against a price
        	// of 20 shows the recharge prompt. A balance of -1 means unknown and goes to the
        	// confirm path, where the server decides. A non-numeric point string throws
        	// NumberFormatException in Integer.valueOf above.
        	if(healthPoints<=minDoctorPoint&&healthPoints!=-1)
        	{
        		needPayment=false;
        		okButton.setText("充值");
        		sb.append("你的健康币不足完成本次支付哦!请先充值!");
        	}else
        	{
        		needPayment=true;
        		okButton.setText("确定");
        		sb.append("!本次咨询将扣除您");
        		sb.append(doctorItem.getPoint()+"健康币哦！请确认是否要咨询");
        		sb.append(doctorItem.getRealName()+doctorItem.getTitle()+"?");
        	}
        	popupText.setText(sb.toString());
        	//显示模式
			popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0,
						            0);
		}
		
	}
	
	// 创建要修改的TextView的内容
    private CharSequence buildHintText(String name,String value) 
    {
        Spanned hintText=null;
        // Only the loading text is shown without the "健康币" unit; numbers and "加载失败" get it.
        if(value.equals("加载中..."))
        {
        	hintText=Html.fromHtml(name+
        			":        <font color='"+ "#4294e2" +"'>"+ value + "</font>");
        
        }else
        {
        	hintText=Html.fromHtml(name+
        			":        <font color='"+ "#4294e2" +"'>"+ value + "</font>    健康币");
        }
        return hintText;
    }	
	@Override
	public void goBack() {
		// Back opens MFTWActivity instead of just closing this screen.
		Intent intent=new Intent(this,MFTWActivity.class);
		startActivity(intent);
	}
	
    class EventReceiver extends BroadcastReceiver {

		private EventReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String onAction=intent.getAction();
			// Error broadcasts reopen the login screen with request code 1, so onActivityResult
			// handles the outcome the same way.
			if("login_success".equals(onAction)||"is_login".equals(onAction))
			{
				startSession();
			}else if("net_error".equals(onAction)
    	    			||"service_error".equals(onAction)
    	    			||"user_or_password_error".equals(onAction))
			{
				Intent lognIntent=new Intent(ZXListActivity.this,LoginActivity.class);
		        startActivityForResult(lognIntent,1);
			}else
			{
				try
				{
					String fromUser=intent.getStringExtra("from");
					// The "from" extra must contain '@'. A missing extra or a bad value is caught
					// below and ignored.
					String currentUser=fromUser.substring(0,fromUser.indexOf("@"));
					DoctorItem doctorItem= (DoctorItem)doctorMap.get(currentUser);
					if(doctorItem!=null)
					{
						String doctorRealName=doctorItem.getRealName();
						if("friend_login".equals(onAction))
				    	{
							adapter.doctorOnline(doctorItem,lastLoadTime);
				        	new MessageDialog(context, doctorRealName+"上线").show();
				    	}else if("friend_out".equals(onAction))
				    	{
				    		adapter.doctorOffline(doctorItem);
				        	new MessageDialog(context, doctorRealName+"下线").show();
				    	}else if("send_msg".equals(onAction))
				    	{
				    		adapter.notifyDataSetChanged();
				    	}
					}
					
				}catch(Exception e)
	            {
					e.printStackTrace();
	            }
			 }
		}
 
    }

}
