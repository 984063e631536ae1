/*
 * Runs a word-finder screen: the player types up to twelve letters or '?' blanks, and the matching
 * words appear in a list. Each edit stores the letters in the GameContext singleton and starts a
 * search through QueryAdapter on a single-thread executor, cancelling the previous search; results
 * come back to the UI thread through setResultAreaContent. SearchPatternFragment rows feed extra
 * constraints through onConstraintsUpdated. onResume creates or reuses the QueryAdapter and, if
 * its database is missing, runs SetUpDatabaseTask to load the word list; text edits start searches
 * only after that task succeeds and sets sIsInitialized. onPause saves the typed letters, which
 * loadCachedState restores, and onStop and onDestroy close the adapter.
 */
package com.belviTix;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belviTix.data.QueryAdapter;
import com.belviTix.data.TileConstraint;
import com.belviTix.views.SearchPatternFragment;
import com.belviTix.views.TileView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

@EActivity
@OptionsMenu(R.menu.menu)
public class DefineQueryActivity extends AppCompatActivity implements SearchPatternFragment.ConstraintsUpdatedListener {

    /**
     * Sets the core pool size of scheduledThreadPoolExecutor.
     */
    private static final int BOARD_SPACES_TO_SHOW = 10;
    /**
     * Most '?' blanks the editor accepts; the input filter in onCreate counts blanks already in
     * the field as well as incoming ones.
     */
    private static final int BLANK_TILE_LIMIT = 2;
    /**
     * The 26 capitals plus a space; the static block adds each as its own one-character string to
     * ALL_LETTERS.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
    private static final boolean DEVELOPER_MODE = false;
    /**
     * Preference key read as a boolean where true means the ad view is shown; it defaults to true
     * in onCreate.
     */
    private static final String SHOW_ADS = "hideAds";
    private static final String QUERY_ADAPTER_PARCEL = "QueryAdapter";
    /**
     * Filled by the static block in a fixed order, 32 entries in all.
     */
    public static final List<CharSequence> ALL_LETTERS = new ArrayList<>();
    public static String nothingLeft = "No spaces to the left";
    public static final String NothingRight = "No spaces to the right";
    public static final String OneSpace = "One space";
    public static final String ManySpaces = "Many Spaces";
    public static final String CLEAR = "Clear";
    private static final List<CharSequence> ConstraintOptions = new ArrayList<CharSequence>();
    private static boolean sHideAds;
    /**
     * Rack length: caps the editor through the LengthFilter and sets the number of tile slots and
     * the tile size in both refreshTiles methods.
     */
    private static int sRackSize = 12;

    //Menu Constants
    private static final int FINDWORDS_ID = 1;
    private static final int CLEAR_ID = 2;
    private static final int OPTIONS_ID = 3;
    private static final int HELP_ID = 4;
    private static final int CLEAR_BOARD_ID = 5;
    private static final String BUNDLE_CONSTRAINTS = "BUNDLE_CONSTRAINTS";

    /**
     * Written only by compareAndSet from null in onResume, so the first adapter set on this
     * instance is the one kept; the atomic reference lets the search thread and SetUpDatabaseTask
     * see it.
     */
    private final AtomicReference<QueryAdapter> mQueryAdapterRef = new AtomicReference<>();
    /**
     * Runs searches one at a time, so a new search waits until the cancelled one stops.
     */
    private final ExecutorService mSingleThreadedExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the latest submitted search so the next submission can cancel it.
     */
    private final AtomicReference<Future<?>> mGetWordsTask = new AtomicReference<>();
    /**
     * Static, so it outlives a recreated activity in the same process; set to true only when the
     * word list loads successfully in SetUpDatabaseTask.
     */
    private static boolean sIsInitialized;
    /**
     * Static, so onResume opens the help dialog at most once per process.
     */
    private static boolean sIsFirstTimeToForeground = true;
    private EditText mEditor;
    private HelpDialog mHelpDialog;
    private SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stamped on every text change and copied into the GameContext as its created time in
     * findWords.
     */
    private long mLastEnteredLetterTime;
    private RelativeLayout constraintContainer;
    /**
     * Number of pattern fragments added so far; also the index of the next tag in _searchTags.
     */
    private int patternCount = 0;
    /**
     * One tag per pattern fragment; its length caps the pattern rows at five.
     */
    private String[] _searchTags = { "1" , "2"  , "3" ,"4" ,"5" };

    public Boolean getShowBoardTiles() {
        return showBoardTiles;
    }

    public void setShowBoardTiles(Boolean showBoardTiles) {
        this.showBoardTiles = showBoardTiles;
    }

    /**
     * Flipped by toggleConstraints, which shows or hides a layout to match.
     */
    private Boolean showBoardTiles = false;
    private boolean isOpen = false;

    /**
     * Resulting order: CLEAR at index 0, the four spacing labels at 1 to 4, A to Z at 5 to 30 and
     * the space at 31.
     */
    static
    {
        ALL_LETTERS.add(CLEAR);

        Collections.addAll(ALL_LETTERS,nothingLeft,NothingRight,OneSpace,ManySpaces);

        for (int i  = 0 ; i  <ALPHABET.length() ; i++)
            ALL_LETTERS.add(String.valueOf(ALPHABET.charAt(i)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    Tracker tracker;

    //Ads
    private AdView mAdView;

    /**
     * The list's child views are only its visible rows, so only they need their animations
     * cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();

        ListView words = (ListView) findViewById(R.id.resultList);
        for (int i = 0; i < words.getChildCount(); i++) {
            View v = words.getChildAt(i);
            v.clearAnimation();
        }

        // Activity-private preferences; loadCachedState reads back "UserLetters" only and puts the
        // cursor at the end instead of using the saved selection.
        final SharedPreferences.Editor cache = getPreferences(Context.MODE_PRIVATE).edit();
        CharSequence userLetters = mEditor.getText();

        cache.putInt("selection-start", mEditor.getSelectionStart());
        cache.putInt("selection-end", mEditor.getSelectionEnd());
        cache.putString("UserLetters", userLetters.toString());


        // commit writes synchronously, so the letters are stored before the activity can be
        // stopped.
        cache.commit();

    }

    /**
     * Wires the editor, the pattern button, analytics, ads and the preference listener; the search
     * database is prepared later, in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.define_query);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mEditor = (EditText) findViewById(R.id.editor);
        // The length filter runs first and cuts input to sRackSize; the second filter turns spaces
        // into '?' and drops non-letters and extra blanks.
        mEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sRackSize), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null tells the framework to keep the source span as it is.
                CharSequence allowed = null;
                // Kept characters are packed to the left of allowedChars, and removed counts the
                // dropped ones that shorten the result.
                int fixedLength = end - start;
                char[] allowedChars = new char[fixedLength];
                int removed = 0;
                boolean hasChanged = false;
                int blanks = 0;
                // Blanks already in the field, outside the replaced range dest[dstart, dend), count too.
                for (int idx = 0; idx < dest.length(); idx++)
                    if ((idx < dstart || idx >= dend) && dest.charAt(idx) == '?')
                        blanks++;
                // Character.isLetter accepts any Unicode letter, so accented letters pass as well
                // as A to Z.
                for (int idx = start; idx < end; idx++) {
                    char in = source.charAt(idx);
                    if(in == ' '){
                        in = '?';
                        hasChanged = true;
                    }
                    if(in == '?'){
                        blanks++;
                    }
                    // Letters and up to BLANK_TILE_LIMIT blanks in the field pass; a further blank
                    // is dropped. Example: "a b?" yields "a?b?", and "???ab" yields "??ab".
                    if((in != '?' || blanks <= BLANK_TILE_LIMIT) && (Character.isLetter(in) || in == '?')){
                        allowedChars[idx - removed] = in;
                    }
                    else {
                        hasChanged = true;
                        removed++;
                    }
                }
                // A new string is built only when something was mapped or dropped; otherwise the
                // unchanged span is kept.
                if (hasChanged) {
                    allowed = new String(allowedChars, 0, fixedLength - removed);
                }
                return (allowed);
            }
        }});

        // Every edit, including setText from loadCachedState or clearTextFields, passes through
        // here.
        mEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Letters go to the singleton on every edit, but a search starts only after the
                // word list has loaded.
                mLastEnteredLetterTime = System.currentTimeMillis();
                GameContext c = GameContext.getInstance();
                c.setUserLetters(s.toString());

                if (sIsInitialized)
                    findWords(true);
            }
        });

        constraintContainer = (RelativeLayout)findViewById(R.id.constraint_container);
        final Button newConstraintButton = (Button)findViewById(R.id.newConstraintButton);
        // Adds one SearchPatternFragment row to the constraint container each time it is pressed.
        newConstraintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // every pattern fragment needs one of the available tags
                if (patternCount >= _searchTags.length)
                    return;
                // Uses the framework fragment manager, since the transaction adds a
                // SearchPatternFragment as an android.app fragment.
                android.app.FragmentManager fMan = getFragmentManager();
                FragmentTransaction t = fMan.beginTransaction();
                // Tags are handed out in order, "1" to "5", and each row gets its index, 0 to 4.
                // patternCount is not lowered in this class, so after five patterns the button
                // does nothing.
                String newFragmentTag = _searchTags[patternCount] ;
                SearchPatternFragment fragment = new SearchPatternFragment();
                Bundle args = new Bundle();
                args.putInt("index", patternCount++);
                fragment.setArguments(args);
                t.add(R.id.constraint_container, fragment, newFragmentTag);
                t.commit();
            }
        });

        // The tracker's property id comes from resources, and it records the screen as
        // "DefineQuery".
        tracker = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.webPropertyId));
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.setScreenName("DefineQuery");

        // Initialises the ads library with the app id from resources before showAd loads an ad.
        MobileAds.initialize(this,getResources().getString(R.string.admobAppId));

        // Loaded once here; refreshTiles shares this one animation set across tiles.
        blinkAnimation = setUpBlink();

        this.findViewById(R.id.clear_tiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextFields();

            }
        });

        // The listener is held in mListener so it stays reachable while registered.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // Logs each changed setting to Firebase Analytics as a SELECT_CONTENT event, with
                // the key and its current value as a string.
                try{
                    Map m = sharedPreferences.getAll();
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, key);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, m.get(key).toString());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "setting");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
                catch (ClassCastException e ){
                    Log.e(this.getClass().getName(),"Tried casting and failed");
                }

                // Only a change to the ad key shows or hides the ad view.
                if(key.equals(SHOW_ADS)){
                     boolean showAds = sharedPreferences.getBoolean(key, false);
                    toggleAds(showAds);
                }
                // The game context is rebuilt from the preferences after every setting change.
                GameContext.InitializeGameContext(sharedPreferences);
            }
        };
        sharedPreferences.registerOnSharedPreferenceChangeListener(mListener);

        // If the stored value is false on a fresh start, it is written back as true; the listener
        // registered above then sees the change and calls toggleAds(true).
        boolean showAds = sharedPreferences.getBoolean(SHOW_ADS, true);
        if(showAds){
            toggleAds(true);
        }
        else if (savedInstanceState == null) {
            SharedPreferences.Editor e = sharedPreferences.edit();
            e.putBoolean(SHOW_ADS, true);
            e.commit();
        }
    }

    /**
     * Flips showBoardTiles and makes the given layout visible when the flag is true, gone when
     * false.
     */
    private void toggleConstraints(RelativeLayout linearLayout){
        this.setShowBoardTiles(!this.getShowBoardTiles());
        linearLayout.setVisibility(this.getShowBoardTiles()?View.VISIBLE:View.GONE);
    }


    private void configureExpandButton(final Button expandButton)
    {
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboardAnimation(expandButton.getVisibility() == View.VISIBLE);
            }
        });
    }

    /**
     * Restores the letters saved in onPause, turning spaces into '?' and placing the cursor at the
     * end. setText runs the input filters and the TextWatcher, so GameContext is updated and, once
     * initialized, a search starts.
     */
    private void loadCachedState() {
        try {
            final SharedPreferences cache = getPreferences(Context.MODE_PRIVATE);
            CharSequence letterCache = cache.getString("UserLetters", null);
            if (letterCache != null) {
                mEditor.setText(letterCache.toString().replace(" ","?"), TextView.BufferType.EDITABLE);
                mEditor.setSelection(mEditor.getText().length(), mEditor.getText().length());
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Counterpart of onResume: closes the query adapter while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            closeQueryAdapter();
        } catch (Throwable e) {
            Log.e("Belvitix",e.getMessage());
        }

    }

    /**
     * A null reference, when onResume has not yet run, or a failing close, ends in the empty
     * catch.
     */
    private void closeQueryAdapter() {
        try {
            mQueryAdapterRef.get().close();
        } catch (Exception e) {
        }
    }

    /**
     * Destroys the ad view if one was set up and closes the adapter again; closeQueryAdapter
     * swallows a second close that fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        closeQueryAdapter();
    }

    /**
     * Resumes the ad view, sets up the query adapter and builds the word-list database when it is
     * missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // An adapter handed over across a configuration change is reused; otherwise a new one is
        // built.
        final QueryAdapter queryAdapter = (getLastNonConfigurationInstance() == null)
                ? new QueryAdapter(this)
                : (QueryAdapter) getLastNonConfigurationInstance();
        // Keeps the existing adapter when the activity resumes again, so the value built above is
        // then discarded.
        mQueryAdapterRef.compareAndSet(null, queryAdapter);

        if (!mQueryAdapterRef.get().checkDatabaseExists())
            new SetUpDatabaseTask(this, new ProgressDialog(this)).execute();

        // The static flag limits this to the first resume in the process, and showHelpDialog still
        // checks the player's setting.
        if (sIsFirstTimeToForeground) {
            sIsFirstTimeToForeground = false;
            showHelpDialog();
        }
    }

    /**
     * Callback from a pattern fragment with its view id and that row's full constraint list; the
     * constraints are stored on the singleton, and a search starts without the sIsInitialized
     * check.
     */
    @Override
    public void onConstraintsUpdated(int viewId, List<TileConstraint> allConstraints) {
        GameContext gameContext = GameContext.getInstance();
        gameContext.setConstraints(allConstraints, viewId);
        findWords(false);
    }

    /**
     * Called from PostUserLetterChangedTask threads; the lock makes the cancel-then-submit pair
     * atomic between callers.
     */
    private void submitGetAllWordsTask(final GameContext gameContext) {
        synchronized (mGetWordsLock) {
            final Future<?> oldTask = mGetWordsTask.get();
            // cancel(true) interrupts a running search, and a search still queued on the executor
            // never starts.
            if (oldTask != null) {
                // cancel the previous search
                oldTask.cancel(true);
            }

            // The search reads the adapter when it runs and posts results to the UI thread only
            // when it gets a non-null holder.
            Future<?> newTask = mSingleThreadedExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    QueryAdapter adapter = mQueryAdapterRef.get();
                    if (adapter != null) {
                        final GroupingResultHolder possibleWords = adapter.getPossibleWords(gameContext);
                        if (possibleWords != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResultAreaContent(possibleWords);
                                }
                            });
                        }
                    }
                }
            });

            // Under the lock the field still holds oldTask, so this always stores newTask.
            mGetWordsTask.compareAndSet(oldTask, newTask);
        }
    }

    /**
     * Writes the match count into the header, then fills the list: an empty result gets a fresh
     * adapter built with a rack size of 0, and any other result reuses the current adapter.
     */
    private void setResultAreaContent(GroupingResultHolder resultHolder) {
        ListView resultList = (ListView) findViewById(R.id.resultList);

        // update UI
        TextView header = (TextView) findViewById(R.id.textView);
        header.setText("Results (found " + resultHolder.getNodeCount() + " possible words)");

        // no result: show an empty list
        if(resultHolder.isEmpty){
            // The max-results preference is a string parsed here, so "50" caps the list at 50 and
            // a non-numeric value throws NumberFormatException.
            resultList
                    .setAdapter(new GroupingResultListAdapter(null, resultHolder, this, 0, Integer.parseInt(resultHolder.getGameContext().getMaxResults())));
            return;
        }

        // update adapter
        GroupingResultListAdapter currentAdapter = (GroupingResultListAdapter) resultList.getAdapter();
        // The first result builds the adapter; later ones call setData. After an empty result the
        // list holds that empty adapter, and the next non-empty result updates it through setData.
        if(currentAdapter == null)
            currentAdapter = new GroupingResultListAdapter(null, resultHolder, this, sRackSize,Integer.parseInt(resultHolder.getGameContext().getMaxResults()));
        else
            currentAdapter.setData(resultHolder);
        resultList.setAdapter(currentAdapter);
    }

    /**
     * Called from onCreate and from the preference listener whenever the ad setting changes.
     */
    private void toggleAds(boolean show) {
        if(show){
            showAd();
        }
        else{
            hideAd();
        }
    }

    /**
     * Stores the view in mAdView so the lifecycle methods pause, resume and destroy it.
     * runOnUiThread runs at once on the UI thread and posts the work from any other thread.
     */
    private void showAd()
    {
        final AdView adLayout = mAdView = (AdView)findViewById(R.id.adView1);

        runOnUiThread(new Runnable() {
            public void run() {
                adLayout.setEnabled(true);
                adLayout.setVisibility(View.VISIBLE);

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adLayout.loadAd(adRequest);

                adLayout.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.w("Belvitix", "failed to load ads, all i have is a stupid error code: " + i);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

            }
        });
    }

    /**
     * Disables and collapses the ad view; mAdView keeps its reference, so onPause, onResume and
     * onDestroy still reach the hidden view.
     */
    private void hideAd()
    {
        final AdView adLayout = (AdView)findViewById(R.id.adView1);
        runOnUiThread(new Runnable() {
            public void run() {
                adLayout.setEnabled(false);
                adLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads an ad into the view and logs failures, without changing its visibility.
     */
    private void setUpAds() {
        mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.w("Belvitix", "failed to load ads, all i have is a stupid error code: " + i);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Replaces the default back action with a cancelable dialog: Quit finishes the activity, and
     * Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to quit?")
                .setTitle("Confirm")
                .setCancelable(true)
                .setPositiveButton("Quit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DefineQueryActivity.this.finish();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    private void refreshTiles(View rackView, Editable s) {
        LinearLayout row = (LinearLayout) rackView;

        final char[] boardText = new char[sRackSize];

        // Slots past the text, or holding anything but a letter, '?' or space, stay '_'. For
        // example, "ab?" with a rack of 12 gives "AB?" followed by nine '_'.
        for (int i = 0; i < sRackSize; i++) {
            boardText[i] = '_';

            if (i < s.length()) {
                char current = Character.toUpperCase(s.charAt(i));
                if (Character.isLetter(current) || current == '?' || current == ' ') {
                    boardText[i] = current;
                }
            }
        }


        row.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Opens the SetPreferences screen; with no id given, AndroidAnnotations binds this to the menu
     * item named after the method without "Selected".
     */
    @OptionsItem
    protected void preferencesSelected()
    {
        Intent intent = new Intent(getBaseContext(),SetPreferences.class);
        startActivity(intent);
    }

    /**
     * Focus is requested first so the soft keyboard opens for the editor.
     */
    private void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (mEditor.hasFocus() == false)
            mEditor.requestFocus();
        imm.showSoftInput(mEditor, 0, new ResultReceiver(new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                return false;
            }
        })));
        this.toggleKeyboardAnimation(true);
    }

    private AnimationSet setUpBlink() {
        return (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.flash_tile);
    }

    /**
     * The TextWatcher sees the empty text, so the letters stored in GameContext are cleared; once
     * initialized, findWords takes the empty-letters path and shows an empty list.
     */
    private void clearTextFields() {
        mEditor.setText("");
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; its only button finishes the
     * activity.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle("Error Occurred")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DefineQueryActivity.this.finish();
                            }
                        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Bound to the help menu item and also called from onResume on the first resume in the
     * process.
     */
    @OptionsItem(R.id.help)
    protected void showHelpDialog() {
        SharedPreferences sharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(this);
        // The dialog appears until the player unchecks "show on start-up" (helpOnStartUp, on by
        // default). The dialog object is built once and reused.
        boolean shouldShow = sharedPrefs.getBoolean("helpOnStartUp", true);

        if (mHelpDialog == null) {
            mHelpDialog = new HelpDialog(this);
        }
        if (shouldShow)
            mHelpDialog.show();
    }

    protected ScheduledFuture scheduledFuture;
    protected AnimationSet blinkAnimation;
    /**
     * Core pool sized by BOARD_SPACES_TO_SHOW.
     */
    protected ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(BOARD_SPACES_TO_SHOW);
    /**
     * Mirrors editor changes onto TileView children of one row: replaced slots turn to '_', and
     * new letters are set in upper case and slide in from 400 px to the right over 250 ms. Indexes
     * at or beyond sRackSize are skipped.
     */
    private class MyTileWatcher implements TextWatcher {
        private LinearLayout parentView;

        private MyTileWatcher(View parent) {
            parentView = (LinearLayout) parent;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            for (int i = start; i < (start + count); i++) {
                if (i < sRackSize) {
                    TileView tile = (TileView) parentView.getChildAt(i);
                    tile.setText('_');
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            for (int i = start; i < (start + count); i++) {
                if (i < sRackSize) {
                    TileView tile = (TileView) parentView.getChildAt(i);
                    tile.clearAnimation();
                    if (tile.getLetter() != s.charAt(i))
                        tile.setText(Character.toUpperCase(s.charAt(i)));
                    TranslateAnimation anim = new TranslateAnimation(400, 0, 0, 0);
                    anim.setDuration(250);
                    anim.setInterpolator(new AccelerateInterpolator(1.5f));
                    tile.setAnimation(anim);
                    tile.getAnimation().start();
                }
            }
        }

        /**
         * Same follow-up as the editor's own watcher: stamps the time and starts a search once
         * initialized.
         */
        @Override
        public void afterTextChanged(Editable s) {
            parentView.invalidate();
            mLastEnteredLetterTime = System.currentTimeMillis();
            if (sIsInitialized)
                findWords(true);
        }
    }

    /**
     * Lays out one TileView per board slot, reusing existing children. The first '_' is shown
     * blinking as the cursor, later '_' slots are hidden, and the rest are visible.
     */
    private void refreshTiles(LinearLayout row, char[] boardText) {

        TileView tile;
        int firstBlank = String.valueOf(boardText).indexOf('_');
        // Before layout the row's width is 0, which would make every tile negative in size, so
        // nothing is drawn yet.
        if (row.getWidth() == 0) {
            Log.d("belviTix", "Refusing to refresh tiles because we have no width");
            return;
        }

        // Leaves 5 px per tile for gaps and splits the rest by rack size plus one; a 1000 px row
        // gives (1000 - 60) / 13 = 72 px tiles.
        int tileSize = (int) ((row.getWidth() - sRackSize * 5.0f) / (sRackSize + 1));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(tileSize, tileSize);
        for (int i = 0; i < boardText.length; i++) {
            boolean reuseTile = false;
            // When i equals the child count, getChildAt returns null, so the null check also
            // covers that case and a new tile is created.
            if (row.getChildCount() < i || row.getChildAt(i) == null) {
                tile = new TileView(this, boardText[i]);
            } else {
                tile = (TileView) row.getChildAt(i);
                tile.clearAnimation();
                reuseTile = true;
                if (tile.getLetter() != boardText[i]) {
                    tile.setText(boardText[i]);
                    if (i == boardText.length - 1) {
                        TranslateAnimation anim = new TranslateAnimation(400, 0, 0, tile.getHeight());
                        anim.setDuration(300);
                        anim.setInterpolator(new AccelerateInterpolator(1f));
                        tile.setAnimation(this.blinkAnimation);
                    }
                }
            }

            tile.setLayoutParams(layoutParams);

            // Only the first empty slot stays visible, with the shared blink animation.
            if (i == firstBlank) {
                tile.setVisibility(View.VISIBLE);
                tile.setAnimation(this.blinkAnimation);
                tile.getAnimation().start();
            } else if (boardText[i] == '_') {
                tile.setVisibility(View.GONE);
                tile.clearAnimation();
            } else {
                tile.setVisibility(View.VISIBLE);
            }

            if (!reuseTile)
                row.addView(tile, i, layoutParams);
        }
    }

    /**
     * With no letters it shows the empty-result view at once on the calling thread. Otherwise it
     * builds a GameContext from the preferences, copies in the letters and the last edit time, and
     * hands it to a background task.
     */
    private void findWords(boolean cache) {
        GameContext context = GameContext.getInstance();
        String currentUserLetters = context.getUserLetters();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DefineQueryActivity.this);
        if (currentUserLetters.length() < 1) {
            // At least one letter is required to check words

            final GameContext nonLetterContext =GameContext.InitializeGameContext(sharedPreferences);
            nonLetterContext.setUserLetters(mEditor.getText().toString());
            GroupingResultHolder emptyResultHolder = new GroupingResultHolder(nonLetterContext);
            setResultAreaContent(emptyResultHolder);
            return;
        }
        final GameContext gameContext =GameContext.InitializeGameContext(sharedPreferences);
        gameContext.setUserLetters(currentUserLetters);
        gameContext.setCreatedTime(mLastEnteredLetterTime);
        new PostUserLetterChangedTask(cache).execute(gameContext);
    }

    /**
     * Moves submitGetAllWordsTask off the UI thread, so waiting for its lock never blocks the UI.
     */
    private class PostUserLetterChangedTask extends AsyncTask<GameContext, Void, Void> {

        private PostUserLetterChangedTask(boolean refreshBoardTiles) {
        }

        @Override
        protected Void doInBackground(GameContext... params) {
            submitGetAllWordsTask(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        }
    }

    /**
     * Loads the bundled word list into the adapter's database. A horizontal dialog shows the
     * progress, and success marks the app initialized and restores the cached letters.
     */
    private class SetUpDatabaseTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private long startTime;

        private SetUpDatabaseTask(Context context, ProgressDialog progressDialog) {
            mContext = context;
            mProgressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.currentTimeMillis();
            // Rechecks the database, so the dialog opens only when the lexicon still has to be
            // built.
            if (!mQueryAdapterRef.get().checkDatabaseExists()) {
                mProgressDialog
                        .setMessage("Creating Word List Database...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog
                        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            // Logs the free and available blocks of the app's files directory before the load.
            String path = mContext.getFilesDir().getAbsolutePath();
            StatFs stat = new StatFs(path);
            Log.d("Scrabbler", "Free Blocks      (1) =" + stat.getFreeBlocks());
            Log.d("Scrabbler", "Available Blocks (1) =" + stat.getAvailableBlocks());
            try {
                // Each progress value reported by the adapter goes through publishProgress to
                // onProgressUpdate on the UI thread, against a maximum of 100.
                final QueryAdapter.Callback callback = new QueryAdapter.Callback<Integer>() {
                    @Override
                    public void call(Integer progress) {
                        publishProgress(progress);
                    }
                };

                // An SQLiteException or IOException here leaves result false, which leads to the
                // error dialog.
                mQueryAdapterRef.get().loadLexicon(callback, mContext.getAssets().open("CWG_Data_For_Word-List.dat"));
                result = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return (result);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissing throws IllegalArgumentException if the dialog's window has gone; it is
            // logged instead of crashing.
            if (mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Log.d("belviTix", "Illegal argument exception thrown: " + e.getMessage());
                }
            }
            // On failure the user only sees the error dialog, and sIsInitialized stays false.
            if (!result) {
                // The dialog's Ok button finishes the activity.
                showErrorDialog("There was a problem initializing the application and the word list failed to load.");
            } else {
                // Make note that database loading has completed
                sIsInitialized = true;
                //If cache is populated then run initial search for user with most recent letters
                loadCachedState();

                // A search runs only when restored letters are present, since an empty editor has
                // nothing to match.
                if (mEditor.getText().length() != 0) {
                    findWords(false);
                }

                // The editor is enabled in this class only here, after a successful load.
                mEditor.setEnabled(true);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Moves the progress bar to the value forwarded from the loader's callback.
            mProgressDialog.setProgress(values[0]);
        }
    }


    /**
     * Guards the cancel-and-submit sequence in submitGetAllWordsTask; the field is set before any
     * method of the instance runs.
     */
    private final Object mGetWordsLock = new Object();

    public void toggleKeyboardAnimation(Boolean open) {

    }

}
