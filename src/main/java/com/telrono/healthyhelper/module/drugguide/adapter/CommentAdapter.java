/*
 * Binds comment records, carried in DrugInfo objects, to rows showing three ratings, a text, a
 * masked user number and a time. The type given at construction picks which DrugInfo getters feed
 * which views and whether the label views are looked up and relabelled. Ratings are numeric
 * strings, halved to index text arrays read once from resources; setData replaces the list and
 * appendData extends it.
 */
package com.telrono.healthyhelper.module.drugguide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.library.util.StringUtils;
import com.telrono.healthyhelper.R;
import com.telrono.healthyhelper.module.drugguide.model.DrugInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;

    private String[] levels = null;
    private String[] prices = null;
    
    private List comments = new ArrayList();

    public int type = 0;

    public CommentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.levels = context.getResources().getStringArray(R.array.comment_pinggu_level_text);
        this.prices = context.getResources().getStringArray(R.array.comment_price_text);
    }

    // hides the middle digits of numbers with at least 11 characters
    private String maskPhone(String phone) {
        String maskedPhone = phone;
        if (phone.length() >= 11) {
            // Example: 12345678901 becomes 123***901, as the five characters from index three to
            // seven are swapped for three asterisks.
            maskedPhone = phone.replace(phone.substring(3, 8), "***");
        }
        return maskedPhone;
    }

    private void setLabels(CommentHolder holder, int type) {
        // Only types 1 and 2 have their label views looked up in getView, so this check must match
        // that one or the holder's label fields would be null here.
        if (type == 1 || type == 2) {
            holder.qualityLabel.setText("疗效: ");
            holder.serviceLabel.setText("服务: ");
            holder.priceLabel.setText("价格: ");
        }
    }

    public void setData(List comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void appendData(List comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentHolder holder;
        if (view == null) {
            holder = new CommentHolder(this);
            view = View.inflate(context, R.layout.comment_item, null);

            holder.quality = (TextView) view.findViewById(R.id.tv_quality_star);
            holder.service = (TextView) view.findViewById(R.id.tv_service_star);
            holder.price = (TextView) view.findViewById(R.id.tv_price_star);

            if (type == 1 || type == 2) {
                holder.qualityLabel = (TextView) view.findViewById(R.id.tv_qulity_txt);
                holder.serviceLabel = (TextView) view.findViewById(R.id.tv_service_txt);
                holder.priceLabel = (TextView) view.findViewById(R.id.tv_price_txt);
            }

            holder.content = (TextView) view.findViewById(R.id.tv_detail);
            holder.phone = (TextView) view.findViewById(R.id.tv_username);
            holder.time = (TextView) view.findViewById(R.id.tv_datetime);


            view.setTag(holder);
        } else {
            holder = (CommentHolder) view.getTag();
        }

        DrugInfo drugInfo = (DrugInfo) comments.get(i);
        // drug comments (type 0) keep their content in function and have no price
        boolean drug = type == 0;
        // A rating string is parsed and halved to pick a level text, so "7" selects levels[3]; the
        // value must be a decimal integer whose half lies within the array.
        holder.quality.setText(levels[Integer.parseInt(drugInfo.getName()) / 2]);
        holder.service.setText(levels[Integer.parseInt(drug ? drugInfo.getUsage() : drugInfo.getFunction()) / 2]);

        // For type 0 the price rating comes from getDosage, otherwise from getUsage; when
        // StringUtils.isEmpty reports it empty, the view gets an empty text so a recycled row does
        // not keep an older price.
        String priceText = drug ? drugInfo.getDosage() : drugInfo.getUsage();
        if (!StringUtils.isEmpty(priceText)) {
            holder.price.setText(prices[Integer.parseInt(priceText) / 2]);
        } else {
            holder.price.setText("");
        }
        //set Label
        setLabels(holder, type);

        // The comment text comes from getFunction for type 0 and from getDosage otherwise; the
        // user number is read from getSideEffects and the time from getNotes.
        holder.content.setText(drug ? drugInfo.getFunction() : drugInfo.getDosage());
        holder.phone.setText(maskPhone(drugInfo.getSideEffects()));
        holder.time.setText(drugInfo.getNotes());
        return view;
    }
}
