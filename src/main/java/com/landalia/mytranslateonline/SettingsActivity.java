package com.landalia.mytranslateonline;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Chooses the source language, in the preferences file that TranslateManager reads.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("com.iflytek.setting");
		addPreferencesFromResource(R.xml.settings);
	}
}
