/*
 * Robolectric tests of the home screen as it first starts. One prints every text on the first
 * screen and checks the add tile, the empty marker and the zero totals. The other checks that
 * after recreation each tab shows only its own fragment.
 */
package com.lantetia.skip;

import androidx.fragment.app.Fragment;

import com.lantetia.skip.tt.MainActivity;
import com.qiyinruanjian.skip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: MainActivity as the launcher opens it. Prints what the first screen shows.
 */
public class StartTest extends AppTest {

    @Test
    public void homeScreenShowsTheAddTileAndEmptyTotals() {
        MainActivity main = startApp();
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("First screen: " + shown);
        assertTrue(shown.contains("添加"));
        assertTrue(shown.contains("无记录"));
        // A fresh start has no records, so exactly five texts read "0".
        assertEquals(5, shown.stream().filter("0"::equals).count());
    }

    @Test
    public void afterRecreateEachTabShowsItsScreenAlone() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_count).performClick();
        // The count tab was selected before recreate, so the rebuilt activity must come back on
        // that tab.
        MainActivity main = controller.recreate().get();
        idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Three fragments after recreation means the restored ones are not added twice.
        assertEquals(3, fragments.size());
        int[] tabs = {R.id.tab_home, R.id.tab_count, R.id.tab_calendar};
        // As rebuilt 计数 is shown; then 计数, 日历 and 首页 are tapped.
        int[] open = {1, 1, 2, 0};
        for (int step = 0; step < open.length; step++) {
            if (step > 0) click(main, tabs[open[step]]);
            for (int i = 0; i < tabs.length; i++) {
                // Fragment i is matched with tabs[i], which relies on the fragment manager keeping
                // tab order.
                assertEquals(i == open[step], !fragments.get(i).isHidden());
                assertEquals(i == open[step], main.findViewById(tabs[i]).isSelected());
            }
        }
        controller.pause().stop().destroy();
    }
}
