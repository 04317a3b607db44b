/*
 * Tests the counting tab of MainActivity with its real Timer: each test waits in real time, then
 * idles the main looper to run the posted ticks. The first test checks that saving a zero tally
 * stores nothing, and that saving a tally of 2 writes one record of the current type with today's
 * date and the shown time, then resets the tab and updates home and calendar. Others check that
 * recreating the activity stops the clock, that the third start hits the free-run limit, and how
 * secToTime formats seconds.
 */
package com.lantetia.skip;

import android.app.AlertDialog;
import android.view.View;

import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.fragment.CountDownFragment;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.MyApplication;
import com.qiyinruanjian.skip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The counting tab: a timed tally saved as a record of the current type, and its free limit.
 */
public class CountDownTest extends AppTest {

    /**
     * Clicks a control inside the tab, then runs what the click posts.
     */
    private static void press(View counting, int id) {
        counting.findViewById(id).performClick();
        idle();
    }

    /** Lets the real Timer thread tick, then runs the ticks it handed to the main thread. */
    private static void tick() throws InterruptedException {
        // 1.2 s is long enough for at least one one-second tick to fire.
        Thread.sleep(1200);
        idle();
    }

    @Test
    public void timedTallyIsSavedAndShownOnHome() throws Exception {
        MainActivity main = startApp();
        addType(main, "跳绳");
        click(main, R.id.tab_count);
        View counting = tab(main, 1);
        press(counting, R.id.tv_start);
        assertEquals(View.VISIBLE, counting.findViewById(R.id.rl_controller).getVisibility());
        tick();
        // Zero-padded HH:MM:SS strings sort like times, so this checks that at least one second
        // has passed.
        assertTrue(shown(counting, R.id.tv_time).compareTo("00:00:01") >= 0);

        // A save with a tally of 0 stores nothing and keeps the timer going.
        press(counting, R.id.iv_save);
        assertEquals(0, stored(main).length);

        // Three presses of iv_add and one of iv_js leave a tally of 2.
        for (int id : new int[]{R.id.iv_add, R.id.iv_add, R.id.iv_add, R.id.iv_js}) {
            press(counting, id);
        }
        assertEquals("2", shown(counting, R.id.tv_count));
        // Read just before saving; the stored record must carry exactly this text.
        String time = shown(counting, R.id.tv_time);
        press(counting, R.id.iv_save);
        // Advances main-looper time, so work the save posts with a delay runs before the checks.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        idle();

        EventModel[] records = stored(main);
        assertEquals(1, records.length);
        Calendar now = Calendar.getInstance();
        assertEquals(2, records[0].getCount());
        assertEquals(time, records[0].getTime());
        assertEquals("跳绳", records[0].getTitle());
        assertEquals(now.get(Calendar.MONTH) + 1, records[0].getDateMonth());
        assertEquals(now.get(Calendar.DATE), records[0].getDateDay());
        assertEquals("保存成功,可至首页今日个数查看", ShadowToast.getTextOfLatestToast());
        // After a save, the tally returns to 0 and the start button shows again.
        assertEquals("0", shown(counting, R.id.tv_count));
        assertEquals(View.VISIBLE, counting.findViewById(R.id.tv_start).getVisibility());
        assertEquals("2", text(main, R.id.tv_today));
        assertEquals("跳绳 2下   运动时长： " + time, text(main, R.id.record));
        View calendar = tab(main, 2);
        assertTrue(shown(calendar, R.id.tv_info).startsWith("今天跳绳个数2，"));
    }

    @Test
    public void rotatingTheScreenEndsTheRun() throws Exception {
        // Built directly rather than through start, so the test holds the controller and can
        // recreate the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tab_count);
        View counting = tab(controller.get(), 1);
        press(counting, R.id.tv_start);
        tick();
        // counting still refers to the old fragment's view, whose clock must stop: after another
        // tick its time is unchanged.
        controller.recreate();
        idle();
        String stopped = shown(counting, R.id.tv_time);
        tick();
        assertEquals(stopped, shown(counting, R.id.tv_time));
    }

    @Test
    public void thirdStartShowsTheLimitDialog() {
        MainActivity main = startApp();
        addType(main, "跳绳");
        click(main, R.id.tab_count);
        View counting = tab(main, 1);
        // Two start-and-cancel runs use up the free runs.
        for (int i = 0; i < 2; i++) {
            press(counting, R.id.tv_start);
            press(counting, R.id.iv_cancel);
        }
        assertFalse(MyApplication.good);
        press(counting, R.id.tv_start);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("免费计时次数已用完", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The third start shows the limit dialog and leaves the run controls hidden.
        assertEquals(View.GONE, counting.findViewById(R.id.rl_controller).getVisibility());
        assertEquals(View.VISIBLE, counting.findViewById(R.id.tv_start).getVisibility());
    }

    @Test
    public void secToTimeSplitsSeconds() {
        CountDownFragment fragment = new CountDownFragment();
        assertEquals("00:00:00", fragment.secToTime(0));
        // 125 s is 2 minutes 5 seconds; 3725 s adds one hour to that.
        assertEquals("00:02:05", fragment.secToTime(125));
        assertEquals("01:02:05", fragment.secToTime(3725));
    }
}
