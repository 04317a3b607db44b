/*
 * Runs a stopwatch with a manual tally for the currently selected event and saves each finished
 * run as a record. A start press schedules a one-second repeating task on a Timer. Each tick
 * increments time on the Timer's thread and hands the value to mHandler, which formats it with
 * secToTime on the fragment's thread. The add and minus buttons change count, and each add also
 * launches a rising, fading label in fl_txt. Save appends an EventModel to mList, which initRecord
 * loads from preferences under MyApplication.CurrentEventKey, writes the whole list back as JSON
 * and posts REFRESH_RECORD; cancel and save both return the screen to its idle state.
 */
package com.lantetia.skip.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.DialogUtil;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.util.LogUtils;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.util.StringUtils;
import com.lantetia.skip.util.ToastUtils;
import com.lantetia.skip.view.LoadingDialog;
import com.qiyinruanjian.skip.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计数
 *
 */
public class CountDownFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_start;
    private TextView tv_time;
    private TextView tv_count;
    private ImageView iv_cancel;
    private ImageView iv_js;
    private ImageView iv_add;
    private ImageView iv_save;

    /**
     * Hidden in initView and swapped with tv_start: shown while a run is active, hidden again by
     * cancel and by the delayed reset after save.
     */
    private RelativeLayout rl_controller;
    /**
     * Receives one animated label per add press; onResume empties it, so labels pile up only while
     * the fragment stays resumed.
     */
    private RelativeLayout fl_txt;

    /**
     * Tally shown in tv_count; the minus button never takes it below zero. The start case declares
     * a local of the same name, so the other cases write this.count.
     */
    private int count = 0;
    /**
     * Cancelled and set to null by cancel, save and onDestroyView, because a cancelled Timer
     * cannot schedule again; start creates a new one when it finds null.
     */
    private Timer timer;
    /**
     * Elapsed seconds. Incremented on the Timer thread once per tick, and reset to 0 by cancel,
     * after a save and when the view is destroyed.
     */
    private long time = 0;
    /**
     * True from an accepted start press until cancel, save or the view's destruction. Guards
     * against scheduling a second repeating task.
     */
    private boolean isStart;

    /**
     * Records of the current event as read from preferences. It is null until initRecord first
     * runs, which onResume does, and save appends to it.
     */
    private List<EventModel> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_countdown;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_start = find(R.id.tv_start);
        tv_start.setOnClickListener(this);
        tv_time = find(R.id.tv_time);
        tv_count = find(R.id.tv_count);
        timer = new Timer();

        rl_controller = find(R.id.rl_controller);
        rl_controller.setVisibility(View.GONE);
        iv_cancel = find(R.id.iv_cancel);
        iv_js = find(R.id.iv_js);
        iv_add = find(R.id.iv_add);
        iv_save = find(R.id.iv_save);
        fl_txt = find(R.id.fl_txt);

        iv_add.setOnClickListener(this);
        iv_js.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    /**
     * Reuses the list, clearing it, and refills it from the JSON array stored under
     * MyApplication.CurrentEventKey; an empty or missing entry leaves it empty. The key is read at
     * call time, so after a tab change the next call loads the other event's records.
     */
    public void initRecord() {
        if (mList == null) mList = new ArrayList<>();
        else mList.clear();
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, MyApplication.CurrentEventKey, ""))) {
            Gson gson = new Gson();
            List<EventModel> dataList = gson.fromJson(PreferencesUtils.getString(context, MyApplication.CurrentEventKey, ""),
                    new TypeToken<List<EventModel>>() {
                    }.getType());
            mList.addAll(dataList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are not received while paused, so a REFRESH_RECORD posted meanwhile is missed.
        // Reloading here picks up any change of the current event.
        initRecord();
        // Drops the labels left by earlier add presses; a failure here is only logged.
        try {
            fl_txt.removeAllViews();
        } catch (Exception e) {
            LogUtils.showLog("卡动画了");
        }
        EventBusUtil.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    /**
     * A run ends with its view: initView gives a new view a new Timer, so this one is cancelled
     * here and a start on the new view begins from zero.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isStart = false;
        time = 0;
        this.count = 0;
    }

    /**
     * REFRESH_RECORD is posted after a save and when the home tab changes the current event. The
     * list is reloaded for whichever key is current at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            case EventCode.REFRESH_RECORD:
                initRecord();
                break;
        }
    }

    /**
     * Created with the fragment, so it delivers to that thread's Looper. TimerTask.run executes on
     * the Timer's own thread and does not touch views, so ticks and resets reach tv_time through
     * this handler. msg.obj carries a Long and is turned back into a number through its string
     * form.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_time.setText(secToTime(Long.valueOf(msg.obj.toString())));
        }
    };

    /**
     * Formats seconds as hour, minute and second parts joined by colons, each passed through
     * StringUtils.unitFormat; zero or less gives 00:00:00. Example: 3725 gives minute 62, which is
     * at least 60, so hour 1, minute 2 and second 3725 - 3600 - 120 = 5. Under an hour the hour
     * part is the literal 00, as in 75 giving minute 1 and second 15.
     */
    public String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + StringUtils.unitFormat(minute) + ":" + StringUtils.unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = StringUtils.unitFormat(hour) + ":" + StringUtils.unitFormat(minute) + ":" + StringUtils.unitFormat(second);
            }
        }
        return timeStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // Stored use counter: once it has reached 2 and MyApplication.good is false, a
                // dialog is shown and no run starts. Each accepted press increments it.
                int count = PreferencesUtils.getInt(getActivity(), "count", 0);
                if (count >= 2 && !MyApplication.good) {
                    DialogUtil.show(getActivity(), 2);
                    return;
                }
                PreferencesUtils.putInt(getActivity(), "count", count + 1);
                if (!isStart) {
                    isStart = true;
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // Delay 0 runs the first tick at once, so the display reads one second right
                    // after start; later ticks follow every 1000 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time++;
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = time;
                            mHandler.sendMessage(msg);
                        }
                    }, 0, 1000);
                    tv_start.setVisibility(View.GONE);
                    rl_controller.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_cancel:
                // Stops ticking, zeroes time and count, and sends the zero through mHandler so
                // tv_time returns to 00:00:00.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                isStart = false;
                time = 0;
                this.count = 0;
                tv_count.setText(String.valueOf(this.count));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = time;
                mHandler.sendMessage(msg);

                tv_start.setVisibility(View.VISIBLE);
                rl_controller.setVisibility(View.GONE);
                break;
            case R.id.iv_js:
                if (this.count > 0) {
                    this.count--;
                    tv_count.setText(String.valueOf(this.count));
                }
                break;
            // Each add bumps the tally and adds a floating label; if adding the view throws, the
            // failure is logged and the increment still stands.
            case R.id.iv_add:
                this.count++;
                tv_count.setText(String.valueOf(this.count));
                try {
                    View amin_View = getAnimText();
                    fl_txt.addView(amin_View);
                } catch (Exception e) {
                    LogUtils.showLog("加太快了");
                }
                break;
            case R.id.iv_save:
                // A run with no elapsed second or a zero tally is not stored, and the run keeps
                // going.
                if (time == 0 || this.count == 0) {
                    LogUtils.showLog("无效数据不存储");
                    break;
                }
                // Stopping the timer freezes the display at the duration about to be saved.
                timer.cancel();
                timer = null;
                LoadingDialog.getInstance(context).show();
                Calendar c_now = Calendar.getInstance();
                EventModel eventModel = new EventModel();
                eventModel.setCount(this.count);
                eventModel.setDateYear(c_now.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so 1 is added to store months 1 to 12, the form
                // HomeFragment compares against.
                eventModel.setDateMonth(c_now.get(Calendar.MONTH) + 1);
                eventModel.setDateDay(c_now.get(Calendar.DATE));

                eventModel.setDateHour(c_now.get(Calendar.HOUR_OF_DAY));
                eventModel.setDateMinute(c_now.get(Calendar.MINUTE));

                // The stored duration is parsed back from the displayed text, so it is whatever
                // tv_time last showed. Example: 00:02:05 gives hour 0, minute 2 and sec 5, and the
                // time text is rebuilt from those numbers.
                String[] ss = tv_time.getText().toString().split(":", 0);
                eventModel.setHour(Integer.valueOf(ss[0]));
                eventModel.setMinute(Integer.valueOf(ss[1]));
                eventModel.setSec(Integer.valueOf(ss[2]));
                String timeText = StringUtils.unitFormat(Integer.valueOf(ss[0])) + ":" + StringUtils.unitFormat(Integer.valueOf(ss[1])) + ":" + StringUtils.unitFormat(Integer.valueOf(ss[2]));
                eventModel.setTime(timeText);
                eventModel.setTitle(MyApplication.CurrentEventTitle);
                mList.add(eventModel);
                // The whole list, earlier records plus the new one, is serialized again and
                // replaces the entry for the current key.
                PreferencesUtils.putString(context, MyApplication.CurrentEventKey, new Gson().toJson(mList));
                // The reset runs 400 ms later, behind the loading dialog. Posting REFRESH_RECORD
                // makes HomeFragment and this fragment reload from storage.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.post(new EventMessage(EventCode.REFRESH_RECORD));
                        ToastUtils.show(context, "保存成功,可至首页今日个数查看");
                        LoadingDialog.getInstance(context).dismiss();
                        isStart = false;
                        time = 0;
                        CountDownFragment.this.count = 0;
                        tv_count.setText(String.valueOf(CountDownFragment.this.count));
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = time;
                        mHandler.sendMessage(msg);

                        tv_start.setVisibility(View.VISIBLE);
                        rl_controller.setVisibility(View.GONE);
                    }
                }, 400);
                break;
        }
    }

    //向上移动的动画
    private void showAnim(final TextView textView) {
        // Moves the label 260 pixels up while fading it from full to zero opacity; setDuration on
        // the set gives both animations the same 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -260);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        textView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter a finished animation stops applying its last frame, so alpha
                // is set to 0 here to keep the label invisible until onResume removes it.
                textView.setAlpha(0.0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private View getAnimText() {
        // Inflated with no parent, so the view receives its layout params when fl_txt adds it; its
        // alpha is reset to 1 before the animation starts.
        View amin_View = LayoutInflater.from(context).inflate(R.layout.item_amin_text, null);
        final TextView textView = amin_View.findViewById(R.id.tv_txt);
        textView.setAlpha(1.0f);
        showAnim(textView);
        return amin_View;
    }
}
