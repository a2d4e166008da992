/*
 * Symptom description page. onCreate reads "cid", "cname" and "firstLetter", sets the favorite
 * icon from a stored count, and builds five titled sections with icons. It then shows a loading
 * dialog and posts the id to AppSymptom.axd. onResponse puts five fields of the first "datas"
 * object into the sections in a fixed order, attaches a SectionAdapter and expands the first
 * group. addFavorite and removeFavorite flip the icon and flag after updateFavorite succeeds.
 * Static accessors expose private fields to the listener classes.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LocalDataSource;
import unnamed.NetworkCallback;
import unnamed.SectionAdapter;
import unnamed.SectionItem;
import unnamed.SymptomChildClickListener;
import unnamed.SymptomFavoriteClickListener;
import unnamed.SymptomGroupClickListener;

public class ZZKJieShao extends BasePage implements NetworkCallback
{
    
    private String firstLetter;
    
    private String pageTitle;
    
    private List sections;
    
    public LocalDataSource favoriteStore;
    
    public RelativeLayout favoriteLayout;
    
    public ImageView favoriteIcon;
    
    private int categoryId = 0;
    
    private LayoutInflater inflater;
    
    private ExpandableListView expandableList;
    
    private SectionAdapter sectionAdapter;
    
    private LoadingDialog loadingDialog;
    
    /**
     * Parallel to sectionTitleIds: the loop in initViews indexes both arrays by
     * sectionIcons.length, so they must have the same length. Index i is also the section that
     * onResponse fills with field i.
     */
    private int[] sectionIcons = { R.drawable.jianjie, R.drawable.bingying, R.drawable.jiancha, R.drawable.jianbie, R.drawable.yufang };
    
    private int[] sectionTitleIds = { R.string.zzk_1, R.string.zzk_2, R.string.zzk_3, R.string.zzk_4, R.string.zzk_5 };
    
    private void initViews()
    {
        TextView title = (TextView)findViewById(R.id.page_title);
        title.setText(pageTitle);
        
        title = (TextView)findViewById(R.id.sub_title);
        title.setText("症状描述");
        
        // Created here, so initViews must run before loadingDialog.show(); onCreate keeps that
        // order.
        loadingDialog = new LoadingDialog(this);
        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        
        expandableList = (ExpandableListView)findViewById(R.id.expland_ExpandableListView);
        // onResponse indexes sections 0 to 4, so it relies on these five entries existing.
        sections = new ArrayList();
        
        for (int i = 0; i < sectionIcons.length; i++)
        {
            SectionItem section = new SectionItem();
            section.iconRes = sectionIcons[i];
            section.title = getResources().getString(sectionTitleIds[i]);
            sections.add(section);
        }
    }
    
    ExpandableListView.OnChildClickListener childClickListener = new SymptomChildClickListener(this);
    
    ExpandableListView.OnGroupClickListener groupClickListener = new SymptomGroupClickListener(this);
    
    public Boolean favorite = false;

    public int unusedIndex = 0;
    
    @SuppressLint("DefaultLocale")
	View.OnClickListener favoriteClickListener = new SymptomFavoriteClickListener(this);
    public static ExpandableListView getExpandableList(ZZKJieShao page){
    	return page.expandableList;
    }
    
    public static int getCategoryId(ZZKJieShao page){
    	return page.categoryId;
    }
    
    public static String getPageTitle(ZZKJieShao page){
    	return page.pageTitle;
    }
    
    public static String getFirstLetter(ZZKJieShao page){
    	return page.firstLetter;
    }
    
    public static List getSections(ZZKJieShao page){
    	return page.sections;
    }
    
    public static LayoutInflater getInflater(ZZKJieShao page){
    	return page.inflater;
    }
    
    @Override
    public final void onResponse(Boolean success, String response)
    {
        if (success)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                // Only the first record is used; an empty array throws JSONException and sends the
                // page down the no-data path.
                JSONObject item = jsonObject.getJSONArray("datas").getJSONObject(0);
                
                ((SectionItem)sections.get(0)).contents.add(item.getString("intro"));
                ((SectionItem)sections.get(1)).contents.add(item.getString("symptomCause"));
                ((SectionItem)sections.get(2)).contents.add(item.getString("symptomCheck"));
                ((SectionItem)sections.get(3)).contents.add(item.getString("distinguish"));
                ((SectionItem)sections.get(4)).contents.add(item.getString("prevention"));
                
                // The adapter is built after the contents are filled, so it sees the full text.
                sectionAdapter = new SectionAdapter(this);
                expandableList.setAdapter(sectionAdapter);
                
                expandableList.expandGroup(0);
            }
            catch (JSONException e)
            {
                // A malformed reply hides the list and shows a no-data view, while a failed
                // request only hides the list.
                expandableList.setVisibility(View.INVISIBLE);
                new XNoDataView(this, R.string.nodata);
            }
        }
        else
            expandableList.setVisibility(View.INVISIBLE);
        
        // Runs on every path, so the dialog shown in onCreate always closes.
        loadingDialog.dismiss();
    }
    
    /**
     * Mirrors the base group's version but reports through a Toast.
     */
    public final void addFavorite(String source)
    {
        Boolean result = false;
        result = favoriteStore.updateFavorite(source);
        
        if (!result)
            return;
        favoriteIcon.setImageResource(R.drawable.sc_d);
        favorite = true;
        Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
        
        return;
    }
    
    public final void removeFavorite(String source)
    {
        Boolean result = false;
        result = favoriteStore.updateFavorite(source);
        
        if (!result)
            return;
        favoriteIcon.setImageResource(R.drawable.sc);
        favorite = false;
        Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
        
        return;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.zzk_main);
        
        categoryId = getIntent().getIntExtra("cid", 0);
        pageTitle = getIntent().getStringExtra("cname");
        firstLetter = getIntent().getStringExtra("firstLetter");
        
        responseListener = this;
        
        // exists is fixed at true, so the favorite click listener is always attached here.
        Boolean exists = true;
        View.OnClickListener clickListener = favoriteClickListener;
        // A count query keyed by categoryId: cid 12 gives "select count(id) from symptom where
        // cid=12".
        String source = "select count(id) from symptom where cid=" + categoryId;
        favoriteStore = new LocalDataSource(this);
        
        if (favoriteLayout == null)
            favoriteLayout = (RelativeLayout)findViewById(R.id.sc_lly);
        
        if (favoriteIcon == null)
            favoriteIcon = (ImageView)findViewById(R.id.sc_img);
        
        if (exists)
            favoriteLayout.setOnClickListener(clickListener);
        else
            favoriteLayout.setOnClickListener(null);
        
        // A nonzero count marks the symptom as already saved.
        long counter = favoriteStore.countFavorites(source);
        if (counter != 0)
        {
            favoriteIcon.setImageResource(R.drawable.sc_d);
            favorite = true;
        }
        
        // initViews assigns expandableList and loadingDialog, so it must run before the listeners
        // are set and the dialog is shown.
        initViews();
        
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupClickListener(groupClickListener);
        // Shown before the request and dismissed in onResponse.
        loadingDialog.show();
        
        this.postRequest("&id=" + categoryId, "AppSymptom.axd");
    }
    
}
