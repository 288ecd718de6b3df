/*
 * Drives the app through Robolectric: each test builds a fresh MainActivity, taps buttons, rows
 * and dialog buttons, then idles the main looper so posted work runs before it reads the screen.
 * Pages are reached through the weak references in MyApplication, which are set when the pages are
 * created at startup. Expected times follow from a first row 104 minutes from the picked time, or
 * 110 once the delay is set to 20, then 90-minute steps. Sleep now rows depend on the clock, so
 * they are checked against timesAhead.
 */
package com.blogspot.bridano.sleepeasy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Starts MainActivity as the phone does and uses its pages as a user would. The device is in
 * 12-hour mode unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so all three pages exist
        // before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Closing destroys the activity, so the next test's activity and pages register fresh
        // references.
        controller.close();
    }

    /** Also the README's start command: it prints what the screen shows. */
    @Test
    public void startShowsPagesAndSleepNowRows() throws Exception {
        Calendar before = Calendar.getInstance();
        ViewPager pager = activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        List<String> rows = sleepNowRows(null);
        System.out.println("Pages: " + String.join(" | ", titles) + "\nShowing: " + titles.get(pager.getCurrentItem()));
        RecyclerView list = activity.findViewById(R.id.sleepnow_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + rows.get(i) + "  " + text(list.getChildAt(i), R.id.secondLine));
        }

        assertEquals(Arrays.asList("Sleep now", "Fixed wake", "Fixed bedtime"), titles);
        assertEquals(0, pager.getCurrentItem());
        // The two bounds cover the clock's minute changing between reading before and building the
        // list; 104 minutes is one 90-minute cycle plus 14.
        assertTrue(rows.equals(timesAhead(before, 104, -1)) || rows.equals(timesAhead(Calendar.getInstance(), 104, -1)));
        assertEquals("(1 cycle - 01h30m)", text(list.getChildAt(0), R.id.secondLine));
    }

    @Test
    public void fixedWakeListsDisplayOnlyBedtimes() {
        // The page can be fetched before it is shown because the pager keeps all three pages
        // alive.
        FixedWakeFragment page = MyApplication.fixedWakeFragmentRef.get();
        showPage(1);
        pickTime(page, 7, 0);

        RecyclerView list = page.getView().findViewById(R.id.fixedtime_recycler_view);
        // 7:00 minus 104 minutes is 05:16, and each next row is 90 minutes earlier, wrapping past
        // midnight to 11:16 PM.
        assertEquals(Arrays.asList("05:16 AM", "03:46 AM", "02:16 AM", "12:46 AM", "11:16 PM", "09:46 PM", "08:16 PM", "06:46 PM"), rows(list));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.recyclerview_alarmIcon).getVisibility());
        list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        // No dialog under that tag after the tap shows the row takes no action.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ScheduleAlarmDialog"));
    }

    @Test
    public void fixedBedtimeRowSetsAnAlarmOnYes() {
        FixedBedtimeFragment page = MyApplication.fixedBedtimeFragmentRef.get();
        showPage(2);
        pickTime(page, 22, 0);

        RecyclerView list = page.getView().findViewById(R.id.fixedtime_recycler_view);
        // 22:00 plus 104 minutes is 23:44; the second row, 01:14 AM, is the one tapped below.
        assertEquals(Arrays.asList("11:44 PM", "01:14 AM", "02:44 AM", "04:14 AM", "05:44 AM", "07:14 AM", "08:44 AM", "10:14 AM"), rows(list));
        AlertDialog dialog = tapRow(list.getChildAt(1));
        assertEquals("Set an alarm for 01:14 AM?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        // The alarm gets hour 1 and minute 14 from the tapped 01:14 AM row.
        assertEquals(1, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(14, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    }

    @Test
    public void sleepNowRowAnsweredNoSetsNoAlarm() throws Exception {
        RecyclerView list = activity.findViewById(R.id.sleepnow_recycler_view);
        // The row's time is read first so the dialog message can be matched against it.
        String time = sleepNowRows(null).get(0);
        AlertDialog dialog = tapRow(list.getChildAt(0));
        assertEquals("Set an alarm for " + time + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // No started activity means answering No sends no alarm intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsHideARowAndSetTheDelay() throws Exception {
        RecyclerView list = activity.findViewById(R.id.sleepnow_recycler_view);
        sleepNowRows(null);
        // A menu item added without an id has id 0, so this fires its settings intent, which
        // Robolectric records instead of starting.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Pausing the main activity as leaving it would; the later resume lets Sleep now rebuild
        // its list.
        controller.pause();
        ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        SettingsActivity settings = settingsController.get();
        ListView preferences = settings.getListView();
        preferences.performItemClick(null, 1, 0);
        preferences.performItemClick(null, 8, 0);
        EditTextPreference delay = (EditTextPreference) settings.findPreference("savedPref_startDelay");
        delay.getEditText().setText("20");
        ((AlertDialog) delay.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        settingsController.close();

        // Taken before resume so it bounds the clock reading the rebuilt list will use.
        Calendar before = Calendar.getInstance();
        controller.resume();
        // Passing the old adapter makes the wait last until the list is replaced.
        List<String> rows = sleepNowRows(list.getAdapter());
        // 110 minutes is the 20-minute delay plus one cycle; skipped index 1 means the second time
        // is expected to be absent.
        assertTrue(rows.equals(timesAhead(before, 110, 1)) || rows.equals(timesAhead(Calendar.getInstance(), 110, 1)));
    }

    @Test
    public void nonNumericDelayKeepsFourteenMinutes() {
        // commit() writes at once, so the text is stored before the list is built.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("savedPref_startDelay", "soon").commit();
        FixedWakeFragment page = MyApplication.fixedWakeFragmentRef.get();
        pickTime(page, 7, 0);
        // The first row matches the default case, so unparseable text leaves the delay unchanged.
        assertEquals("05:16 AM", rows(page.getView().findViewById(R.id.fixedtime_recycler_view)).get(0));
    }

    @Test
    public void twentyFourHourDeviceShowsNoSuffix() {
        // "24" switches the device clock format; the page need not be shown, since its view
        // already exists.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        FixedBedtimeFragment page = MyApplication.fixedBedtimeFragmentRef.get();
        pickTime(page, 22, 0);
        List<String> rows = rows(page.getView().findViewById(R.id.fixedtime_recycler_view));
        assertEquals(Arrays.asList("23:44", "01:14", "02:44"), rows.subList(0, 3));
    }

    private void showPage(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager finish switching before the test continues.
        shadowOf(getMainLooper()).idle();
    }

    private void pickTime(FixedTimeFragment page, int hour, int minute) {
        page.getView().findViewById(R.id.fixedtime_pick_button).performClick();
        // Idling lets show() commit the picker so getLatestDialog returns it.
        shadowOf(getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button passes the time to the page that opened the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private AlertDialog tapRow(View row) {
        row.performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sleep now is built on the refresh timer's thread: waits for a list other than the given one. */
    private List<String> sleepNowRows(RecyclerView.Adapter<?> previous) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.sleepnow_recycler_view);
        // Waits up to 500 passes of 10 ms, about five seconds; with null it waits for any adapter,
        // and after the limit it reads whatever the list holds.
        for (int i = 0; i < 500 && list.getAdapter() == previous; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return rows(list);
    }

    /** Lays the list out tall enough for all its rows and reads their times. */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView adds child views only when laid out, so without this the row count would be
        // zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.firstLine));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The 12-hour times firstMinutes, then every 1h30m, after from; the row at index skipped is left out. */
    private static List<String> timesAhead(Calendar from, int firstMinutes, int skipped) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Calendar time = (Calendar) from.clone();
            // With firstMinutes 104, i of 2 gives 284 minutes, 4h44m after from.
            time.add(Calendar.MINUTE, firstMinutes + 90 * i);
            int hour = time.get(Calendar.HOUR_OF_DAY);
            if (i != skipped) {
                // Hours 0 and 12 print as 12, so 13:14 becomes "01:14 PM"; Locale.US keeps the
                // digits ASCII.
                times.add(String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, time.get(Calendar.MINUTE), hour >= 12 ? "PM" : "AM"));
            }
        }
        return times;
    }
}
