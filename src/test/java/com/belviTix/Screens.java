package com.belviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belviTix.data.Anagram;
import com.belviTix.game.IGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** Drives the app's launcher activity under Robolectric as a user would, and reads its screen. */
final class Screens {

    private Screens() {
    }

    /** Starts the activity that the manifest declares as the launcher, as the host would. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Types the letters into the rack one at a time, as a keyboard does. */
    static void type(Activity activity, String letters) {
        EditText editor = activity.findViewById(R.id.editor);
        for (char letter : letters.toCharArray()) {
            editor.getText().insert(editor.getSelectionEnd(), String.valueOf(letter));
        }
    }

    /** Runs the main looper until the screen reads as expected; fails with the last screen read. */
    static String await(Activity activity, Predicate<String> expected) throws InterruptedException {
        String screen = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            screen = read(activity);
            if (screen != null && expected.test(screen))
                return screen;
        }
        throw new AssertionError("The screen never read as expected; it read:\n" + screen);
    }

    /**
     * The results header, then a line a group: its header and its words as the list's adapter
     * holds them (or the list's empty text); null while the list has no adapter.
     */
    static String read(Activity activity) {
        ListView list = activity.findViewById(R.id.resultList);
        ListAdapter adapter = list.getAdapter();
        if (adapter == null)
            return null;
        StringBuilder screen = new StringBuilder(((TextView) activity.findViewById(R.id.textView)).getText());
        if (adapter.isEmpty())
            return screen.append('\n').append(((TextView) adapter.getView(0, null, list)).getText()).toString();
        for (int position = 0; position < adapter.getCount(); position += 2) {
            screen.append('\n').append(((TextView) adapter.getView(position, null, list)).getText());
            ListAdapter words = ((GridView) adapter.getView(position + 1, null, list)).getAdapter();
            for (int i = 0; i < words.getCount(); i++) {
                Anagram word = (Anagram) words.getItem(i);
                if (!(word instanceof AnagramGroup))
                    screen.append(' ').append(word.getText());
            }
        }
        return screen.toString();
    }

    /** Checks that score groups fall from first to last and that each word scores its group's points. */
    static void assertScoredBy(IGame game, String screen) {
        int previous = Integer.MAX_VALUE;
        for (String line : screen.substring(screen.indexOf('\n') + 1).split("\n")) {
            String[] group = line.split(" pts: ");
            int points = Integer.parseInt(group[0]);
            assertTrue(screen, points < previous);
            previous = points;
            for (String word : group[1].trim().split(" +"))
                assertEquals(word, points, game.Score(word));
        }
    }
}
