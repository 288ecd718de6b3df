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
 * Shows wake times counted from the current moment. A Timer started in onResume() rebuilds the list
 * until onPause() cancels it.
 */
public class SleepNowFragment extends Fragment {

    private RecyclerView recyclerView;
    private Timer timer;

    private void setUpRecyclerView() {
        recyclerView = getView().findViewById(R.id.sleepnow_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void refreshCycleList() {
        CycleHelper.populateSleepCycles(getActivity(), recyclerView);
    }

    @Override
    public void onPause() {
        // onPause() expects onResume() to have run first, since timer is null until then. A
        // cancelled Timer cannot take new tasks.
        timer.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A new Timer each time, because the one cancelled in onPause() cannot be reused.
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
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sleepnow, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
