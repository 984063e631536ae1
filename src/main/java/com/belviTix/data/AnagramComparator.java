/*
 * Orders anagrams by the score kept for one GroupType, placing any AnagramGroup after every other
 * anagram.
 */
package com.belviTix.data;

import com.belviTix.AnagramGroup;
import com.belviTix.GroupType;

import java.util.Comparator;

public class AnagramComparator implements Comparator<Anagram> {

    private final GroupType mGroupType;

    public AnagramComparator(GroupType groupType) {
        mGroupType=groupType;
    }

    @Override
    public int compare(Anagram lhs, Anagram rhs) {

        if(lhs instanceof AnagramGroup && rhs instanceof  AnagramGroup)
            return lhs.getScore(mGroupType).compareTo(rhs.getScore(mGroupType));

        // groups sort after plain anagrams
        if(lhs instanceof  AnagramGroup)
            return 1;

        if(rhs instanceof AnagramGroup)
            return -1;

        // Scores are compared as Integers, so a GroupType with no stored score throws; for
        // example, lengths 3 and 5 give a negative result.
        return  lhs.getScore(mGroupType).compareTo(rhs.getScore(mGroupType));

    }
}
