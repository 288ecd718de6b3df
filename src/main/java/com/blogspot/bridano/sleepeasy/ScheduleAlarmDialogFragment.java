package com.blogspot.bridano.sleepeasy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;

import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to set an alarm for the time of a tapped row. On yes, the hour and minute go to the
 * phone's alarm clock app; on no, nothing happens. CycleHelper.showAlarmDialog sets the arguments.
 */
public class ScheduleAlarmDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle target = getArguments();
        final int wakeHour = target.getInt("targetWakeHour");
        final int wakeMinute = target.getInt("targetWakeMinute");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.alarm_question, target.getString("targetSleepTime")))
                .setPositiveButton(R.string.alarm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent alarm = new Intent(AlarmClock.ACTION_SET_ALARM);
                        alarm.putExtra(AlarmClock.EXTRA_HOUR, wakeHour);
                        alarm.putExtra(AlarmClock.EXTRA_MINUTES, wakeMinute);
                        startActivity(alarm);
                    }
                })
                .setNegativeButton(R.string.alarm_no, null)
                .create();
    }
}
