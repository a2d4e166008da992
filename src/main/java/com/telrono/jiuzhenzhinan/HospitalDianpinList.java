/*
 * Shows the paged list of patient reviews for one hospital, which is received as a serializable
 * "hospital" extra. onCreate fills the header and starts the list refresh. onRefresh resets
 * pageIndex to 1 and onLoadMore advances it, and both post through loadComments; onResponse then
 * turns each reply into CommentInfo rows for the adapter. Page 1 replaces the rows and later pages
 * append, with pageCount deciding whether load-more stays on. A header tap opens the review form,
 * and HospitalDetail calls refreshList once that form returns successfully.
 */
package com.telrono.jiuzhenzhinan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XXListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CommentAdapter;
import unnamed.CommentInfo;
import unnamed.HospitalInfo;
import unnamed.LoadingDialog;
import unnamed.NetworkCallback;

public class HospitalDianpinList extends BasePage implements
		View.OnClickListener,NetworkCallback,XXListView.XListViewListener{

	/**
	 * Rows gathered over all loaded pages; the full list is passed to the adapter after each
	 * reply.
	 */
	private List commentItems;
	private CommentAdapter adapter;
	private RelativeLayout headerLayout;
	private XXListView commentList;

	private TextView nameText;
	private TextView levelText;
	private ImageView avatarView;

	private LoadingDialog loadingDialog;

	/**
	 * The page last requested, starting at 1; onResponse uses it to choose between clearing and
	 * appending.
	 */
	private int pageIndex = 1;
	private int totalCount;
	private int pageCount;
	public HospitalInfo hospital;
	private Boolean firstLoad = true;
	
	private void loadComments(int page){
		if(!firstLoad){
			loadingDialog.show();
			firstLoad = false;			
		}
		// The request sends the page number with the hospital id to the hospital endpoint.
		String req = String.format("&type=get&page=%s&hids=%s", page,hospital.id);
		postRequest(req, "AppHospital.axd");
	}
	
	// Maps a score to its rating word, two points per step
	private static String scoreText(int score) {
		// Scores are halved with integer division: 9 gives 4 and "好", and 1 gives 0 and "很差".
		// Anything from 12 up, or from -2 down, returns the empty string.
		switch (score / 2) {
		case 1:
		case 0:
			return "很差";
		case 2:
			return "差";
		case 3:
			return "一般";
		case 4:
			return "好";		
		case 5:
			return "很好";
		default:
			return "";
		}
	}
	
	@Override
	public final void onRefresh(){
		pageIndex = 1;
		loadComments(pageIndex);		
	}
	
	@Override
	public final void onResponse(Boolean success,String response){
		if(success){
			try {
				// Only the first page clears the rows, so a refresh starts over while a load-more
				// extends the list.
				if(pageIndex == 1)
					commentItems.clear();
				JSONObject json = new JSONObject(response);

				totalCount = json.getInt("totalcount");
	    		// Ten comments per page, rounded up: 31 gives 3 + 1 = 4 pages. Load-more stays on
	    		// only while the current page is below that count.
	    		pageCount = (totalCount % 10==0) ? totalCount/10 : totalCount/10+1;
	    		if(pageIndex<pageCount){
	    			commentList.setPullLoadEnable(true);
	    		}
	    		else{
	    			commentList.setPullLoadEnable(false);
	    		}
				final JSONArray jsonArray = json.getJSONArray("datas");
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					CommentInfo ci = new CommentInfo();
					ci.id = jsonObject.getString("id");
					ci.content = jsonObject.getString("content");
					ci.disease = "所患疾病:" + jsonObject.getString("diseasename");
					ci.effect = "效果:" + scoreText(jsonObject.getInt("med"));
					ci.attitude = "态度:" + scoreText(jsonObject.getInt("sev"));				
					String priceText = "";
					// There is no default here, so a "pri" value outside 0 to 11 leaves the price
					// word empty.
					switch (jsonObject.getInt("pri") / 2) {
					case 1:
					case 0:
						priceText = "很贵";
						break;
					case 2:
						priceText = "偏贵";
						break;
					case 3:
						priceText = "一般";
						break;
					case 5:
						priceText = "满意";
						break;
					case 4:
						priceText = "合理";
						break;
					}
					ci.price = "价格:" + priceText;									
					// Only the part of "date" before its first space is shown, dropping any time
					// of day.
					ci.reviewInfo = jsonObject.getString("name") + "于"
							+ jsonObject.getString("date").split(" ")[0]
							+ "评价";
					commentItems.add(ci);
				}
					
				adapter.setItems(commentItems);
				hideNoDataView();
     		} catch (Exception e) {
     			e.printStackTrace();
     		}
		}
		else{
			commentList.setPullLoadEnable(false);
		}
		// These run whatever the outcome, including a caught parse error, so the indicators never
		// stay active.
		loadingDialog.dismiss();
		commentList.stopRefresh();
		commentList.stopLoadMore();
	}
	
	@Override
	public final void onLoadMore(){
		// Advanced before the request so the reply is treated as a further page and appended.
		pageIndex++;
		loadComments(pageIndex);
	}
	
	public final void refreshList() {
		commentList.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pinglun_lly:
			Intent intent = new Intent(this,Dianping.class);
			// The review form receives pageType 1 along with the hospital extra.
			intent.putExtra("pageType", 1);
			intent.putExtra("hospital", hospital);
			// Launched through the parent, so HospitalDetail.onActivityResult receives code 52245
			// and calls refreshList on success.
			getParent().startActivityForResult(intent, 52245);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun_mian);
		
		responseListener = this;		
		hospital = (HospitalInfo) getIntent().getSerializableExtra("hospital");
		loadingDialog = new LoadingDialog(this);

		commentItems = new ArrayList<CommentInfo>();
		adapter = new CommentAdapter(this);

		headerLayout = (RelativeLayout) this.findViewById(R.id.pinglun_lly);
		commentList = (XXListView) this.findViewById(R.id.pinglun_xListView1);
		nameText = (TextView) findViewById(R.id.pinglun_name);
		levelText = (TextView) findViewById(R.id.pinglun_dengji);
		// The header's first line shows the hospital's rating and the second line shows its level.
		nameText.setText(hospital.rating);
		levelText.setText(hospital.level);
		avatarView = (ImageView) findViewById(R.id.pinglun_ico);
		// An empty URL, a URL of only slashes, or a last segment equal to "nopicture.jpg" in any
		// letter case shows the bundled hospital picture; unlike the doctor page, a null URL shows
		// it too.
		if(hospital.imageUrl != null){
			String[] pathes = (hospital.imageUrl.equals("")) ? new String[] { "nopicture.jpg" } : hospital.imageUrl
					.split("/");
			if (pathes.length == 0
					|| pathes[pathes.length - 1]
							.equalsIgnoreCase("nopicture.jpg")) {
				avatarView.setImageResource(R.drawable.hospitalpic);
			} else {		
				loadImage(hospital.imageUrl, avatarView);
			}
		}else {
			avatarView.setImageResource(R.drawable.hospitalpic);
		}
		commentList.setXListViewListener(this);
		commentList.setAdapter(adapter);
		headerLayout.setOnClickListener(this);
		// Load-more is held off until the first reply reports more than one page.
		commentList.setPullLoadEnable(false);
		commentList.startRefresh();
	}
}
