// Stand-in for the Baidu navigation SDK tip helper (com.baidu.navisdk.ui.util.TipTool): a plain Toast.
package com.baidu.navisdk.ui.util;

import android.content.Context;
import android.widget.Toast;

public class TipTool {
    public static void onCreateToastDialog(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
