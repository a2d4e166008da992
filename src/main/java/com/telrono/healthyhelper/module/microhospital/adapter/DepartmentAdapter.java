/*
 * Grid adapter that shows each Department as an image and a name. setItems copies the given list
 * into the adapter's own, so later changes to the caller's list are not seen until setItems runs
 * again. getView reuses recycled cells through a tag-held DepartmentViewHolder and asks the shared
 * ImageLoader to fill the image, passing a placeholder drawable.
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
import com.telrono.healthyhelper.model.Department;

import java.util.ArrayList;

public class DepartmentAdapter extends android.widget.BaseAdapter {

    private Context context;
    private ArrayList items;

    public DepartmentAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Clears then adds, and notifies the grid so it redraws with the new count.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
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
        // The position doubles as the id, so ids are not stable across setItems calls.
        return i;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        DepartmentViewHolder holder = null;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder stored in the tag for reuse.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.layout_griditem, null);
            holder = new DepartmentViewHolder(this);
            holder.photo = (ImageView)convertView.findViewById(R.id.grid_photo);
            holder.name = (TextView)convertView.findViewById(R.id.grid_name);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder)convertView.getTag();
        }
        Department department = (Department)items.get(position);
        holder.name.setText(department.getName());

        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(department.getImgUrl(), holder.photo, R.drawable.placeholder_avatar);

        return convertView;
    }
}
