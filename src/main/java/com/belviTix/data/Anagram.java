/*
 * Wraps one word found by the search, recording which letter positions came from wildcards. It
 * also works out a score for each GroupType up front, so callers such as AnagramComparator can
 * sort by any grouping. Scores are fixed at construction using the shared GameContext scoring
 * model, and equality ignores case.
 */
package com.belviTix.data;

import com.belviTix.GameContext;
import com.belviTix.GroupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Anagram {

    private static final int NO_SCORE_YET =-1;
    /**
     * Filled once by setScores; a GroupType never put here yields null from getScore.
     */
    private HashMap<GroupType,Integer>score =new HashMap<>();

    protected String text;
    private int length;
    private List<Integer> wildcardIndexes;

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        Anagram anagram = (Anagram) o;

        if (!text.toLowerCase().equals(anagram.text.toLowerCase())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // equality ignores case, so the hash has to as well
        return 31*text.toLowerCase().hashCode();
    }



    /**
     * For "CaT" this stores length 3 and wildcard indexes [1], since only the lower case 'a' marks
     * a wildcard.
     */
    public Anagram(String text)
    {
        this.text=text;
        length=text.length();
        wildcardIndexes=new ArrayList<Integer>();
        // lower case letters mark positions filled by a wildcard
        for (int i = 0; i < text.toCharArray().length; i++) {
            char currentChar=text.toCharArray()[i];
            if(Character.isLowerCase(currentChar))
                wildcardIndexes.add(i);
        }
        setScores();
    }

    /**
     * Alphabet holds the first character's code, so "CaT" gets 67, and an empty text throws here.
     */
    private void setScores()
    {
        score.put(GroupType.Score, GameContext.getInstance().getScoringModel().Score(text));
        score.put(GroupType.Alphabet,(int) text.charAt(0));
        score.put(GroupType.Length,length);
    }

    public int getLength()
    {
        return length;
    }

    public String getText()
    {
        return text;
    }
    public List<Integer> getWildcardIndexes() {
        return wildcardIndexes;
    }

    public int length()
    {
        return getLength();
    }

    /**
     * A GroupType with no stored score gives the string "null".
     */
    public String getScoreString(GroupType groupType)
    {
        return String.valueOf(score.get(groupType));
    }

    public Integer getScore(GroupType group)
    {
        return score.get(group);
    }




    private class Score{

        int value;

        public int getValue()
        {
            return value;
        }

        public Score(int value)
        {
            this.value=value;

        }

        @Override
        public String toString() {
           return String.valueOf(value);

        }
    }


}
