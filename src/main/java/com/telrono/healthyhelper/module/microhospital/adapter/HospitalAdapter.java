/*
 * List adapter that draws each Hospital as a row with picture, title, place, level, a star rating
 * and an open badge. setItems replaces the contents and addItems appends to them, each copying
 * into the adapter's own list and notifying the view. getView recycles rows through a tag-held
 * HospitalViewHolder and loads images through the shared ImageLoader with a placeholder drawable.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.microhospital.model.Hospital;
import com.telrono.healthyhelper.widgets.RKRatingBar;

import java.util.ArrayList;

public class HospitalAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;

    public HospitalAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling it with the same batch twice shows those rows twice.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position is used as the id, so ids change whenever setItems replaces the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.layout_hospital_item, null);
            holder = new HospitalViewHolder(this);
            holder.photo = (ImageView)convertView.findViewById(R.id.photo);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.address = (TextView)convertView.findViewById(R.id.address);
            holder.level = (TextView)convertView.findViewById(R.id.level);
            holder.rating = (RKRatingBar)convertView.findViewById(R.id.rating);
            holder.badge = (ImageView)convertView.findViewById(R.id.badge);
            convertView.setTag(holder);
        } else {
            holder = (HospitalViewHolder)convertView.getTag();
        }
        Hospital h = (Hospital)items.get(position);
        holder.name.setText(h.getTitle());
        holder.address.setText(h.getPlace());
        holder.level.setText(h.getLevel());
        // Integer division halves the count for the rating and drops any remainder: a count of 7
        // shows 3, a count of 1 shows 0.
        int nums = h.getCount() / 2;
        holder.rating.setRating(nums);
        boolean flag = h.isOpen();
        // The badge is hidden with GONE rather than made invisible, so it takes no space when the
        // hospital is not open.
        if(flag) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(h.getImageUrl(), holder.photo, R.drawable.placeholder_avatar);

        return convertView;
    }
}
