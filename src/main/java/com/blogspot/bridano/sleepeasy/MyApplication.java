package com.blogspot.bridano.sleepeasy;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * Holds the screens that dialogs hand their results to. Each is registered when it is created and
 * held only weakly, so a reference that is empty again means that screen is gone.
 */
public class MyApplication extends Application {

    public static WeakReference<MainActivity> mainActivityRef = new WeakReference<>(null);
    public static WeakReference<FixedWakeFragment> fixedWakeFragmentRef = new WeakReference<>(null);
    public static WeakReference<FixedBedtimeFragment> fixedBedtimeFragmentRef = new WeakReference<>(null);
}
