package com.blogspot.bridano.sleepeasy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user switch each row on or off and set the start delay. The values go to the default
 * SharedPreferences, where CycleHelper reads them the next time a list is built.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
