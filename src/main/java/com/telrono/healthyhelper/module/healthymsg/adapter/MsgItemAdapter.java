/*
 * Backs a list of health message rows. It keeps its own list of HealthMessage items, which
 * setItems replaces and addItems extends, and binds each item to a recycled row that shows the
 * title, the summary and a remotely loaded icon. Item ids are simply the positions.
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
import com.telrono.healthyhelper.module.healthymsg.model.HealthMessage;

import java.util.ArrayList;

public class MsgItemAdapter extends BaseAdapter {

    // 上下文
    private Context context;

    // 数据列表
    private ArrayList items;

    public MsgItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Appends the given elements after the current ones, as for a further page, then tells the
     * list view to redraw.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Replaces all current items with the given elements; only the elements are copied, and the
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
        MsgItemViewHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated and its child
        // views are looked up once and stored in its tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.healthymsg_item, null);

            holder = new MsgItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.msgitem_image);
            holder.title = (TextView) convertView.findViewById(R.id.msgitem_title);
            holder.summary = (TextView) convertView.findViewById(R.id.msgitem_summary);

            convertView.setTag(holder);
        } else {
            holder = (MsgItemViewHolder) convertView.getTag();
        }

        // Every element must be a HealthMessage; the raw list accepts any object, but any other
        // type fails this cast when its row is drawn.
        HealthMessage msg = (HealthMessage) items.get(position);

        holder.title.setText(msg.title);
        holder.summary.setText(msg.summary);
        
        // 加载图片
        ImageLoader.getInstance().displayImage(msg.iconUrl, holder.icon, R.drawable.default_msg_item);

        return convertView;
    }
}
