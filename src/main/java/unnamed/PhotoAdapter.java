/*
 * Grid adapter for album photos. Each cell is a 150×150 cropped ImageView showing a thumbnail
 * decoded at 1/8 scale and cached by path. Tapping a cell records its position, redraws so only
 * that cell gets the green frame, and reports the path to the listener. recycle frees every cached
 * bitmap and empties the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册照片格子: 点选一张, 选中的加框
 */
public class PhotoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list whose elements must be PhotoItem, because getView casts them.
	 */
	private ArrayList photos;
	private Map thumbnails = new HashMap();
	private PhotoSelectListener photoSelectListener;
	/**
	 * -1 means nothing is selected, so no cell matches it and none is framed at first.
	 */
	private int selected = -1;

	public interface PhotoSelectListener {
		/**
		 * 选中的照片路径, "1" 表示照片文件不存在
		 */
		void onPhotoSelected(String path);
	}

	public PhotoAdapter(Context context, ArrayList photos) {
		this.context = context;
		this.photos = photos;
	}

	public void setPhotoSelectListener(PhotoSelectListener listener) {
		photoSelectListener = listener;
	}

	/**
	 * 释放缩略图
	 */
	public void recycle() {
		for (Object bitmap : thumbnails.values()) {
			((Bitmap) bitmap).recycle();
		}
		// Clearing after recycling keeps getView from reusing freed bitmaps, so it decodes fresh
		// ones.
		thumbnails.clear();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only a new cell gets its size and scale type
		// set.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(150, 150));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		final String path = ((PhotoItem) photos.get(position)).getPath();
		Bitmap bitmap = (Bitmap) thumbnails.get(path);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 8 keeps one pixel in eight on each side, so a 4000×3000 photo decodes
			// to about 500×375, about 1/64 of the memory.
			options.inSampleSize = 8;
			bitmap = BitmapFactory.decodeFile(path, options);
			// A failed decode is not cached, so it is tried again on each redraw and the cell
			// shows no image.
			if (bitmap != null) thumbnails.put(path, bitmap);
		}
		image.setImageBitmap(bitmap);
		image.setBackgroundColor(position == selected ? Color.parseColor("#FF4DB613") : Color.TRANSPARENT);
		// The 4 px padding lets the background colour show as a frame around the image.
		image.setPadding(4, 4, 4, 4);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				notifyDataSetChanged();
				// The listener must be set before any tap, because it is called without a check.
				photoSelectListener.onPhotoSelected(new File(path).exists() ? path : "1");
			}
		});
		return image;
	}
}
