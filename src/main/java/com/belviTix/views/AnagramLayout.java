package com.belviTix.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviTix.AnagramGroup;
import com.belviTix.data.Anagram;

/**
 * A horizontal row of square button tiles, one per character of an Anagram. Existing child buttons
 * are reused across setWord calls.
 */
public class AnagramLayout extends LinearLayout {

	private final int mTileSize;
	Context mContext;
	private Anagram word;

	public AnagramLayout(Context context, int tileSize) {
		super(context);

		mContext = context;
		mTileSize = tileSize;
		setOrientation(HORIZONTAL);
	}

	/** Display an anagram instance in this control. */
	public void setWord(Anagram newWord) {
		// The word is stored even for groups, which return before any tiles are built.
		word = newWord;

		// we don't want to do anything with "group" anagrams
		if (newWord instanceof AnagramGroup)
			return;

		// this is the word we'll tile up
		String wordtoDisplay = word.getText();
		int index = 0;

		for (char theChar : wordtoDisplay.toCharArray()) {
			// toString of a char is its rendered form
			String currentChar = new String(new char[] { theChar });
			Button btv;
			// get the current Button from this layout or create a new one
			if (getChildAt(index) == null) {
				btv = new Button(mContext);
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(mTileSize, mTileSize);
				btv.setLayoutParams(parms);
			} else {
				btv = (Button) getChildAt(index);
				// a reused tile may have been hidden for a space
				btv.setVisibility(VISIBLE);
			}

			// special case for wildcards. Recolor them
			if (word.getWildcardIndexes().contains(index)) {
				btv.setText(String.valueOf(Character.toUpperCase(theChar)));
				btv.setTextColor(Color.BLUE);
			} else {
				btv.setText("");
			}

			//
			// display the tile:
			//

			// blank character:
			if (theChar == ' ') {
				// hide the tile if it's just a space...
				btv.setVisibility(TextView.INVISIBLE);
			}
			// new tile
			else if (!currentChar.equals(btv.getTag())) {
				// save the new tile's label into the control
				btv.setTag(currentChar);
				// draw the tile
				btv.setBackgroundDrawable(mContext.getResources().getDrawable(BoardTileView.getScrabbleTile(theChar)));
			}

			// contributing tile; reused tiles are already attached
			if (btv.getParent() == null)
				addView(btv);

			index++;
		}
		// drop the tiles left over from a longer word
		removeViews(index, getChildCount() - index);
	}
}
