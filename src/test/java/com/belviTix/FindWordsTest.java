package com.belviTix;

import static org.junit.Assert.assertEquals;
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

        String screen = Screens.await(activity, s -> s.contains(" CoAT"));
        String[] lines = screen.split("\n");
        assertTrue(screen, lines[0].matches("Results \\(found \\d+ possible words\\)"));
        assertTrue(screen, screen.contains(" CAT ") && screen.contains(" ACT ") && screen.contains(" CAsT "));
        int previousPoints = Integer.MAX_VALUE;
        for (int i = 1; i < lines.length; i++) {
            String[] group = lines[i].split(" pts: ");
            int points = Integer.parseInt(group[0]);
            assertTrue(screen, points < previousPoints);
            previousPoints = points;
            for (String word : group[1].trim().split(" +")) {
                assertEquals(word, points, new Scrabble().Score(word));
            }
        }

        activity.findViewById(R.id.clear_tiles).performClick();
        Screens.type(activity, "QXZ");
        Screens.await(activity, ("Results (found 0 possible words)\n" + activity.getString(R.string.noResults))::equals);
        activity.findViewById(R.id.clear_tiles).performClick();
        Screens.await(activity, ("Results (found 0 possible words)\n" + activity.getString(R.string.noUserLetters))::equals);
    }
}
