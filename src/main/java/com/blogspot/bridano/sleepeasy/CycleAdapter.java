/*
 * Binds each pipe-delimited cycle string to a list row. The time and label go into two text views,
 * and the hour and minute fields become the wake time that CycleHelper.showAlarmDialog receives
 * when the row is tapped. The mode chosen at construction applies to every row alike: either rows
 * open the alarm dialog, or they hide the alarm icon and get no click handler.
 */
package com.blogspot.bridano.sleepeasy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CycleAdapter extends RecyclerView.Adapter<CycleAdapter.CycleViewHolder> {

    private ArrayList<String> cycleTimes;
    /**
     * 1 makes rows display-only; any other value makes them open the alarm dialog.
     */
    public int mode;

    public CycleAdapter(ArrayList<String> cycleTimes, int mode) {
        this.cycleTimes = cycleTimes;
        this.mode = mode;
    }

    @Override
    public CycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sleepcycle_list_item, parent, false);
        return new CycleViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(CycleViewHolder holder, int position) {
        // Each entry is "display time|label|hour|minute".
        String[] timeSet = cycleTimes.get(position).split("\\|");
        // The pipe is escaped because split takes a regex; each entry needs four fields, or the
        // reads below throw ArrayIndexOutOfBoundsException.
        holder.firstLineText.setText(timeSet[0]);
        holder.secondLineText.setText(timeSet[1]);

        // The dialog gets the formatted display string as its sleep time, while fields 2 and 3 are
        // the raw HOUR_OF_DAY and MINUTE numbers parsed back to ints.
        final String sleepTime = timeSet[0];
        final int wakeHour = Integer.parseInt(timeSet[2]);
        final int wakeMinute = Integer.parseInt(timeSet[3]);

        if (mode != 1) {
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CycleHelper.showAlarmDialog(sleepTime, wakeHour, wakeMinute);
                }
            });
        } else {
            holder.alarmIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cycleTimes.size();
    }

    public class CycleViewHolder extends RecyclerView.ViewHolder {

        public TextView firstLineText;
        public TextView secondLineText;
        public RelativeLayout rowLayout;
        public ImageView alarmIcon;

        public CycleViewHolder(View v) {
            super(v);
            firstLineText = v.findViewById(R.id.firstLine);
            secondLineText = v.findViewById(R.id.secondLine);
            rowLayout = v.findViewById(R.id.sleeptimes_row);
            alarmIcon = v.findViewById(R.id.recyclerview_alarmIcon);
        }
    }
}
