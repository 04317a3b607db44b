package com.lantetia.skip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.SubjectAddActivity;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;
import com.lantetia.skip.tt.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and follows the screens it opens. Static state (the current
 * event and the EventBus) outlives a test, so it is reset before each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetStatics() throws Exception {
        MyApplication.CurrentEventKey = "";
        MyApplication.CurrentEventTitle = "";
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected MainActivity startApp() {
        return start(MainActivity.class, new Intent());
    }

    /** Opens the activity that from started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Pauses and resumes activity, as when a screen opened over it closes. */
    protected void reopen(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.pause().resume();
        }
        idle();
    }

    /** The root view of the main screen's tab fragment: 0 home, 1 counting, 2 calendar. */
    protected static View tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The row view at position of a list. */
    protected static View row(View list, int position) {
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Adds an event type through the home screen's "添加" tile; returns the add screen. */
    protected SubjectAddActivity addType(MainActivity main, String title) {
        RecyclerView tabs = main.findViewById(R.id.rlv_content);
        row(tabs, tabs.getAdapter().getItemCount() - 1).findViewById(R.id.fl_content).performClick();
        SubjectAddActivity add = next(main, SubjectAddActivity.class);
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        click(add, R.id.tv_save);
        return add;
    }

    /** Runs what is due on the main looper and lays out the screens. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String shown(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The records stored under the current event type. */
    protected static EventModel[] stored(Activity activity) {
        return new Gson().fromJson(PreferencesUtils.getString(activity, MyApplication.CurrentEventKey, "[]"), EventModel[].class);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The texts of the visible views under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
