package com.belviTix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README), not a test: runs the app under Robolectric as its Android host, types
 * the rack letters given with -Dletters=... (RETAINS when none) and prints what the screen shows
 * once the word list has loaded and the search is done.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch().get();
        Screens.type(activity, System.getProperty("letters", "RETAINS"));
        System.out.println(Screens.await(activity, screen -> true));
    }
}
