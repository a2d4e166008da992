/*
 * Pager adapter that shows one centre-cropped image per URL, loaded through the shared image
 * loader. Each page is a fresh ImageView that is also the page's key object, so isViewFromObject
 * compares by identity.
 */
package com.telrono.healthyhelper.module.healthymsg.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrinor.library.imageloader.ImageLoader;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
	private ArrayList images;
	private Context context;
	public BannerPagerAdapter(Context context) {
		this.context = context;
		images = new ArrayList();
	}

	// 创建页面
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lp);
		ImageLoader.getInstance().displayImage((String)images.get(position),
				imageView, 2130837538);
		container.addView(imageView);
		return imageView;
	}

	// 销毁页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view made in instantiateItem; no views are kept for reuse.
		container.removeView((View)object);
	}
	
	public void setImages(ArrayList images){
		// The given list is copied into the adapter's own list, then notifyDataSetChanged makes
		// the pager re-read getCount.
		this.images.clear();
		this.images.addAll(images);
		// 通知数据已改变
		notifyDataSetChanged();
	}

	// 页面与对象是否对应
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	// 页面数量
	@Override
	public int getCount() {
		return images.size();
	}
}
