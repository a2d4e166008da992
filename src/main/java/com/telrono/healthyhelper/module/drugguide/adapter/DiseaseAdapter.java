/*
 * Shows disease groups from a list handed in at construction and kept by reference, with no method
 * here to replace it. Every position is shifted by one into that list, and getItemId returns the
 * group's own id rather than the position.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.drugguide.model.DiseaseGroup;

import java.util.ArrayList;

public class DiseaseAdapter extends BaseAdapter {
    private ArrayList diseases;
    private Context context;

    public DiseaseAdapter(ArrayList diseases, Context context) {
        this.diseases = diseases;
        this.context = context;
    }

    // the first entry of the list is not shown
    @Override
    public int getCount() {
        // Example: five entries give a count of four, and an empty or one-entry list gives zero
        // rather than a negative count.
        return diseases.size() - 1 > 0 ? diseases.size() - 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return diseases.get(i+1);
    }

    @Override
    public long getItemId(int i) {
        return ((DiseaseGroup) diseases.get(i+1)).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiseaseHolder holder;
        if (view == null) {
            holder = new DiseaseHolder(this);
            view = View.inflate(context, R.layout.disease_item, null);

            holder.icon = (ImageView) view.findViewById(R.id.iv_disease_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_disease_txt);
            view.setTag(holder);
        } else {
            holder = (DiseaseHolder) view.getTag();
        }

        // Position i reads entry i + 1, so row 0 shows the list's second entry.
        ImageLoader.getInstance().displayImage(((DiseaseGroup) diseases.get(i + 1)).imageUrl, holder.icon, R.drawable.add_image);
        holder.name.setText(((DiseaseGroup) diseases.get(i + 1)).getName());
        return view;
    }
}
