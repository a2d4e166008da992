/*
 * Feeds a grid of home menu cells. Each position indexes three parallel sources: the title from
 * the home_menu string array, a background resource and an icon resource. The count comes from
 * backgroundIds, which has six entries, so titles and iconIds must have at least six entries too.
 * getItem returns the position itself, so callers identify a cell by its index.
 */
package com.telrono.healthyhelper.module.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

public class MenuAdapter extends BaseAdapter {

    private String[] titles;
    private LayoutInflater inflater;

    /**
     * Icons in cell order; index i pairs with titles[i] and backgroundIds[i].
     */
    private int[] iconIds = new int[] {
            R.drawable.icon_diagnose,
            R.drawable.icon_hospital,
            R.drawable.icon_health,
            R.drawable.icon_subscribe,
            R.drawable.icon_member,
            R.drawable.icon_setting,
    };

    /**
     * Background resources given by raw resource id, one per menu cell; the length of this array
     * sets getCount.
     */
    private int[] backgroundIds = new int[] {
            2130837678,
            2130837679,
            2130837680,
            2130837681,
            2130837682,
            2130837683,
    };

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        titles = context.getResources().getStringArray(R.array.home_menu);
    }

    @Override
    public int getCount() {
        return backgroundIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu, null);
            // The holder keeps the row's icon and title views, so a recycled row can be rebound
            // without looking them up again.
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(titles[position]);
        holder.icon.setBackgroundResource(backgroundIds[position]);
        holder.icon.setImageResource(iconIds[position]);
        return convertView;
    }
}
