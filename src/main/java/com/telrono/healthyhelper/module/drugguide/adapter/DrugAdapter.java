/*
 * Fills list rows from PersonalInfo records: the name, a phone value whose label is hidden when it
 * equals one fixed string, a shortened email value shown in the address view, and an icon for
 * which the record's type value is passed to the image loader. setData replaces the records and
 * appendData adds more, both notifying the list view.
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
import com.telrono.healthyhelper.model.PersonalInfo;

import java.util.ArrayList;

public class DrugAdapter extends BaseAdapter{
    private Context context;
    private ArrayList drugs = new ArrayList();

    public DrugAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows or hides only the label view and returns the content unchanged, so the caller still
     * sets the phone text; content must not be null because equals is called on it.
     */
    private String setTextOrHide(TextView textView, String content) {
        if (content.equals("暂无")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        return content;
    }

    // shortens texts longer than 16 characters, ending them with "..."
    private String abbreviate(String content) {
        String ret = content;
        // Texts over 24 characters are cut to 24, those of 17 to 24 keep their full length, and
        // shorter ones return here untouched.
        if (content.length() > 24) {
            ret = content.substring(0, 24);
        } else if (content.length() > 16) {
            ret = content.substring(0, content.length());
        } else {
            return ret;
        }

        ret = ret.replace("\t", "").trim();
        // Example: a 30-character text with no tabs or spaces is cut to 24, then its last four
        // characters become "...", leaving 23 characters.
        ret = ret.replace(content.subSequence(ret.length()-4, ret.length()),"...");
        ret = ret.replace(" ", "");
        StringBuffer buf = new StringBuffer();
        buf.append(ret);
        // The character just before the "..." is checked and removed when it falls in the listed
        // code ranges or in isPunctuation's table.
        char _t = buf.charAt(buf.length() - 4);

        if ((_t >= 33 && _t <= 47) || (_t >= 91 && _t <= 96) || isPunctuation(_t)) {
            buf.deleteCharAt(buf.length() - 4);
        }

        return buf.toString().trim();
    }

    private boolean isPunctuation(char c) {
        char[] pc = new char[]{0xff01, 0x3002, 0xff0c, 0x3001, 0x201c, '|', 0xff1b, 0xff1a, 0x300b, 0x300a, 0xff1f, 0x201d};
        for (char _c : pc) {
            if (c == _c) return true;
        }
        return false;
    }

    public void setData(ArrayList drugs) {
        this.drugs.clear();
        this.drugs.addAll(drugs);
        notifyDataSetChanged();
    }

    public void appendData(ArrayList drugs) {
        this.drugs.addAll(drugs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (drugs != null) ? drugs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return drugs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DrugHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.drug_item, null);

            holder = new DrugHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.iv_drug_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_drug_txt);
            holder.phone = (TextView) view.findViewById(R.id.tv_phone);
            holder.address = (TextView) view.findViewById(R.id.tv_address);
            holder.phoneLabel = (TextView) view.findViewById(R.id.tv_phone_txt);
            view.setTag(holder);
        } else {
            holder = (DrugHolder) view.getTag();
        }

        PersonalInfo drug = (PersonalInfo) drugs.get(i);
        holder.name.setText(drug.getName());
        holder.phone.setText(setTextOrHide(holder.phoneLabel, drug.getPhone()));
        holder.address.setText(abbreviate(drug.getEmail()));
        ImageLoader.getInstance().displayImage(drug.getType(), holder.icon, R.drawable.add_image);


        return view;
    }
}
