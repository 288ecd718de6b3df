/*
 * Shows a time picker that starts at the current time and follows the device's 12- or 24-hour
 * setting, then sends the chosen time to one of two fragments. The "callingFragment" argument
 * picks the target: 0, or a missing key, writes wakeHour and wakeMinute on the fixed-wake
 * fragment, and any other value writes bedtimeHour and bedtimeMinute on the fixed-bedtime
 * fragment. Both targets come from references held by MyApplication. refreshTimes runs only after
 * both fields are set, so the rebuilt list uses the new hour and minute together.
 */
package com.blogspot.bridano.sleepeasy;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Determine if the dialog called for 'fixed wake' or 'fixed bedtime' mode.
        Bundle target = getArguments();
        // Arguments must be set before the dialog is shown; without them the picker throws rather
        // than choose a target.
        if (target != null) {
            if (target.getInt("callingFragment", 0) == 0) { // The default is for fixed-wake.
                // Get the fragment from MyApplication and update the corresponding fields.
                FixedWakeFragment fixedWakeFragment = MyApplication.fixedWakeFragmentRef.get();
                if (fixedWakeFragment != null) {
                    fixedWakeFragment.wakeHour = hourOfDay;
                    fixedWakeFragment.wakeMinute = minute;

                    fixedWakeFragment.refreshTimes();
                } else {
                    throw new RuntimeException("Weak reference to fixed-wake fragment not present.");
                }
            } else {
                // Get the fragment from MyApplication and update the corresponding fields.
                FixedBedtimeFragment fixedBedtimeFragment = MyApplication.fixedBedtimeFragmentRef.get();
                if (fixedBedtimeFragment != null) {
                    fixedBedtimeFragment.bedtimeHour = hourOfDay;
                    fixedBedtimeFragment.bedtimeMinute = minute;

                    fixedBedtimeFragment.refreshTimes();
                } else {
                    throw new RuntimeException("Weak reference to fixed-bedtime fragment not present.");
                }
            }
        } else {
            throw new RuntimeException("TimePickerFragment bundle is null!");
        }
    }
}
