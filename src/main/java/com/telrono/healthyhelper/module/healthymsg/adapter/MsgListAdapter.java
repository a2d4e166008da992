/*
 * Backs a list of comment rows. It keeps its own list of CommentItem elements, which setItems
 * replaces and addItems extends, and binds each element to a recycled row that shows the
 * commenter's icon, nickname, time and content. Item ids are simply the positions.
 */
package com.telrono.healthyhelper.module.healthymsg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.healthymsg.model.CommentItem;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {

    // 上下文
    private Context context;

    // 数据列表
    private ArrayList items;

    public MsgListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Appends the given comments after the current ones, then tells the list view to redraw.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Replaces all current comments with the given elements; only the elements are copied, and the
     * caller's list object is not kept.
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
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgListViewHolder holder;
        // Inflates a row only when none is offered for recycling, then stores its four child views
        // in the tag so that recycled rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_list, null);

            holder = new MsgListViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.msglist_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.msglist_item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.msglist_item_subtitle);
            holder.summary = (TextView) convertView.findViewById(R.id.msglist_item_summary);

            convertView.setTag(holder);
        } else {
            holder = (MsgListViewHolder) convertView.getTag();
        }

        // Every element must be a CommentItem; the raw list accepts any object, but any other type
        // fails this cast. Nickname, time and content fill the title, subtitle and summary views.
        CommentItem item = (CommentItem) items.get(position);

        // 加载图片
        ImageLoader.getInstance().displayImage(item.userIcon, holder.icon, R.drawable.icon_patient);

        holder.title.setText(item.nickname);
        holder.subtitle.setText(item.time);
        holder.summary.setText(item.content);

        return convertView;
    }
}
