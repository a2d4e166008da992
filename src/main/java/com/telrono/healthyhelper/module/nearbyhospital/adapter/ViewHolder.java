/*
 * Per-row cache of a list row's three text views, kept as the row's tag so lookups run once.
 */
package com.telrono.healthyhelper.module.nearbyhospital.adapter;

import android.widget.TextView;

final class ViewHolder
{

    TextView addressView;
    final HospitalListAdapter adapter;
    TextView distanceView;
    TextView titleView;

    ViewHolder(HospitalListAdapter hospitallistadapter)
    {
        super();
        adapter = hospitallistadapter;
    }
}
