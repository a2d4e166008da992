/*
 * Caches one grid cell's image and name views so DepartmentAdapter.getView can skip repeated
 * findViewById lookups.
 */
package com.telrono.healthyhelper.module.microhospital.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DepartmentViewHolder {

    ImageView photo;
    TextView name;

    final DepartmentAdapter owner;

    DepartmentViewHolder(DepartmentAdapter departmentadapter) {
        owner = departmentadapter;
    }
}
