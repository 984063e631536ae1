/*
 * Checks the results for the rack RETAINS under each "groupType" setting (Score, Length, Alphabet)
 * and under the "Words" scoring model. It also checks both games' letter scores and the order
 * ResultComparator gives group keys. Finally, it checks which groups GroupingResultHolder keeps as
 * three-, four- and five-letter words are added.
 */
package com.belviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belviTix.data.Anagram;
import com.belviTix.game.Scrabble;
import com.belviTix.game.WordsWithFriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /** Sets a setting as the preferences screen does, then searches the rack anew. */
    private static String search(Activity activity, String key, String value, String expectedHeader) throws Exception {
        // Commits the setting, then clears and retypes the rack so that a fresh search runs with
        // it; the wait ends only on a header that this setting produces.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, value).commit();
        activity.findViewById(R.id.clear_tiles).performClick();
        Screens.type(activity, "RETAINS");
        return Screens.await(activity, s -> s.contains("\n" + expectedHeader));
    }

    /**
     * Keeps the first token of each group line, with any colon removed, so "5 letters: …" and "5
     * pts: …" give "5" and "A ACT …" gives "A".
     */
    private static List<String> headers(String screen) {
        List<String> headers = new ArrayList<>();
        for (String line : screen.split("\n")) {
            if (!line.startsWith("Results"))
                headers.add(line.split(":? ")[0]);
        }
        return headers;
    }

    @Test
    public void sameRackUnderEachGroupingAndScoringSetting() throws Exception {
        Activity activity = Screens.launch().get();

        Screens.assertScoredBy(new Scrabble(), search(activity, "groupType", "Score", "5 pts: "));
        // For this rack, Length groups come out as 5 and then 4, and no other length appears.
        assertEquals(List.of("5", "4"), headers(search(activity, "groupType", "Length", "5 letters: ")));

        String screen = search(activity, "groupType", "Alphabet", "A ");
        // Each Alphabet line starts with its group letter; substring(1) skips that letter, and
        // every word on the line must begin with it.
        assertEquals(List.of("A", "E", "I", "N", "R", "S", "T"), headers(screen));
        for (String line : screen.substring(screen.indexOf('\n') + 1).split("\n")) {
            for (String word : line.substring(1).trim().split(" +"))
                assertEquals(line, line.charAt(0), word.charAt(0));
        }

        // The previous search left grouping on Alphabet, and assertScoredBy reads "pts" lines, so
        // grouping goes back to Score before the scoring model changes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("groupType", "Score").commit();
        Screens.assertScoredBy(new WordsWithFriends(), search(activity, "scoreModel", "Words", "6 pts: "));
    }

    @Test
    public void scoringModelsScoreLettersDifferentlyAndBlanksAsNothing() {
        // A lower-case letter is a blank and scores nothing: COAT at 6 against CoAT at 5 puts O at
        // 1 in Scrabble, and 7 against 6 does the same in the other game. The space and '!' in "CO
        // AT!" add nothing.
        assertEquals(6, new Scrabble().Score("COAT"));
        assertEquals(5, new Scrabble().Score("CoAT"));
        assertEquals(6, new Scrabble().Score("CO AT!"));
        assertEquals(7, new WordsWithFriends().Score("COAT"));
        assertEquals(6, new WordsWithFriends().Score("CoAT"));
    }

    @Test
    public void resultComparatorOrdersNumbersByValueAndLettersIgnoringCase() {
        // Score and Length keys compare as numbers, so "10" sorts after "9" and "3" before "12";
        // Alphabet keys ignore case.
        assertTrue(new ResultComparator(GroupType.Score).compare("10", "9") > 0);
        assertTrue(new ResultComparator(GroupType.Length).compare("3", "12") < 0);
        assertEquals(0, new ResultComparator(GroupType.Alphabet).compare("a", "A"));
        assertTrue(new ResultComparator(GroupType.Alphabet).compare("b", "A") > 0);
    }

    @Test
    public void capKeepsTheLowestGroupWhileUnder100() {
        // Worked numbers: 90 three-letter words "AAA" to "ADL" and 15 four-letter words "BBAA" to
        // "BBAO" keep both groups 3 and 4. Adding 100 five-letter words "CCCAA" to "CCCDV" leaves
        // only group 5.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        settings.edit().putString("groupType", "Length").commit();
        GroupingResultHolder holder = new GroupingResultHolder(GameContext.InitializeGameContext(settings));
        for (int i = 0; i < 90; i++)
            holder.add(new Anagram("A" + (char) ('A' + i / 26) + (char) ('A' + i % 26)));
        for (int i = 0; i < 15; i++)
            holder.add(new Anagram("BB" + (char) ('A' + i / 26) + (char) ('A' + i % 26)));
        assertEquals(List.of("3", "4"), new ArrayList<>(holder.getGroupList().keySet()));

        for (int i = 0; i < 100; i++)
            holder.add(new Anagram("CCC" + (char) ('A' + i / 26) + (char) ('A' + i % 26)));
        assertEquals(List.of("5"), new ArrayList<>(holder.getGroupList().keySet()));
    }
}
