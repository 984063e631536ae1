/*
 * Checks that the help dialog opens on the first launch and that its OK button closes it. The help
 * menu item then shows that same dialog object again. Unticking its "show on start-up" checkbox
 * before pressing OK stores false under "helpOnStartUp".
 */
package com.belviTix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpShowsAtFirstStartAndFromItsMenuItemUntilUnchecked() throws Exception {
        Activity activity = Screens.launch().get();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        help.findViewById(R.id.helpOkButton).performClick();
        assertFalse(help.isShowing());

        // Runs pending main-looper work before the toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        assertTrue(actionBar.getMenu().performIdentifierAction(R.id.help, 0));
        assertTrue(help.isShowing());
        CheckBox showOnStartUp = help.findViewById(R.id.checkbox);
        assertTrue(showOnStartUp.isChecked());
        showOnStartUp.performClick();
        help.findViewById(R.id.helpOkButton).performClick();

        // The default of true means this check also fails if the key was never written, so it
        // proves the untick was saved as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("helpOnStartUp", true));
    }
}
