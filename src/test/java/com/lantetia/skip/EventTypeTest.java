/*
 * Exercises event types end to end. addType taps the last tile of the home tab list and saves a
 * title in SubjectAddActivity; the home tabs then list each type plus that tile, and tapping a tab
 * sets MyApplication.CurrentEventTitle. SetActivity edits a title through the same add screen and
 * deletes types, after which home falls back to the first type. The second test checks that the
 * home record line follows the current type and opens nothing when it reads 无记录.
 */
package com.lantetia.skip;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.SetActivity;
import com.lantetia.skip.tt.SubjectAddActivity;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Event types: added from the home tile, switched on the home tabs, renamed and deleted in
 * SetActivity.
 */
public class EventTypeTest extends AppTest {

    @Test
    public void addSwitchRenameAndDelete() {
        MainActivity main = startApp();
        // A title of a single space is refused: a toast appears, the screen stays open, and
        // nothing is stored under Eventkey.
        SubjectAddActivity refused = addType(main, " ");
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("", PreferencesUtils.getString(main, PreferencesUtils.Eventkey, ""));

        assertTrue(addType(main, "跳绳").isFinishing());
        addType(main, "仰卧起坐");
        reopen(main);
        RecyclerView tabs = main.findViewById(R.id.rlv_content);
        // Two types plus the add tile.
        assertEquals(3, tabs.getAdapter().getItemCount());
        // The first type added becomes the current one.
        assertTrue(row(tabs, 0).findViewById(R.id.fl_content).isSelected());
        assertFalse(row(tabs, 1).findViewById(R.id.fl_content).isSelected());
        assertEquals("跳绳", text(main, R.id.tv_title));

        row(tabs, 1).findViewById(R.id.fl_content).performClick();
        idle();
        assertEquals("仰卧起坐", MyApplication.CurrentEventTitle);
        assertEquals("仰卧起坐", text(main, R.id.tv_title));
        assertTrue(row(tabs, 1).findViewById(R.id.fl_content).isSelected());

        click(main, R.id.iv_set);
        SetActivity set = next(main, SetActivity.class);
        RecyclerView list = set.findViewById(R.id.rlv_content);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        // Editing reuses SubjectAddActivity, filled in with the existing title.
        SubjectAddActivity edit = next(set, SubjectAddActivity.class);
        EditText title = edit.findViewById(R.id.et_title);
        assertEquals("跳绳", title.getText().toString());
        title.setText("跳大绳");
        click(edit, R.id.tv_save);
        // Resumes the list screen so it reloads after the edit screen has saved.
        reopen(set);
        assertEquals("跳大绳", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        // Deleting the current type makes Home take the first one again.
        row(list, 1).findViewById(R.id.iv_del).performClick();
        idle();
        // Row 1 was 仰卧起坐, the current type since the tab switch above, so one entry is left.
        assertEquals(1, list.getAdapter().getItemCount());
        reopen(main);
        // One type plus the add tile remain.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("跳大绳", text(main, R.id.tv_title));
        assertTrue(row(tabs, 0).findViewById(R.id.fl_content).isSelected());
    }

    @Test
    public void noRecordLineOfAnotherTypeOpensNothing() {
        MainActivity main = startApp();
        addType(main, "跳绳");
        addType(main, "仰卧起坐");
        EventModel record = new EventModel();
        record.setCount(5);
        record.setTitle("跳绳");
        record.setTime("00:01:00");
        // Stored under the current key, which belongs to 跳绳 after the two adds, since home keeps
        // the first type selected.
        PreferencesUtils.putString(main, MyApplication.CurrentEventKey, new Gson().toJson(Collections.singletonList(record)));
        reopen(main);
        assertEquals("跳绳 5下   运动时长： 00:01:00", text(main, R.id.record));

        RecyclerView tabs = main.findViewById(R.id.rlv_content);
        row(tabs, 1).findViewById(R.id.fl_content).performClick();
        idle();
        assertEquals("无记录", text(main, R.id.record));
        // Drains any intent already started, so the null check below sees only what the tap
        // starts.
        shadowOf(main).getNextStartedActivity();
        View line = main.findViewById(R.id.record);
        line.performClick();
        // With no record, tapping the line opens no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
