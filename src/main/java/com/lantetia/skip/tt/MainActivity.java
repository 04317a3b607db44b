package com.lantetia.skip.tt;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantetia.skip.fragment.CalendarFragment;
import com.lantetia.skip.fragment.CountDownFragment;
import com.lantetia.skip.fragment.HomeFragment;
import com.qiyinruanjian.skip.R;

/**
 * The start: three tabs whose fragments are all added at once, Home first so that it picks the
 * current event before the others read it, and then shown or hidden, so each stays resumed.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final Fragment[] fragments = {new HomeFragment(), new CountDownFragment(), new CalendarFragment()};
    private final int[] tabs = {R.id.tab_home, R.id.tab_count, R.id.tab_calendar};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main, fragments[0])
                    .add(R.id.fl_main, fragments[1]).hide(fragments[1])
                    .add(R.id.fl_main, fragments[2]).hide(fragments[2])
                    .commitNow();
        } else {
            // Recreated: the manager has restored the three fragments, in the order they were added.
            getSupportFragmentManager().getFragments().toArray(fragments);
        }
        for (int i = 0; i < tabs.length; i++) {
            find(tabs[i]).setOnClickListener(this);
            find(tabs[i]).setSelected(!fragments[i].isHidden());
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = tabs[i] == v.getId();
            find(tabs[i]).setSelected(selected);
            if (selected) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
