/*
 * Runs a bottom-anchored dialog with three PickerView columns for hour (0–23), minute (0–59) and
 * second (0–59), and reports the chosen time through Callback. The constructor builds the dialog
 * and fills the columns. show(h, m, s) refills them, preselects the given values and opens the
 * dialog. Each column's onSelect updates the stored selection, and the confirm button hands that
 * selection to the callback before the dialog closes. A null context or callback leaves the picker
 * inert, so show, setSelectedTime and the other setters then do nothing.
 */
package com.lantetia.skip.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qiyinruanjian.skip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker implements View.OnClickListener, PickerView.OnSelectListener {
    private static final long LINKAGE_DELAY_DEFAULT = 100L;
    /**
     * Bit flags for mScrollUnits: hour is 1 and minute is 2, so both together give 3.
     */
    private static final int SCROLL_UNIT_HOUR = 0x01;
    private static final int SCROLL_UNIT_MINUTE = 0x01 << 1;
    private static final int MAX_HOUR_UNIT = 23;
    private static final int MAX_MINUTE_UNIT = 59;
    private static final int MAX_Sec_UNIT = 12;
    private Context mContext;
    private Dialog mPickerDialog;
    private TextView tv_title;
    private PickerView dpv_hour, dpv_minute, dpv_sec;

    //时分秒起始时间
    private int mBeginHour;
    private int mBeginMinute;
    private int mBeginSec;

    //时分秒截止时间
    private int mEndHour;
    private int mEndMinute;
    private int mEndSec;

    private List<String> mHourUnits = new ArrayList<>();
    private List<String> mMinuteUnits = new ArrayList<>();
    private List<String> mSecUnits = new ArrayList<>();

    /**
     * Set by setSelectedTime and changed by onSelect. Confirm reports the time last shown or
     * picked.
     */
    private int selectHour;
    private int selectMinute;
    private int selectSec;
    /**
     * Pads to two digits, so 7 becomes "07"; only the labels built at construction use it.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    /**
     * False when constructed with a null context or callback; canShow checks it before any dialog
     * work.
     */
    private boolean mCanDialogShow;
    private Callback mCallback;
    private boolean mCanShowPreciseTime;
    /**
     * Starts with both the hour and minute bits set (value 3); the second column has no flag here.
     */
    private int mScrollUnits = SCROLL_UNIT_HOUR | SCROLL_UNIT_MINUTE;

    public CustomDatePicker(Context context, Callback callback) {
        // Without both arguments no dialog or columns are built, so the fields stay null and later
        // calls rely on canShow to skip them.
        if (context == null || callback == null) {
            mCanDialogShow = false;
            return;
        }
        this.mContext = context;
        this.mCallback = callback;
        initView();
        initData();
        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.date_picker_dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_ymd_picker2);

        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom edge across the full width, with its height
            // following the content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        tv_title = mPickerDialog.findViewById(R.id.tv_title);
        // Both buttons route to onClick below, which tells them apart by id.
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        dpv_hour = mPickerDialog.findViewById(R.id.dpv_hour);
        // All three columns report to onSelect, which tells them apart by view id.
        dpv_hour.setOnSelectListener(this);
        dpv_minute = mPickerDialog.findViewById(R.id.dpv_minute);
        dpv_minute.setOnSelectListener(this);
        dpv_sec = mPickerDialog.findViewById(R.id.dpv_sec);
        dpv_sec.setOnSelectListener(this);
    }

    public void setTitle(String title) {
        if (tv_title != null && title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog; confirm first passes the stored selection to the
        // callback, and both then reach the dismiss below.
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                if (mCallback != null) {
                    mCallback.onTimeSelected(
                            selectHour, selectMinute, selectSec);
                }
                break;
        }
        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selected) {
        // Null views and empty or non-numeric strings are ignored and keep the previous selection;
        // parsing reads both "07" and "7" as 7.
        if (view == null || TextUtils.isEmpty(selected)) {
            return;
        }
        int selectVal;
        try {
            selectVal = Integer.parseInt(selected);
        } catch (Throwable e) {
            return;
        }

        // A view with any other id changes nothing.
        switch (view.getId()) {
            case R.id.dpv_hour:
                selectHour = selectVal;
                break;
            case R.id.dpv_minute:
                selectMinute = selectVal;
                break;
            case R.id.dpv_sec:
                selectSec = selectVal;
                break;
        }
    }

    private void initData() {
        // The ranges are fixed at 0–23 hours, 0–59 minutes and 0–59 seconds, giving 24, 60 and 60
        // entries.
        mBeginHour = 0;
        mBeginMinute = 0;
        mBeginSec = 0;
        mEndHour = MAX_HOUR_UNIT;
        mEndMinute = MAX_MINUTE_UNIT;
        mEndSec = 59;
        initDateUnits(mEndHour,mEndMinute,mEndSec);
    }

    private void initDateUnits(int endHour,int endMinute,int endSec) {
        // Labels built here have two digits ("00" to "23"); setSelectedTime later replaces them
        // with plain numbers.
        for (int hour = mBeginHour; hour <= endHour; hour++) {
            mHourUnits.add(mDecimalFormat.format(hour));
        }

        for (int min = mBeginMinute; min <= endMinute; min++) {
            mMinuteUnits.add(mDecimalFormat.format(min));
        }

        for (int second = mBeginSec; second <= endSec; second++) {
            mSecUnits.add(mDecimalFormat.format(second));
        }

        // Each column starts on its first entry until a later show moves it to the requested
        // value.
        dpv_hour.setDataList(mHourUnits);
        dpv_hour.setSelected(0);

        dpv_minute.setDataList(mMinuteUnits);
        dpv_minute.setSelected(0);

        dpv_sec.setDataList(mSecUnits);
        dpv_sec.setSelected(0);

        setCanScroll();
    }

    private void setCanScroll() {
        // A column scrolls only if it holds more than one entry; with the fixed ranges all three
        // do.
        boolean canScrollHour = mHourUnits.size() > 1;
        boolean canScrollMinute = mMinuteUnits.size() > 1;
        boolean canScrollSec = mSecUnits.size() > 1;
        dpv_hour.setCanScroll(canScrollHour);
        dpv_minute.setCanScroll(canScrollMinute);
        dpv_sec.setCanScroll(canScrollSec);
    }

    private boolean canShow() {
        // False both for an inert picker and after onDestroy has cleared the dialog.
        return mCanDialogShow && mPickerDialog != null;
    }

    public void show(int hour,int minute,int sec) {
        if (!canShow()) {
            return;
        }
        // setSelectedTime returns false only when canShow fails, which the check above has already
        // ruled out, so the dialog opens here.
        if (setSelectedTime(hour,minute,sec)) {
            mPickerDialog.show();
        }
    }

    public boolean setSelectedTime(int hour,int minute,int sec) {
        if (!canShow()) {
            return false;
        }
        // Clearing first keeps the lists from growing on each call; the new labels are unpadded,
        // so 5 shows as "5" rather than "05".
        mHourUnits.clear();
        for (int i = mBeginHour; i <= mEndHour; i++) {
            mHourUnits.add(String.valueOf(i));
        }
        dpv_hour.setDataList(mHourUnits);
        // The values are passed to the columns as given, with no clamping to the range.
        dpv_hour.setSelected(hour);

        mMinuteUnits.clear();
        for (int i = mBeginMinute; i <= mEndMinute; i++) {
            mMinuteUnits.add(String.valueOf(i));
        }
        dpv_minute.setDataList(mMinuteUnits);
        dpv_minute.setSelected(minute);

        mSecUnits.clear();
        for (int i = mBeginSec; i <= mEndSec; i++) {
            mSecUnits.add(String.valueOf(i));
        }
        dpv_sec.setDataList(mSecUnits);
        dpv_sec.setSelected(sec);
        // Because the values are stored here, confirming without touching any column reports
        // exactly the time that was passed in.
        selectHour = hour;
        selectMinute = minute;
        selectSec = sec;
        return true;
    }

    public void setCancelable(boolean isCancelable) {
        if (!canShow()) {
            return;
        }
        // Decides whether the back key can close the dialog; closing it that way skips onClick, so
        // the callback is not called.
        mPickerDialog.setCancelable(isCancelable);
    }

    private void initScrollUnit(Integer... units) {
        if (units != null && units.length != 0) {
            for (Integer unit : units) {
                // XOR toggles each given bit, so naming the same unit twice leaves it as it was; a
                // null or empty argument resets the mask to hour and minute (3).
                mScrollUnits ^= unit;
            }
        } else {
            mScrollUnits = SCROLL_UNIT_HOUR | SCROLL_UNIT_MINUTE;
        }
    }

    private int getValueInRange(int value, int minValue, int maxValue) {
        // Clamps to the inclusive range: 70 in 0–59 gives 59, and -1 gives 0.
        if (value < minValue) {
            return minValue;
        } else if (value > maxValue) {
            return maxValue;
        } else {
            return value;
        }
    }

    public void setScrollLoop(boolean canLoop) {
        if (!canShow()) {
            return;
        }
        // The same looping setting applies to all three columns.
        dpv_hour.setCanScrollLoop(canLoop);
        dpv_minute.setCanScrollLoop(canLoop);
        dpv_sec.setCanScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        if (!canShow()) {
            return;
        }
        dpv_hour.setCanShowAnim(canShowAnim);
        dpv_minute.setCanShowAnim(canShowAnim);
        dpv_sec.setCanShowAnim(canShowAnim);
    }

    public void onDestroy() {
        // The null check makes a second call do nothing; afterwards canShow is false, so show and
        // the setters return early.
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            dpv_hour.onDestroy();
            dpv_minute.onDestroy();
            dpv_sec.onDestroy();
        }
    }

    /**
     * Called only on confirm, with the hour, minute and second values last set by setSelectedTime or
     * onSelect.
     */
    public interface Callback {
        void onTimeSelected(int hour,int minute, int second);
    }
}
