/*
 * Tests ExcelActivity, opened from the home download button, which writes the current type's
 * records within a chosen date range to 我的运动记录.xls in the app's files directory. Dates are chosen
 * by calling the date picker fragment directly, and the sheet is read back with jxl to check the
 * header, columns and newest-first order. Export shares the file through a chooser with a content
 * URI; after returning from that share the free export is used up, and a dialog appears instead of
 * the share. An end date before the start date writes nothing.
 */
package com.lantetia.skip;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.ExcelActivity;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Export of the current type's records in a date range to an .xls file, shared once for free.
 */
public class ExcelTest extends AppTest {

    /**
     * Every record is in 2022 at 08:05 and lasts 00:10:00, so only month, day, count and note
     * vary.
     */
    private static EventModel record(int month, int day, int count, String desc) {
        EventModel record = new EventModel();
        record.setDateYear(2022);
        record.setDateMonth(month);
        record.setDateDay(day);
        record.setDateHour(8);
        record.setDateMinute(5);
        record.setCount(count);
        record.setTime("00:10:00");
        record.setTitle("跳绳");
        record.setDesc(desc);
        return record;
    }

    /**
     * Clicking the field opens the picker; month - 1 is used because the picker counts months from
     * 0, and notifyOnDateListener delivers the choice as a confirm would.
     */
    private static void pick(ExcelActivity excel, int id, int month, int day) {
        click(excel, id);
        DatePickerDialog dialog = (DatePickerDialog) excel.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        dialog.onDayOfMonthSelected(2022, month - 1, day);
        dialog.notifyOnDateListener();
        idle();
    }

    private MainActivity startWithRecords() {
        MainActivity main = startApp();
        addType(main, "跳绳");
        List<EventModel> records = new ArrayList<>();
        // Stored out of date order (1st, 9th, 5th), so the sheet's row order shows the sort.
        records.add(record(3, 1, 10, "早上"));
        records.add(record(3, 9, 30, ""));
        records.add(record(3, 5, 20, ""));
        PreferencesUtils.putString(main, MyApplication.CurrentEventKey, new Gson().toJson(records));
        click(main, R.id.download);
        return main;
    }

    @Test
    public void generateWritesTheRangeNewestFirstAndExportSharesItOnce() throws Exception {
        MainActivity main = startWithRecords();
        // The intent is taken and built here by hand, so the test holds the controller to drive
        // the return from the share.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ExcelActivity> controller = Robolectric.buildActivity(ExcelActivity.class, open).setup();
        ExcelActivity excel = controller.get();
        // The range March 1 to 5 includes both ends and leaves out March 9, giving a header and
        // two rows.
        pick(excel, R.id.start, 3, 1);
        pick(excel, R.id.end, 3, 5);
        click(excel, R.id.generate);
        assertEquals("当前状态：已生成", text(excel, R.id.status));

        File file = new File(excel.getFilesDir(), "我的运动记录.xls");
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet sheet = workbook.getSheet(0);
        assertEquals(3, sheet.getRows());
        String[][] rows = new String[3][];
        for (int r = 0; r < 3; r++) {
            rows[r] = new String[6];
            for (int c = 0; c < 6; c++) rows[r][c] = sheet.getCell(c, r).getContents();
        }
        workbook.close();
        assertArrayEquals(new String[]{"日期", "时间", "运动类型", "运动次数", "运动时长", "备注"}, rows[0]);
        // Dates are written as yyyy.MM.dd and times as HH:mm, and the 5th comes before the 1st.
        assertArrayEquals(new String[]{"2022.03.05", "08:05", "跳绳", "20", "00:10:00", ""}, rows[1]);
        assertArrayEquals(new String[]{"2022.03.01", "08:05", "跳绳", "10", "00:10:00", "早上"}, rows[2]);

        click(excel, R.id.export);
        Intent chooser = shadowOf(excel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI from the file provider, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.qiyinruanjian.skip.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("我的运动记录.xls"));

        // Back from the share, the free export is used up.
        controller.pause().stop().restart().start().resume();
        // The stop, restart and resume above stand for coming back from the share, after which the
        // free export counts as used.
        assertFalse(MyApplication.good);
        click(excel, R.id.export);
        // No second chooser is started; the limit dialog appears instead.
        assertNull(shadowOf(excel).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("免费导出次数已用完", shadowOf(dialog).getMessage().toString());
        // Destroyed here because this controller was not created through start, so the @After
        // cleanup does not cover it.
        controller.pause().stop().destroy();
    }

    @Test
    public void anEndBeforeTheStartWritesNothing() {
        MainActivity main = startWithRecords();
        // Opened through next, which also checks that the intent targets ExcelActivity.
        ExcelActivity excel = next(main, ExcelActivity.class);
        pick(excel, R.id.start, 3, 9);
        pick(excel, R.id.end, 3, 5);
        click(excel, R.id.generate);
        // The 9th as start with the 5th as end is refused with a toast, and the status stays at
        // not generated.
        assertEquals("结束时间不能小于开始时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(excel.getFilesDir(), "我的运动记录.xls").exists());
        assertEquals("当前状态：未生成", text(excel, R.id.status));
    }
}
