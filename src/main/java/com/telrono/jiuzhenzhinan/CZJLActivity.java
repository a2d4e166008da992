/*
 * Shows the signed-in user's recharge history as a list. initViews registers the activity as the
 * result callback and creates the records list and adapter, which initData then attaches to the
 * ListView before it calls request on appchongzhi.axd with the user name and type "history".
 * onResult passes the state and message to the load layout and parses the "datas" array into
 * HistoryRecord rows that the adapter renders.
 */
package com.telrono.jiuzhenzhinan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.betrayal.rkwidgets.widgets.RKModelessLoadLayout;
import com.telrono.jiuzhengzhinnan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.HistoryRecord;
import com.alrinor.library.net.LoadState;
import unnamed.UserSession;

public class CZJLActivity extends BaseNavActivity implements BaseActivity.ResultCallback{
	private LayoutInflater inflater;
	private HistoryAdapter adapter;
	private ListView historyList;
	private ArrayList records;
	private RKModelessLoadLayout loadLayout;
	private boolean loading = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_czjl;
	}


	@Override
	protected void setTitleStyle(TextView tvTitle) {
		tvTitle.setText("充值记录");
		
	}

	@Override
	protected void initViews() {
		// Registering this activity as callback is what routes request results into onResult.
		callback=this;
		 inflater = LayoutInflater.from(this);	
		 // The list and adapter are created here because initData attaches adapter to the
		 // ListView.
		 records = new ArrayList();
		 adapter=new HistoryAdapter();
	}

	@Override
	protected void initData() {
		loadLayout=(RKModelessLoadLayout) findViewById(R.id.rkloadlayout);
		historyList=(ListView) findViewById(R.id.cz_hirstory);
		historyList.setAdapter(adapter);
		requestHistory();
	}
	private void requestHistory(){
		Map params=new HashMap();
		params.put("name", UserSession.getInstance(this).getUserName());
		params.put("type", "history");
		this.request("appchongzhi.axd", params);
	}
	@Override
	public void onResult(ApiResponse response) {
		// The load layout is updated for every response, including those with no data.
		loadLayout.setState(response.getState(), response.getMessage(),loading);
		String jsonString = response.getData();
		// Null or empty data leaves the list as it is.
		if(jsonString==null||jsonString.equals("")){
			
		}else{
			parseRecords(jsonString);			
		}
	}
	
	private void parseRecords(String data) {
		try {
			JSONObject jsondata=new JSONObject(data);
			JSONArray jsonarr = jsondata.getJSONArray("datas");
			// Rows are appended and never cleared, so each parsed response adds to the list; a
			// "datas" array of two objects adds two rows.
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject json = jsonarr.getJSONObject(i);
				HistoryRecord tempBean = new HistoryRecord();
				tempBean.setDate(json.getString("createdate"));
				tempBean.setPoint(json.getString("point"));
				tempBean.setMoney(json.getString("money"));
				records.add(tempBean);
			}	
			// If any entry fails to parse, entries before it stay in records but this refresh is
			// skipped and the catch sets LOAD_FAIL.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			System.out.println("e="+e.toString());
			loadLayout.setState(LoadState.LOAD_FAIL,  "网络不给力",loading);
			e.printStackTrace();
		}
	}
	class HistoryAdapter extends BaseAdapter {

		private HistoryAdapter() {
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem( int position) {
			// Returns the index rather than the record; getView reads records directly.
			return position;
		}

		@Override
		public long getItemId( int position) {
			return position;
		}

		@Override
		public View getView( int position,  View convertView,
				 ViewGroup parent) {
			 ViewHolder viewHolder;		

			// A new row layout is inflated only when no recycled view is offered, and its
			// TextViews are cached in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_czjl_item, null);
				viewHolder.yearView = (TextView) convertView
						.findViewById(R.id.hirstory_year);
				viewHolder.moneyView = (TextView) convertView
						.findViewById(R.id.hirstory_money);
				viewHolder.pointView = (TextView) convertView
						.findViewById(R.id.hirstory_jkb);

				// 将所有控件的实例存到 View 中
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HistoryRecord tempBean=(HistoryRecord) records.get(position);
			viewHolder.yearView.setText(tempBean.getDate());
			// The money value is shown with the "元" unit appended.
			viewHolder.moneyView.setText(tempBean.getMoney()+"元");
			viewHolder.pointView.setText(tempBean.getPoint());
			return convertView;

		}
		public class ViewHolder {
			public TextView moneyView;
			public TextView pointView;
			public TextView yearView;
		}

	}
}
