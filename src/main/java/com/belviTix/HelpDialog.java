/*
 * Help dialog without a title bar that has a checkbox for whether to show it on start-up and an OK
 * button that closes it. The checkbox only updates a field, and that field is written to the
 * default SharedPreferences when the dialog stops, so the choice is kept however the dialog is
 * closed.
 */
package com.belviTix;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class HelpDialog extends Dialog {

	private String HELP_ON_START_UP = "helpOnStartUp";	
	/**
	 * Saved as true if the checkbox is never touched.
	 */
	private boolean mShowOnStartUp = true;
	private SharedPreferences mPrefs;
	
	public HelpDialog(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("belviTix", "testing if onStop is called reliably");
		saveState();
	}

	private void init(){
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_view);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		try{
			CheckBox checkbox = (CheckBox)findViewById(R.id.checkbox);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					mShowOnStartUp = isChecked;				
				}			
			});
		} catch(Exception e){
			dismiss();
		}

		Button button = (Button)findViewById(R.id.helpOkButton);
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dismiss();				
			}			
		});
	}
	
	private void saveState(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = prefs.edit();
	
		editor.putBoolean(HELP_ON_START_UP, mShowOnStartUp);
		// commit writes synchronously and reports failure, which is only logged; the setting is
		// then not saved.
		if(! editor.commit()){
			Log.d("belviTix", "Failed to save sharedPrefs in help dialog");
		}
	}
}
