/*
 * Header item placed first in each result group, whose text is the group key plus a suffix chosen
 * by the group type.
 */
package com.belviTix;

import com.belviTix.data.Anagram;

public class AnagramGroup extends Anagram{

	@Override
	public String getText() {
		return super.getText();
	}

	@Override
	public int getLength() {
		return super.getLength();
	}

	private final GroupType groupType;

	public AnagramGroup(String text, GroupType type) {
		super(text);
		// Overwrites the text set by the super constructor: key "12" becomes "12 letters: " for
		// Length or "12 pts: " for Score; Alphabet keeps the key unchanged.
		switch (type) {
		case Length:
			this.text = text + " letters: ";
			break;
		case Score:
			this.text = text + " pts: ";
			break;
		default:
			this.text = text;
			break;
		}
		
		groupType = type;
	}

}
