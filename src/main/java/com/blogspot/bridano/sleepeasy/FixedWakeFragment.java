/*
 * Registers the page in MyApplication when created so the time picker can find it; refreshTimes
 * rebuilds the list through CycleHelper from wakeHour and wakeMinute, passing true where the
 * bedtime page passes false.
 */
package com.blogspot.bridano.sleepeasy;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Lists bedtimes counted back from a picked wake time. The rows are display-only.
 */
public class FixedWakeFragment extends FixedTimeFragment {

    public int wakeHour;
    public int wakeMinute;

    public FixedWakeFragment() {
        super(0, R.string.pick_wake_time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.fixedWakeFragmentRef = new WeakReference<>(this);
    }

    public void refreshTimes() {
        CycleHelper.populateSleepCyclesAt(getActivity(), recyclerView, wakeHour, wakeMinute, true);
    }
}
