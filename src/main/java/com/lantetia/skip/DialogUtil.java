package com.lantetia.skip;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that a free use is used up: 2 for timed counting, 3 for export.
 */
public class DialogUtil {

    public static void show(Activity activity, int type) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(type == 2 ? "免费计时次数已用完" : "免费导出次数已用完")
                .setPositiveButton("知道了", null)
                .show();
    }
}
