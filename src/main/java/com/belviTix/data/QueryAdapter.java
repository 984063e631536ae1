/*
 * Loads a word graph from a stream into the held Cwg and then answers anagram queries against it.
 * Results are filtered by minimum length and by regular expressions built from tile constraints.
 * loadLexicon has to finish before getPossibleWords finds anything, and checkDatabaseExists
 * reports whether it has. createConstraint turns a row of TileConstraint objects into the
 * expression text that getPossibleWords later compiles. The Cwg is the only state, and it is
 * written to and restored from a Parcel.
 */
package com.belviTix.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.belviTix.GameContext;
import com.belviTix.GroupingResultHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class QueryAdapter implements Parcelable {


    protected  final Cwg mCwg;

    public QueryAdapter (Context context) {
        Log.d("belviTix","Query adapter Constructor");

        mCwg=new Cwg();

    }

    public interface Callback<P>
    {
        public void call(P result);
    }

    /**
     * Returns without reading when callback is null. Any exception from the load is printed and
     * swallowed, so success is signalled only through the callback that LoadCwg receives. The
     * finally block closes the buffer, and with it the given stream, in every case.
     */
    public void loadLexicon(Callback<Integer> callback, InputStream inputStream) {
        if (callback == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        try {
            mCwg.LoadCwg(bufferedInputStream, callback);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        Log.d("belviTix", "CWG load complete in " + (endTime - startTime) + "ms");


    }


    public void close() {
    }


    /**
     * Returns null if the thread is interrupted at either check, so callers must handle null.
     * minLength is parsed as an int for each result, so a non-numeric value throws
     * NumberFormatException.
     */
    public GroupingResultHolder getPossibleWords(GameContext gameContext)
    {

        if(Thread.currentThread().isInterrupted())
            return null;

        String userLetters=gameContext.getUserLetters();
        String minLength=gameContext.getMinLength();


        GroupingResultHolder anagramGroupHolder = new GroupingResultHolder(gameContext);
        long startTime = System.currentTimeMillis();



        List<String> constraintExpressions=gameContext.getConstraintExpressions();

        if(Thread.currentThread().isInterrupted())
            return null;
        long midTime = System.currentTimeMillis() - startTime;

            // The patterns come from the shared GameContext instance, while the extra letters
            // added below come from the gameContext argument.
            List<String> sharedConstraintExpressions= GameContext.getInstance().getConstraintExpressions();

        if(sharedConstraintExpressions.size()>0)
        {
            List<Pattern> constraintPatterns=new ArrayList<>();

            for (int i = 0; i < sharedConstraintExpressions.size(); i++) {
                // An empty expression (a row with no letter) filters nothing.
                if (sharedConstraintExpressions.get(i).isEmpty())
                    continue;
                // Compiled case-insensitively, so a lower case wildcard letter in a result can
                // still match an upper case constraint letter.
                constraintPatterns.add(Pattern.compile(sharedConstraintExpressions.get(i), Pattern.CASE_INSENSITIVE));
            }

            // letters fixed by the constraints take part in the anagram as well
            for (Anagram value : mCwg.anagram(userLetters + constraintLetters(constraintExpressions), minLength))
            {
                if(value.length()>=Integer.parseInt(minLength))
                {
                    boolean conformingToAllConstraints=true;
                    for (int i = 0; i < constraintPatterns.size(); i++) {
                        Pattern pattern=constraintPatterns.get(i);
                        // matches() needs the whole word to fit, which is why createConstraint
                        // adds .* at an open end; with no compiled patterns every result passes.
                        conformingToAllConstraints=conformingToAllConstraints && pattern.matcher(value.getText()).matches();
                    }
                    if(conformingToAllConstraints)
                    {
                        anagramGroupHolder.add(value);
                    }

                }
            }
        }
        else {
            for (Anagram value : mCwg.anagram(userLetters, minLength))
            {
                if(value.length()>=Integer.parseInt(minLength))
                {
                    anagramGroupHolder.add(value);
                }
            }


        }

        // midTime is an offset from startTime, so this logs the time since that offset was taken,
        // which covers the query and filtering.
        Log.d("unScramble", "cwg query executed in " + (System.currentTimeMillis() - midTime - startTime));


        return anagramGroupHolder;
    }

    /**
     * Joins the letters of every expression; for example, [".*A..B.*", "C.*"] gives "ABC".
     */
    private String constraintLetters(List<String> constraintExpressions) {
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < constraintExpressions.size(); i++) {
            sb.append(constraintLetters(constraintExpressions.get(i)));
        }

        return sb.toString();
    }

    private String constraintLetters(String s) {
        StringBuilder sb=new StringBuilder(s.length());
        for (char c:s.toCharArray()) {
            if(Character.isLetter(c))
                sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Walks the tiles in order, skipping blanks (character ' '), and emits each set character with
     * one '.' for each blank between it and the previous set tile. A leading .* is added when the
     * first set tile is not NOTHING_LEFT, and before any set tile marked MANY_SPACES. A trailing
     * .* is added unless the last set tile is NOTHING_RIGHT. Returns null when no tile is set,
     * including for an empty list. Example: blanks at 0, 2 and 3 with 'A' at 1 and 'B' at 4, all
     * NOT_SET, give ".*A..B.*".
     */
    public static String createConstraint(List<TileConstraint> constraints) {
        if (areConstraintsEmpty(constraints)) {
            return null;
        } else {
            int index = constraints.size();
            StringBuilder constraintListBuilder = new StringBuilder("");
            int constraintCount = constraints.size();
            int startIndex = -1;
            for (int i = 0; i < constraintCount; i++) {
                TileConstraint constraint = constraints.get(i);
                if (constraint.getCharacter() == ' ') continue;


                // && binds before ||, so the first half covers only the first set tile, while
                // MANY_SPACES applies to any tile.
                if (startIndex == -1 && constraint.getPositionConstraint() != TileConstraint.PositionConstraint.NOTHING_LEFT || constraint.getPositionConstraint() == TileConstraint.PositionConstraint.MANY_SPACES) {
                    constraintListBuilder.append(".*");
                }

                if (startIndex != -1) {
                    // one wildcard per empty tile between two set characters
                    for (int j = index + 1; j < constraint.getPosition(); j++) {
                        constraintListBuilder.append('.');
                    }
                } else {
                    startIndex = constraint.getPosition();
                }

                index = constraint.getPosition();
                constraintListBuilder.append(constraint.getCharacter());
            }

            // index now holds the last set tile's position and is used as a list index, so
            // positions must equal indexes in the list.
            TileConstraint lastConstraint = constraints.get(index);

            if (lastConstraint.getPositionConstraint() != TileConstraint.PositionConstraint.NOTHING_RIGHT) {

                constraintListBuilder.append(".*");
            }

            return constraintListBuilder.toString();
        }
    }


    private static TileConstraint getNextApplicableConstraint(List<TileConstraint> constraints, int startPosition) {
        int length = constraints.size();
        for (int i = startPosition + 1; i < length; i++) {
            TileConstraint constraint = constraints.get(i);
            if (constraint.getCharacter() != ' ')
                return constraint;
            if (constraint.getPositionConstraint() == TileConstraint.PositionConstraint.NOTHING_RIGHT)
                return constraint;
        }

        return null;
    }


    /**
     * True when every tile is blank, and also for an empty list.
     */
    private static boolean areConstraintsEmpty(List<TileConstraint> constraints) {
        for (TileConstraint constraint : constraints) {
            if (constraint.getCharacter() == ' ') continue;
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean checkDatabaseExists()
    {
        return mCwg.isLoaded();
    }

    /**
     * Writes only the Cwg; the Parcel constructor reads it back with Cwg's class loader so that
     * its CREATOR can be found.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(mCwg, flags);

    }

    public static final Parcelable.Creator<QueryAdapter> CREATOR = new Parcelable.Creator<QueryAdapter>() {
        public QueryAdapter createFromParcel(Parcel in) {
            return new QueryAdapter(in);
        }

        public QueryAdapter[] newArray(int size) {
            return new QueryAdapter[size];
        }
    };

    private QueryAdapter(Parcel in) {

        mCwg=in.readParcelable(Cwg.class.getClassLoader());
    }

}
