/*
 * Turns a start time into up to eight candidate times spaced 90 minutes apart and hands them to a
 * RecyclerView through CycleAdapter. Both builders read the same preferences: eight on/off flags,
 * one per cycle, and a start delay in minutes that is added to the first step only. Each kept
 * cycle becomes a string "display time|label|hour|minute", formatted with padTwoDigits,
 * toDisplayHour and getAmPmSuffix so it follows the device's 12- or 24-hour setting.
 * populateSleepCycles counts forward from the current time; populateSleepCyclesAt counts forward
 * from a given time or backward from a wake time. showAlarmDialog is what the adapter calls with a
 * tapped row's values.
 */
package com.blogspot.bridano.sleepeasy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

public class CycleHelper {

    /**
     * Prefixes '0' whenever num is below 10, so 7 gives "07" and 45 stays "45"; used for both
     * hours and minutes.
     */
    public static String padTwoDigits(int num) {
        String numericValue = String.valueOf(num);
        if (num < 10) {
            numericValue = '0' + numericValue;
        }
        return numericValue;
    }

    /**
     * hour is a HOUR_OF_DAY value (0–23). In 12-hour mode 13–23 are shifted down by 12, e.g.
     * 15 → 3, midnight's 0 shows as 12, and 1–12 pass through unchanged.
     */
    public static int toDisplayHour(int hour, Boolean is24HourFormat) {
        int result;
        if (is24HourFormat) {
            result = hour;
        } else {
            // 12-hour format.
            if (hour > 12) {
                result = hour - 12;
            } else if (hour == 0) {
                result = 12;
            } else {
                result = hour;
            }
        }
        return result;
    }

    /**
     * Returns the suffix with its leading space so it can follow the minutes directly, or an empty
     * string in 24-hour mode. It takes the raw HOUR_OF_DAY, so 12 gives " PM" and 0 gives " AM";
     * with toDisplayHour, noon shows as 12:00 PM and midnight as 12:00 AM.
     */
    public static String getAmPmSuffix(int hour, Boolean is24HourFormat) {
        String result;
        if (is24HourFormat) {
            result = "";
        } else {
            if (hour >= 12) {
                result = " PM";
            } else {
                result = " AM";
            }
        }

        return result;
    }

    /**
     * Opens the scheduling dialog over the main activity and passes it the row's display string
     * plus the wake hour (0–23) and minute as fragment arguments under three keys. Throws
     * RuntimeException when the reference held by MyApplication yields no activity.
     */
    public static void showAlarmDialog(String selectedTime, int hourOfDay, int minute) {
        MainActivity mainActivity = MyApplication.mainActivityRef.get();
        if (mainActivity != null) {
            ScheduleAlarmDialogFragment dialog = new ScheduleAlarmDialogFragment();
            Bundle target = new Bundle();
            target.putString("targetSleepTime", selectedTime);
            target.putInt("targetWakeHour", hourOfDay);
            target.putInt("targetWakeMinute", minute);
            dialog.setArguments(target);
            dialog.show(mainActivity.getSupportFragmentManager(), "ScheduleAlarmDialog");
        } else {
            throw new RuntimeException("Weak reference to main activity not present.");
        }
    }

    /**
     * Builds the list from the current moment and sets a new adapter in mode 0, so rows open the
     * alarm dialog. All the work is posted with runOnUiThread because SleepNowFragment calls this
     * from a Timer thread and setAdapter touches views; every call rebuilds the whole list and
     * replaces the previous adapter.
     */
    public static void populateSleepCycles(Activity activity, RecyclerView recyclerView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean is24HourFormat;
                // Build the array for populating the RecyclerView.
                ArrayList<String> cycleTimes = new ArrayList<>();
                // If the 24-hour check throws, the list falls back to 12-hour display with AM/PM
                // suffixes.
                try {
                    is24HourFormat = android.text.format.DateFormat.is24HourFormat(activity);
                } catch (Exception e) {
                    is24HourFormat = false;
                }
                Calendar now = Calendar.getInstance();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                // Each flag defaults to true, so with nothing saved all eight cycles are listed; a
                // false flag only hides that row.
                Boolean cycles1 = sharedPref.getBoolean("savedPref_cycles1", true);
                Boolean cycles2 = sharedPref.getBoolean("savedPref_cycles2", true);
                Boolean cycles3 = sharedPref.getBoolean("savedPref_cycles3", true);
                Boolean cycles4 = sharedPref.getBoolean("savedPref_cycles4", true);
                Boolean cycles5 = sharedPref.getBoolean("savedPref_cycles5", true);
                Boolean cycles6 = sharedPref.getBoolean("savedPref_cycles6", true);
                Boolean cycles7 = sharedPref.getBoolean("savedPref_cycles7", true);
                Boolean cycles8 = sharedPref.getBoolean("savedPref_cycles8", true);
                // The delay is stored as a string; the default "14" and the fallback 14 agree, so
                // a missing value and an unparseable one both give 14 minutes.
                String customStart = sharedPref.getString("savedPref_startDelay", "14");
                int startOffset = 14; // Default.
                try {
                    startOffset = Integer.parseInt(customStart);
                } catch (NumberFormatException nfe) {
                    // Do nothing.
                }

                // One hour plus 30 + delay minutes moves now forward by 90 minutes plus the delay,
                // and Calendar carries over into the next hour and day. Example: at 22:10 with
                // delay 14, 22:10 → 23:10 → 23:54, so the first entry reads 23:54 in 24-hour mode
                // or 11:54 PM in 12-hour mode.
                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30 + startOffset); // 90 min.
                if (cycles1) {
                    // The last two fields are the unpadded HOUR_OF_DAY and MINUTE, such as 23 and
                    // 54, so CycleAdapter can parse them back to ints whatever the display format.
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle1_title) + " - 01h30m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                // Later steps add exactly 90 minutes with no delay, and now moves even when the
                // previous cycle is hidden, so each row keeps its own offset. Continuing the
                // example, the second entry is 01:24 the next day.
                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 180 min.
                if (cycles2) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle2_title) + " - 03h00m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 270 min.
                if (cycles3) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle3_title) + " - 04h30m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 360 min.
                if (cycles4) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle4_title) + " - 06h00m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 450 min.
                if (cycles5) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle5_title) + " - 07h30m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 540 min.
                if (cycles6) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle6_title) + " - 09h00m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 630 min.
                if (cycles7) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle7_title) + " - 10h30m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                now.add(Calendar.HOUR, 1);
                now.add(Calendar.MINUTE, 30); // 720 min.
                if (cycles8) {
                    cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                            padTwoDigits(now.get(Calendar.MINUTE)) +
                            getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                            '(' + activity.getResources().getString(R.string.preference_checkbox_cycle8_title) + " - 12h00m)" + '|' +
                            (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                            (now.get(Calendar.MINUTE)));
                }

                // If all eight flags are off the list is empty and the adapter shows no rows.
                recyclerView.setAdapter(new CycleAdapter(cycleTimes, 0));
            }
        });
    }

    /**
     * Builds the list from a given hour and minute rather than from the clock, and runs on the
     * calling thread instead of posting to the UI thread. With forFixedWake false it counts
     * forward as populateSleepCycles does. With it true every step is negated, so the list gives
     * bedtimes that lie a whole number of cycles, plus the delay, before the given wake time.
     */
    public static void populateSleepCyclesAt(Activity activity, RecyclerView recyclerView, int hourOfDay, int minute, boolean forFixedWake) {
        Boolean is24HourFormat;
        // Build the array for populating the RecyclerView.
        ArrayList<String> cycleTimes = new ArrayList<>();
        try {
            is24HourFormat = android.text.format.DateFormat.is24HourFormat(activity);
        } catch (Exception e) {
            is24HourFormat = false;
        }
        // Only the hour and minute are replaced; the date stays today's, which affects only day
        // rollover and is never shown.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
        now.set(Calendar.MINUTE, minute);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        Boolean cycles1 = sharedPref.getBoolean("savedPref_cycles1", true);
        Boolean cycles2 = sharedPref.getBoolean("savedPref_cycles2", true);
        Boolean cycles3 = sharedPref.getBoolean("savedPref_cycles3", true);
        Boolean cycles4 = sharedPref.getBoolean("savedPref_cycles4", true);
        Boolean cycles5 = sharedPref.getBoolean("savedPref_cycles5", true);
        Boolean cycles6 = sharedPref.getBoolean("savedPref_cycles6", true);
        Boolean cycles7 = sharedPref.getBoolean("savedPref_cycles7", true);
        Boolean cycles8 = sharedPref.getBoolean("savedPref_cycles8", true);
        String customStart = sharedPref.getString("savedPref_startDelay", "14");
        int startOffset = 14; // Default.
        try {
            startOffset = Integer.parseInt(customStart);
        } catch (NumberFormatException nfe) {
            // Do nothing.
        }
        // sign is added to HOUR and duration to MINUTE at each step, so together they move now by
        // +90 or −90 minutes.
        int sign = 1;
        int duration = 30;
        if (forFixedWake) {
            // Reverse direction of the time addition.
            sign = -1;
            duration = -30;
            // The delay is negated as well, so going backward the first step lands 90 minutes plus
            // the delay earlier.
            startOffset = startOffset * -1;
        }

        // Backward example: wake 07:00 with delay 14 goes 07:00 → 06:00 → 05:16 for the first
        // entry, then 03:46, 02:16 and on, crossing into the previous day after midnight. Forward
        // from 23:00 the first entry is 00:44, shown as 12:44 AM in 12-hour mode.
        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration + startOffset); // 90 min.
        if (cycles1) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle1_title) + " - 01h30m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        // As in populateSleepCycles, now moves whether or not the previous cycle is shown, so
        // hidden cycles leave gaps rather than shifting later times.
        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 180 min.
        if (cycles2) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle2_title) + " - 03h00m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 270 min.
        if (cycles3) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle3_title) + " - 04h30m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 360 min.
        if (cycles4) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle4_title) + " - 06h00m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 450 min.
        if (cycles5) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle5_title) + " - 07h30m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 540 min.
        if (cycles6) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle6_title) + " - 09h00m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 630 min.
        if (cycles7) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle7_title) + " - 10h30m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        now.add(Calendar.HOUR, sign);
        now.add(Calendar.MINUTE, duration); // 720 min.
        if (cycles8) {
            cycleTimes.add(padTwoDigits(toDisplayHour(now.get(Calendar.HOUR_OF_DAY), is24HourFormat)) + ':' +
                    padTwoDigits(now.get(Calendar.MINUTE)) +
                    getAmPmSuffix(now.get(Calendar.HOUR_OF_DAY), is24HourFormat) + '|' +
                    '(' + activity.getResources().getString(R.string.preference_checkbox_cycle8_title) + " - 12h00m)" + '|' +
                    (now.get(Calendar.HOUR_OF_DAY)) + '|' +
                    (now.get(Calendar.MINUTE)));
        }

        CycleAdapter mAdapter;
        // Mode 1 hides the alarm icon and attaches no click handler, so backward-counted bedtimes
        // cannot open the alarm dialog; forward-counted wake times use mode 0 and can.
        if (forFixedWake) {
            mAdapter = new CycleAdapter(cycleTimes, 1);
        } else {
            mAdapter = new CycleAdapter(cycleTimes, 0);
        }
        // Replaces any earlier adapter, so each call redraws the whole list.
        recyclerView.setAdapter(mAdapter);
    }
}
