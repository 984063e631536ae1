/*
 * Checks the pattern rows. Tapping a tile and picking a letter or a position rule narrows the
 * results, each added row applies its own filter on top of the others, and clearing a row's tile
 * removes its filter. It also pins down how QueryAdapter.createConstraint turns a row of tiles
 * into a regular expression for the whole word, or null when the row holds no letter.
 */
package com.belviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.belviTix.data.QueryAdapter;
import com.belviTix.data.TileConstraint;
import com.belviTix.data.TileConstraint.PositionConstraint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    /**
     * Positions of entries in a tile's pick list as pick uses them; if that list's order changes,
     * these must change with it.
     */
    private static final int CLEAR = 0, NOTHING_LEFT = 1, LETTER_S = 23, LETTER_T = 24;

    /** Taps a tile of a pattern row and picks an entry of the "pick search letter" list. */
    private static void pick(Activity activity, String row, int tile, int entry) {
        // Each pattern row is a fragment found by its tag; the test uses tags "1" and "2" for the
        // two rows it adds.
        ViewGroup tiles = activity.getFragmentManager().findFragmentByTag(row).getView().findViewById(R.id.searchTiles);
        tiles.getChildAt(tile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    /** Waits until every word shown passes the test, and at least one word is shown. */
    private static void awaitWords(Activity activity, Predicate<String> every) throws Exception {
        Screens.await(activity, screen -> {
            // Strips the results header and each "N pts: " group prefix, leaving only words; when
            // none is left, splitting the empty string gives one empty element, which the first
            // check rejects.
            List<String> words = new ArrayList<>(Arrays.asList(screen.replaceAll("(?m)^(Results.*|\\d+ pts: )", "").trim().split("\\s+")));
            return !words.get(0).isEmpty() && words.stream().allMatch(every);
        });
    }

    @Test
    public void eachRowFiltersByItsOwnPatternAndAClearedRowFiltersNothing() throws Exception {
        Activity activity = Screens.launch().get();
        Screens.type(activity, "RETAINS");
        Screens.await(activity, s -> s.startsWith("Results"));
        activity.findViewById(R.id.newConstraintButton).performClick();
        activity.findViewById(R.id.newConstraintButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // S on the first tile, followed by the nothing-left rule on that same tile, makes row 1
        // mean words starting with S (compare "S.*" below).
        pick(activity, "1", 0, LETTER_S);
        pick(activity, "1", 0, NOTHING_LEFT);
        awaitWords(activity, word -> word.startsWith("S"));
        Screens.await(activity, s -> s.contains(" STARS"));

        // Row 2 asks for a T, and both rows must hold at once, so every word shown starts with S
        // and contains T.
        pick(activity, "2", 0, LETTER_T);
        awaitWords(activity, word -> word.startsWith("S") && word.contains("T"));

        // Clearing row 1's tile leaves only the T filter, so TRAIN, which does not start with S,
        // has to come back.
        pick(activity, "1", 0, CLEAR);
        Screens.await(activity, s -> s.contains(" TRAIN "));
        awaitWords(activity, word -> word.contains("T"));
    }

    /**
     * Builds tiles at positions 0, 1, …, each with one letter and one rule; rules needs at least
     * as many entries as letters.
     */
    private static List<TileConstraint> row(char[] letters, PositionConstraint... rules) {
        List<TileConstraint> row = new ArrayList<>();
        for (int i = 0; i < letters.length; i++) {
            TileConstraint tile = new TileConstraint(i);
            tile.setCharacter(letters[i]);
            tile.setPositionConstraint(rules[i]);
            row.add(tile);
        }
        return row;
    }

    @Test
    public void createConstraintTurnsARowIntoAWholeWordPattern() {
        PositionConstraint C = PositionConstraint.CHARACTER, N = PositionConstraint.NOT_SET;
        // Worked cases: with NOT_SET rules, " A B " gives ".*A.B.*", where outer blanks become
        // ".*" and the inner blank becomes ".". NOTHING_LEFT drops the leading ".*" and
        // NOTHING_RIGHT drops the trailing one. A row with no letter gives null even when a rule
        // is set.
        assertEquals(".*A.B.*", QueryAdapter.createConstraint(row(" A B ".toCharArray(), N, C, N, C, N)));
        assertEquals("S.*", QueryAdapter.createConstraint(row("S    ".toCharArray(), PositionConstraint.NOTHING_LEFT, N, N, N, N)));
        assertEquals(".*S", QueryAdapter.createConstraint(row("    S".toCharArray(), N, N, N, N, PositionConstraint.NOTHING_RIGHT)));
        assertEquals(".*A.*", QueryAdapter.createConstraint(row("  A  ".toCharArray(), N, N, PositionConstraint.MANY_SPACES, N, N)));
        assertNull(QueryAdapter.createConstraint(row("     ".toCharArray(), PositionConstraint.NOTHING_LEFT, N, N, N, N)));
    }
}
