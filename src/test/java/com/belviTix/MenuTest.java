/*
 * Drives the launched activity's toolbar, settings and back key. The preferences item starts
 * SetPreferences, and a grouping chosen there reaches GameContext and the next search. Writing
 * "hideAds" to the default shared preferences flips the ad banner's visibility. Back opens a quit
 * confirmation whose negative button keeps the activity and whose positive button finishes it.
 */
package com.belviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void preferencesItemOpensTheSettingsAndASettingChangesTheNextSearch() throws Exception {
        Activity activity = Screens.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        assertTrue(actionBar.getMenu().performIdentifierAction(R.id.preferences, 0));
        // Robolectric records the started intent instead of launching it, so the settings activity
        // is then built by hand from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPreferences.class.getName(), started.getComponent().getClassName());

        SetPreferences settings = Robolectric.buildActivity(SetPreferences.class, started).setup().get();
        ((ListPreference) settings.findPreference("groupType")).setValue("Length");
        assertEquals(GroupType.Length, GameContext.getInstance().getGroupType());

        Screens.type(activity, "RETAINS");
        // Length grouping gives headers such as "5 letters: ", and no " pts: " may remain from
        // score grouping.
        Screens.await(activity, s -> s.contains("\n5 letters: ") && !s.contains(" pts: "));
    }

    @Test
    public void bannerHidesAndShowsWithTheAdsSetting() throws Exception {
        Activity activity = Screens.launch().get();
        View banner = activity.findViewById(R.id.adView1);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // As the assertions pin down, the banner is GONE after false is written and VISIBLE after
        // true; each idle lets the preference change take effect.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hideAds", false).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hideAds", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Activity activity = Screens.launch().get();

        pressBack(activity);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit?", shadowOf(confirm).getMessage().toString());
        // The negative button must close the dialog and leave the activity running.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // A second back press opens a new confirmation, and its positive button must finish the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a whole key press, down and then up, then idles so that any dialog it opens is showing
     * before the caller looks for it.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
