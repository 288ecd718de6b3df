package com.blogspot.bridano.sleepeasy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page that lists times counted from a time the user picks. Its button opens TimePickerFragment,
 * which hands the picked time to the page found through MyApplication by the "callingFragment"
 * value: 0 for fixed-wake, 1 for fixed-bedtime.
 */
public abstract class FixedTimeFragment extends Fragment {

    protected RecyclerView recyclerView;
    private final int callingFragment;
    private final int buttonText;

    protected FixedTimeFragment(int callingFragment, int buttonText) {
        this.callingFragment = callingFragment;
        this.buttonText = buttonText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_fixedtime, container, false);
        recyclerView = rootView.findViewById(R.id.fixedtime_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Button pickButton = rootView.findViewById(R.id.fixedtime_pick_button);
        pickButton.setText(buttonText);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerFragment timePicker = new TimePickerFragment();
                Bundle target = new Bundle();
                target.putInt("callingFragment", callingFragment);
                timePicker.setArguments(target);
                timePicker.show(getParentFragmentManager(), "TimePicker");
            }
        });
        return rootView;
    }
}
