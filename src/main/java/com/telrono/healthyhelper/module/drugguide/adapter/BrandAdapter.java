/*
 * Supplies brand rows to an Android list view: setData replaces the held list and notifies
 * observers, and getView builds each row from the brand at that position. Rows are inflated once
 * and then recycled, with a BrandHolder kept as the view's tag so later binds reuse the child
 * views already found.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.library.imageloader.ImageLoader;
import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.drugguide.model.Brand;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter{
    private Context context;
    private ArrayList items = new ArrayList();

    public BrandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until setData runs again.
     */
    public void setData(ArrayList list) {
        items.clear();
        items.addAll(list);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its holder
        // attached; otherwise the holder from an earlier pass is read back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.brand_item, null);

            holder = new BrandHolder(this);
            holder.name = (TextView) view.findViewById(R.id.tv_brand_name);
            holder.icon = (ImageView) view.findViewById(R.id.iv_brand_icon);
            view.setTag(holder);
        } else {
            holder = (BrandHolder) view.getTag();
        }

        Brand brand = (Brand) items.get(i);
        if (!StringUtils.isEmpty(brand.getName())) {
            holder.name.setText(brand.getName());
        }

        ImageLoader.getInstance().displayImage(brand.getImageUrl(), holder.icon, R.drawable.add_image);

        return view;
    }
}
