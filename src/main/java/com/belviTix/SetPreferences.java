/*
 * Screen showing the app's preferences, styled with its own preferences theme.
 */
package com.belviTix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SetPreferences extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		// The theme is set before super.onCreate so that it applies when the window is created.
		setTheme(R.style.Theme_preferences);
		super.onCreate(savedInstanceState);  
		addPreferencesFromResource(R.xml.preferences); 
	} 
}
