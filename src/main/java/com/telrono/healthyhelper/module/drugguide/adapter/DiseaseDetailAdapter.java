/*
 * Lists sections of a disease's details, pairing each string in the data list with a fixed title
 * by position. setData replaces the strings and notifies the list view, and getView puts a fixed
 * default text in place of any null or empty section.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.healthyhelper.R;

import java.util.ArrayList;

public class DiseaseDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList details;
    private String[] titles;

    public DiseaseDetailAdapter(Context context) {
        this.context = context;
        details = new ArrayList();
        // Seven titles in a fixed order; getView reads titles[i] for each position, so setData
        // must be given at most seven strings, in this same order.
        titles = new String[]{"简介", "症状", "病因", "检查", "鉴别", "并发症", "预防"};
    }

    private String valueOrDefault(String content) {
        String ret = content;
        // Both null and the empty string count as missing, so either shows the default text.
        if (content == null || content.equals("")) {
            ret = new String("暂无数据");
        }
        return ret;
    }

    public void setData(ArrayList details) {
        this.details.clear();
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiseaseDetailHolder holder;
        if (view == null) {
            holder = new DiseaseDetailHolder(this);
            view = View.inflate(context, R.layout.disease_detail_item, null);

            holder.title = (TextView) view.findViewById(R.id.tv_disease_txt);
            holder.content = (TextView) view.findViewById(R.id.tv_disease_pinggu_detail);
            view.setTag(holder);
        } else {
            holder = (DiseaseDetailHolder) view.getTag();
        }

        holder.title.setText(titles[i]);
        holder.content.setText(valueOrDefault((String) details.get(i)));
        return view;
    }
}
