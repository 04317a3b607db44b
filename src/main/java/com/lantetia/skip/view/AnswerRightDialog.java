/*
 * Shows a full-screen dialog with a result text, a close button and a restart button. The content
 * is inflated and attached in show, after the base dialog is shown. An animation starts 200 ms
 * later, and the text and buttons are made visible at 400 ms. Restart passes the click to the
 * caller's listener and then dismisses; close only dismisses.
 */
package com.lantetia.skip.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyinruanjian.skip.R;

public class AnswerRightDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private String result;
    private View view;
    /**
     * Invoked only for the restart button, before the dialog closes.
     */
    private View.OnClickListener clickListener;

    public AnswerRightDialog(Activity context, String result, View.OnClickListener clickListener) {
        super(context);
        this.result = result;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Inflated anew on each show, so showing again rebuilds the content and restarts both
        // timers.
        view = LayoutInflater.from(context).inflate(R.layout.pop_works_right, null);
        ImageView tv_close = view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        TextView tv_restart = view.findViewById(R.id.tv_restart);
        tv_restart.setOnClickListener(this);
        TextView tv_result = view.findViewById(R.id.tv_result);
        tv_result.setText(result);
        ImageView iv_img = view.findViewById(R.id.iv_img);

        //图片
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // One-shot, so the animation runs once and stops instead of looping.
        animationDrawable.setOneShot(true);
        iv_img.setImageDrawable(animationDrawable);

        // Handler binds to the calling thread's looper, so show must run on a thread with one,
        // normally the UI thread; the delays start the animation at 200 ms, before the text and
        // buttons appear at 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_close.setVisibility(View.VISIBLE);
                tv_restart.setVisibility(View.VISIBLE);
                tv_result.setVisibility(View.VISIBLE);
            }
        }, 400);

        // MATCH_PARENT on both axes, together with the transparent background set below, makes the
        // dialog cover the whole screen and show only the layout's own drawing.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // With both flags off, back presses and outside taps do nothing, so only the two buttons
        // close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Restart notifies the listener before dismissing; clicks from any other view id are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_restart:
                clickListener.onClick(v);
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }
}
