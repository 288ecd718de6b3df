package com.blogspot.bridano.sleepeasy;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Lists wake times counted forward from a picked bedtime. Each row opens the alarm dialog.
 */
public class FixedBedtimeFragment extends FixedTimeFragment {

    public int bedtimeHour;
    public int bedtimeMinute;

    public FixedBedtimeFragment() {
        super(1, R.string.pick_bedtime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.fixedBedtimeFragmentRef = new WeakReference<>(this);
    }

    public void refreshTimes() {
        CycleHelper.populateSleepCyclesAt(getActivity(), recyclerView, bedtimeHour, bedtimeMinute, false);
    }
}
