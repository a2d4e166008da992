/*
 * Abstract ActivityGroup base for pages that pair an XGallery title strip with an XViewPager and a
 * favorite toggle. onCreate calls loadPageContent and then posts a GalleryStartTask 100 ms later.
 * Subclasses supply the titles and the setup, bind and load steps. setupGallery fills the gallery
 * and sizes itemCount, and bindPagerListeners links both widgets to the listeners held here.
 * Favorite state lives in the favorite flag and its icon, backed by LocalDataSource.
 */
package com.telrono.jiuzhenzhinan;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrono.jiuzhengzhinnan.R;
import com.telrono.jiuzhenzhinan.controls.XGallery;
import com.telrono.jiuzhenzhinan.controls.XViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.GalleryFavoriteClickListener;
import unnamed.GallerySelectListener;
import unnamed.GalleryStartTask;
import unnamed.LocalDataSource;
import unnamed.MessageDialog;
import unnamed.PageChangeAdapter;
import unnamed.PageChangeListener;

public abstract class XBaseActivityGroup extends ActivityGroup {
	public XGallery gallery;
	public XViewPager viewPager;
	public List items;

	public String[] titles;
	public int itemCount;
	public String primaryText;
	public String secondaryText;

	AdapterView.OnItemSelectedListener gallerySelectListener = new GallerySelectListener(
			this);
	PageChangeListener pageChangeListener = new PageChangeAdapter(this);

	public abstract String[] getTitles();

	public abstract void setupViews();

	public abstract void bindViews();

	public abstract void setupListeners();

	public abstract void loadData();

	public abstract void loadPageContent();

	/**
	 * gallery and viewPager must be assigned before this call.
	 */
	public final void bindPagerListeners() {
		gallery.setOnItemSelectedListener(gallerySelectListener);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	public final void setupGallery() {
		titles = this.getTitles();
		items = new ArrayList();
		this.gallery.setItems(titles);
		// Ten thousand slots per title: 5 titles give an itemCount of 50000.
		itemCount = titles.length * 10000;
	}

	public LocalDataSource favoriteStore;

	public RelativeLayout favoriteLayout;
	public ImageView favoriteIcon;
	public Boolean favorite = false;
	@SuppressLint("DefaultLocale")
	View.OnClickListener favoriteClickListener = new GalleryFavoriteClickListener(this);

	/**
	 * addFavorite and removeFavorite both pass source to updateFavorite; a false result leaves the
	 * icon, the flag and the message untouched.
	 */
	public final void addFavorite(String source) {
		Boolean result = false;
		result = favoriteStore.updateFavorite(source);

		if (!result)
			return;
		this.favoriteIcon.setImageResource(R.drawable.sc_d);
		favorite = true;
		MessageDialog messageDialog = new MessageDialog(this, "已收藏");
	}

	public final void removeFavorite(String source) {
		Boolean result = false;
		result = favoriteStore.updateFavorite(source);

		if (!result)
			return;
		this.favoriteIcon.setImageResource(R.drawable.sc);
		favorite = false;
		MessageDialog messageDialog = new MessageDialog(this, "已取消收藏");
	}

	/**
	 * Creates the store and looks up the two views only if they are still null. The click listener
	 * is attached only when exists is true. A nonzero count marks the page as a favorite, and a
	 * zero count leaves the icon and flag as they were.
	 */
	public final void updateFavoriteState(Boolean exists, String source) {
		favoriteStore = new LocalDataSource(this);

		if (this.favoriteLayout == null)
			favoriteLayout = (RelativeLayout) findViewById(R.id.sc_lly);

		if (this.favoriteIcon == null)
			favoriteIcon = (ImageView) findViewById(R.id.sc_img);

		if (exists)
			this.favoriteLayout.setOnClickListener(this.favoriteClickListener);
		else
			this.favoriteLayout.setOnClickListener(null);

		long counter = this.favoriteStore.countFavorites(source);
		if (counter != 0) {
			this.favoriteIcon.setImageResource(R.drawable.sc_d);
			favorite = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page content is loaded before the delayed GalleryStartTask runs.
		this.loadPageContent();
		new Handler().postDelayed(new GalleryStartTask(this), 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// gallery stays null if a subclass never assigned it, hence the check.
		if (this.gallery != null)
			this.gallery.release();
	}
}
