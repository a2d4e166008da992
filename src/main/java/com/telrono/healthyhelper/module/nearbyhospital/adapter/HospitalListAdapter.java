/*
 * List adapter that renders each entry of a list as a row of title, address and distance text, for
 * HealthEvent and NearbyPlace entries. The constructor keeps the given list by reference, so
 * replaceItems and addItems change the caller's list too and then notify the view to redraw. Rows
 * are recycled through a ViewHolder stored as each view's tag.
 */
package com.telrono.healthyhelper.module.nearbyhospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.healthyhelper.model.HealthEvent;
import com.telrono.healthyhelper.module.nearbyhospital.model.NearbyPlace;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList items;

    public HospitalListAdapter(Context context, ArrayList arraylist)
    {
        inflater = LayoutInflater.from(context);
        items = arraylist;
    }

    public void addItems(ArrayList arraylist)
    {
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        int i;
        // A null list reports zero rows instead of throwing.
        if (items != null)
        {
            i = items.size();
        } else
        {
            i = 0;
        }
        return i;
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        // The row position doubles as the id, so ids are not stable across replaceItems.
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        // The three text views are looked up only when a row is first inflated; a recycled row
        // takes its holder back from the tag.
        if (view == null)
        {
            view = inflater.inflate(0x7f030047, null);
            viewholder = new ViewHolder(this);
            viewholder.titleView = (TextView)view.findViewById(0x7f0900a4);
            viewholder.addressView = (TextView)view.findViewById(0x7f0900e7);
            viewholder.distanceView = (TextView)view.findViewById(0x7f0900e8);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        Object obj = items.get(i);
        // An entry of neither type gets no text set, so a recycled row keeps whatever it showed
        // before.
        if (obj instanceof HealthEvent)
        {
            HealthEvent healthevent = (HealthEvent)obj;
            viewholder.titleView.setText(healthevent.getTitle());
            viewholder.addressView.setText(healthevent.getPlace());
            viewholder.distanceView.setText(healthevent.getResult());
        } else
        if (obj instanceof NearbyPlace)
        {
            NearbyPlace nearbyplace = (NearbyPlace)obj;
            viewholder.titleView.setText(nearbyplace.getTitle());
            viewholder.addressView.setText(nearbyplace.getAddress());
            viewholder.distanceView.setText(nearbyplace.getDistanceText());
        }
        return view;
    }

    public void replaceItems(ArrayList arraylist)
    {
        // Clearing first makes the list hold only the new entries, whereas addItems appends.
        items.clear();
        items.addAll(arraylist);
        notifyDataSetChanged();
    }
}
