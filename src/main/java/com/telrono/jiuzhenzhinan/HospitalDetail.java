/*
 * Hosts the tabbed detail screen for one hospital, which arrives as a "hospital" extra.
 * loadPageContent reads that extra, and bindViews, loadData and setupListeners all depend on it.
 * loadData starts five child activities, each given the same hospital, and hands their root views
 * to the pager in tab order. setupListeners prepares the favorite-state query along with the
 * insert and delete statements, and onActivityResult refreshes the review tab after a review is
 * submitted.
 */
package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import java.util.Locale;

import unnamed.HospitalInfo;

public class HospitalDetail extends XBaseActivityGroup{
	public HospitalInfo hospital;
	private TextView titleText;
	
	@Override
	public final void loadPageContent() {
		hospital = (HospitalInfo) getIntent().getSerializableExtra(
				"hospital");
	}

	@Override
	public final void bindViews() {
		setContentView(R.layout.detailpage);

		titleText = (TextView) findViewById(R.id.detailpage_titel);
		titleText.setText(hospital.name);
		viewPager = (XViewPager) findViewById(R.id.detailpage_vpager);
		gallery = (XGallery) findViewById(R.id.xGallery1);
	}
	
	@Override
	public final String[] getTitles(){
		return getResources().getStringArray(R.array.hospital_tab);
	}

	@Override
	public final void loadData() {
		items.clear();
		Intent intent = new Intent(this, HospitalJieShao.class);
		intent.putExtra("hospital", hospital);
		// Each child gets its own id in the local activity manager; "HospitalDianpinList" must
		// stay identical to the id looked up in onActivityResult.
		items.add(getLocalActivityManager().startActivity("HospitalJieShao1", intent).getDecorView());
		intent = new Intent(this, KeshiJieShao.class);
		intent.putExtra("hospital", hospital);
		items.add(getLocalActivityManager().startActivity("KeshiJieShao2", intent).getDecorView());
		intent = new Intent(this, JZZN.class);
		intent.putExtra("hospital", hospital);
		items.add(getLocalActivityManager().startActivity("jzzn253", intent).getDecorView());
		intent = new Intent(this, TjZhuanjia.class);
		intent.putExtra("hospital", hospital);
		items.add(getLocalActivityManager().startActivity("TjZhuanjia3", intent).getDecorView());
		intent = new Intent(this, HospitalDianpinList.class);
		intent.putExtra("hospital", hospital);
		items.add(getLocalActivityManager().startActivity("HospitalDianpinList", intent).getDecorView());
		
		viewPager.setPages(items);
	}
	
	@Override
	public final void setupListeners(){
		super.updateFavoriteState(Boolean.TRUE,"select count(id) from hospital where cid="+ hospital.id);
		
		secondaryText = "delete from hospital where cid="+ hospital.id;
		// A null rating is made empty so the replace call below cannot throw; a null name becomes
		// "null" through String.valueOf.
		if(hospital.rating==null)
			hospital.rating = "";
		// Single quotes are doubled so the values stay inside their SQL literals
		primaryText = String.format(Locale.getDefault(),"insert into hospital (cid,cname,rating,cdate) values(%d,'%s','%s',date())",hospital.id,String.valueOf(hospital.name).replace("'", "''"),hospital.rating.replace("'", "''"));
	}
	
	@Override
	public final void setupViews(){

	}
	
	public final void previousTab(){
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 52245 is the request code the review tab passes to startActivityForResult; only a
		// RESULT_OK return triggers the review list's refresh.
		if(requestCode == 52245 && resultCode == Activity.RESULT_OK){
			((HospitalDianpinList)getLocalActivityManager().getActivity("HospitalDianpinList")).refreshList();
		}
	}
}
