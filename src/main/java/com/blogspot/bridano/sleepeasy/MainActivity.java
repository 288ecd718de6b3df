package com.blogspot.bridano.sleepeasy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * Shows the pages Sleep now, Fixed wake and Fixed bedtime, one at a time. Only the page on screen
 * is resumed, so Sleep now refreshes its list only while it shows.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mainActivityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // All three pages keep their views, so a picked time's list stays while another page shows.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            private final int[] titles = {R.string.page_sleep_now, R.string.page_fixed_wake, R.string.page_fixed_bedtime};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new SleepNowFragment();
                } else if (position == 1) {
                    return new FixedWakeFragment();
                } else {
                    return new FixedBedtimeFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item starts its intent when it is picked.
        menu.add(R.string.settings_title).setIntent(new Intent(this, SettingsActivity.class));
        return super.onCreateOptionsMenu(menu);
    }
}
