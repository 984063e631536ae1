/*
 * Checks the rack editor. The rack and its results come back unchanged after the activity is
 * destroyed and launched again, and the clear button empties the rack. Typed or pasted text is
 * filtered to letters and at most two blanks, with a space turned into a blank.
 */
package com.belviTix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RackTest {

    @Test
    public void rackSurvivesARestartAndClearEmptiesIt() throws Exception {
        ActivityController<Activity> first = Screens.launch();
        // The trailing space is kept as a blank, as the restored "A?R?" shows.
        Screens.type(first.get(), "A?R ");
        String screen = Screens.await(first.get(), s -> s.startsWith("Results"));
        first.pause().stop().destroy();

        Activity second = Screens.launch().get();
        // The relaunched activity must show exactly the same header and groups as before.
        Screens.await(second, screen::equals);
        assertEquals("A?R?", ((EditText) second.findViewById(R.id.editor)).getText().toString());

        second.findViewById(R.id.clear_tiles).performClick();
        Screens.await(second, s -> s.endsWith(second.getString(R.string.noUserLetters)));
    }

    @Test
    public void rackTakesLettersAndAtMostTwoBlanks() throws Exception {
        Activity activity = Screens.launch().get();
        EditText editor = activity.findViewById(R.id.editor);
        // Each pair is the text set and the text kept: a space becomes '?', a digit is dropped, a
        // third '?' is dropped and lower case stays, so "?A??b" keeps "?A?b".
        String[][] cases = {{"??AB", "??AB"}, {"A B?", "A?B?"}, {"AB1C", "ABC"}, {"?A??b", "?A?b"}};
        for (String[] pasted : cases) {
            editor.setText(pasted[0]);
            assertEquals(pasted[1], editor.getText().toString());
        }
        editor.setText("");
        // Typing one character at a time must end the same way as pasting.
        Screens.type(activity, "?A??b");
        assertEquals("?A?b", editor.getText().toString());
    }
}
