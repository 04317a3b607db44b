package com.lantetia.skip.view;

import android.app.Dialog;
import android.content.Context;

import com.qiyinruanjian.skip.R;

/**
 * A spinner shown while data reloads. One instance is shared per context.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;
    private final Context owner;

    private LoadingDialog(Context context) {
        super(context);
        owner = context;
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public static LoadingDialog getInstance(Context context) {
        if (instance == null || instance.owner != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }
}
