/*
 * Tests Cwg on a small word list. Loading must call back rising progress that ends at 100. A
 * search must use each rack letter only as often as the rack holds it and a blank only for a
 * letter the rack lacks. A QueryAdapter written to a Parcel and read back must still find words.
 */
package com.belviTix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.preference.PreferenceManager;

import com.belviTix.GameContext;
import com.belviTix.GroupingResultHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CwgTest {

    /**
     * "cat" appears twice, so a search must still return it once; "tact" and "tatt" need two and
     * three Ts, and "dog" shares no letter with any rack below.
     */
    private static final String WORDS = "at\ncat\nact\ntact\ntatt\ncoat\ncats\ncat\ndog\n";

    @Before
    public void useDefaultSettings() {
        GameContext.InitializeGameContext(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    private static Cwg load(List<Integer> progress) throws Exception {
        Cwg cwg = new Cwg();
        // progress::add records each callback value in the order it arrives.
        cwg.LoadCwg(new BufferedInputStream(new ByteArrayInputStream(WORDS.getBytes("US-ASCII"))), progress::add);
        return cwg;
    }

    private static Set<String> texts(Iterable<Anagram> anagrams) {
        Set<String> texts = new TreeSet<>();
        for (Anagram anagram : anagrams) {
            // Fails if any word comes back twice.
            assertTrue("twice: " + anagram.getText(), texts.add(anagram.getText()));
        }
        return texts;
    }

    @Test
    public void loadingCallsBackProgressUpTo100() throws Exception {
        List<Integer> progress = new ArrayList<>();
        assertTrue(load(progress).isLoaded());
        // Cwg calls back only when the percentage changes and adds a final 100 if that was never
        // reported, so the values rise strictly and end at 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i - 1) < progress.get(i));
        }
    }

    @Test
    public void blanksFillOnlyMissingLettersAndEachLetterIsUsedAsOftenAsTheRackHoldsIt() throws Exception {
        Cwg cwg = load(new ArrayList<>());
        // "cat?" gives C, A, T and one blank. CAT and ACT use only tiles; CATs, CoAT and TACt each
        // fill their one missing letter with the blank; AT falls below the minimum length of 3,
        // and TATT would need two blanks.
        assertEquals(new TreeSet<>(List.of("ACT", "CAT", "CATs", "CoAT", "TACt")), texts(cwg.anagram("cat?", "3")));
        // Without a blank every letter is upper case, and COAT is absent because the rack has no
        // O.
        assertEquals(new TreeSet<>(List.of("ACT", "CAT", "CATS")), texts(cwg.anagram("STAC", "3")));
        // A minimum length of 2 lets AT through.
        assertEquals(new TreeSet<>(List.of("AT", "ACT", "CAT")), texts(cwg.anagram("CAT", "2")));
        // TACT? holds two Ts, so TACT is spelled entirely from tiles, while TATt needs the blank
        // for its third T.
        assertEquals(new TreeSet<>(List.of("ACT", "CAT", "CATs", "CoAT", "TACT", "TATt")), texts(cwg.anagram("TACT?", "3")));
    }

    @Test
    public void queryAdapterParcelCarriesTheLoadedGraph() throws Exception {
        QueryAdapter adapter = new QueryAdapter(RuntimeEnvironment.getApplication());
        adapter.loadLexicon(progress -> { }, new ByteArrayInputStream(WORDS.getBytes("US-ASCII")));
        Parcel parcel = Parcel.obtain();
        // Rewinds the parcel so that reading starts at the first value written.
        adapter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        QueryAdapter copy = QueryAdapter.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.checkDatabaseExists());
        GameContext context = GameContext.getInstance();
        context.setUserLetters("CAT?");
        GroupingResultHolder holder = copy.getPossibleWords(context);
        // The search runs through the copy, so this proves that the word graph crossed the parcel
        // and not just the loaded flag checked above.
        assertEquals(5, holder.getNodeCount());
    }
}
