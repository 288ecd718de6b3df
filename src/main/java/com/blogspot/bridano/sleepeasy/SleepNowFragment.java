package com.blogspot.bridano.sleepeasy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows wake times counted from the current moment. A Timer started in U() rebuilds the list until
 * T() cancels it.
 */
public class SleepNowFragment extends Fragment {

    private RecyclerView recyclerView;
    private Timer timer;

    private void setUpRecyclerView() {
        recyclerView = (RecyclerView) F().findViewById(R.id.sleepnow_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(f());
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void refreshCycleList() {
        CycleHelper.populateSleepCycles(f(), recyclerView);
    }

    @Override
    public void T() {
        // T() expects U() to have run first, since timer is null until then. A cancelled Timer
        // cannot take new tasks.
        timer.cancel();
        super.T();
    }

    @Override
    public void U() {
        // A new Timer each time, because the one cancelled in T() cannot be reused.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. populateSleepCycles posts its work to the UI thread.
                refreshCycleList();
            }
        };
        // Refresh the list once a minute.
        timer.scheduleAtFixedRate(timerTask, 0, 60000);
        super.U();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sleepnow, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        setUpRecyclerView();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }
}
