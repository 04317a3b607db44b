package com.lantetia.skip.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view as a fraction of the screen width.
 */
public class ViewHelper {

    public static void setWidth(Context context, View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        view.setLayoutParams(params);
    }

    public static void setHeight(Context context, View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
        view.setLayoutParams(params);
    }
}
