package com.belviTix;

import java.util.Comparator;

/**
 * Orders group keys for the result map: Score and Length keys as numbers and Alphabet keys by
 * their first letter, ignoring case.
 */
public class ResultComparator implements Comparator<String> {

	private final GroupType mGroupType;
	@Override
	public int compare(String object1, String object2) {
		switch (mGroupType) {
		case Score:
		case Length:
			// Numeric order, so "9" sorts before "10"; a non-numeric key throws
			// NumberFormatException.
			return Integer.valueOf(object1).compareTo(Integer.valueOf(object2));
		case Alphabet:
			// Only the first character counts, so "apple" and "Avocado" compare equal and share
			// one map key.
			char obj1 = Character.toLowerCase(object1.charAt(0));
			char obj2 = Character.toLowerCase(object2.charAt(0));
			if(obj1 > obj2){
				return 1;
			} else if (obj1 < obj2){ 
				return -1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	public ResultComparator(GroupType mGroupType) {
		this.mGroupType = mGroupType;
	}
}
