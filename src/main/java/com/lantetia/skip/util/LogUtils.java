package com.lantetia.skip.util;

import android.util.Log;

import com.lantetia.skip.value.ConstsObject;

public class LogUtils {

    public static void showLog(String msg) {
        if (ConstsObject.isLog) {
            Log.d("skip", msg);
        }
    }
}
