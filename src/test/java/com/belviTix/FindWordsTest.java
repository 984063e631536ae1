/*
 * Checks through the launched activity that a typed rack lists its words under a "Results (found N
 * possible words)" header, shows a blank's letter in lower case and groups words by their Scrabble
 * score. It also checks that a rack making no word and an empty rack each show their own message.
 */
package com.belviTix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belviTix.game.Scrabble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindWordsTest {

    @Test
    public void typedRackShowsItsWordsGroupedByScoreWithBlanksInLowerCaseAndSaysWhenThereAreNone() throws Exception {
        Activity activity = Screens.launch().get();
        Screens.type(activity, "CAT?");

        // The wait is on " CoAT" because COAT needs the blank as its O, so seeing it shows that
        // the blank search has run.
        String screen = Screens.await(activity, s -> s.contains(" CoAT"));
        assertTrue(screen, screen.split("\n")[0].matches("Results \\(found \\d+ possible words\\)"));
        assertTrue(screen, screen.contains(" CAT ") && screen.contains(" ACT ") && screen.contains(" CAsT "));
        Screens.assertScoredBy(new Scrabble(), screen);

        activity.findViewById(R.id.clear_tiles).performClick();
        Screens.type(activity, "QXZ");
        // QXZ makes no word, so the header counts 0 and the list shows the no-results text;
        // clearing the rack afterwards shows the no-letters text instead.
        Screens.await(activity, ("Results (found 0 possible words)\n" + activity.getString(R.string.noResults))::equals);
        activity.findViewById(R.id.clear_tiles).performClick();
        Screens.await(activity, ("Results (found 0 possible words)\n" + activity.getString(R.string.noUserLetters))::equals);
    }
}
