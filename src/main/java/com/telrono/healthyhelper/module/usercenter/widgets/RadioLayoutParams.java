/*
 * Layout params that MyRadioGroup creates for its children, both from XML and by default.
 */
package com.telrono.healthyhelper.module.usercenter.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RadioLayoutParams extends RelativeLayout.LayoutParams {
	
    public RadioLayoutParams(int width, int height) {
        super(width, height);
    }
    
    public RadioLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * The inherited version treats layout_width and layout_height as required; here a missing one
     * falls back to WRAP_CONTENT, so children may omit them in XML.
     */
    @Override
    protected void setBaseAttributes(TypedArray a,
                                     int widthAttr, int heightAttr) {

        if (a.hasValue(widthAttr)) {
            width = a.getLayoutDimension(widthAttr, "layout_width");
        } else {
            width = WRAP_CONTENT;
        }

        if (a.hasValue(heightAttr)) {
            height = a.getLayoutDimension(heightAttr, "layout_height");
        } else {
            height = WRAP_CONTENT;
        }
    }

}
