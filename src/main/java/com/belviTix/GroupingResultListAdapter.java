/*
 * Shows grouped results as a list where each group takes two rows: an even position holds a text
 * header, and the odd position after it holds a one-column GridView of that group's items filled
 * by a GroupingResultGridAdapter. The keys are copied from the holder's group map into an array,
 * which maps a row to a group key: descending for Score and Length, ascending for Alphabet. When
 * there are no groups, or no holder, the list shows one message row that tells whether letters are
 * missing or nothing matched. Tile size comes from the parent width and the longest word.
 */
package com.belviTix;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belviTix.data.Anagram;

import java.util.Collection;
import java.util.List;

public class GroupingResultListAdapter implements ListAdapter {
	private Context mContext;
	private GroupingResultHolder mGroupedResults = null;
	private String[] mOrderedKeys;

	/**
	 * Floor for the column count used in tile sizing, so short words do not get huge tiles.
	 */
	private static final int MINIMUM_WORD_SCALE = 5;
	private int mRowSize;
	private int mMaxResults;
	/**
	 * Upper bound in pixels on the computed tile size.
	 */
	private static final int MAX_TILE_SIZE = 150;

	private char[] mBoardLetterArray;
	private boolean isEmpty = true;
	private boolean noUserLetters;
	
	public GroupingResultListAdapter(char[] boardLetterArray, GroupingResultHolder groupedResults, Context c, int rowSize, int maxResults)
	{
		// With no holder the adapter only stays in its empty state; mGroupedResults remains null,
		// so only the empty-state paths can run until setData is called.
		if(groupedResults == null){
			isEmpty = true; 
			noUserLetters = true;		
			mOrderedKeys = null;
			mContext = c;
			return;
		}
				
		mGroupedResults = groupedResults;		
		
		mMaxResults = maxResults;
		mOrderedKeys = new String[groupedResults.getGroupList().keySet().size()]; 
		mGroupedResults.getGroupList().keySet().toArray(mOrderedKeys);		
		mContext = c;
		mRowSize = rowSize;		
		// The rowSize argument is overwritten here by the longest word length.
		mRowSize = getLongestWord(mGroupedResults.getGroupList().values());
		isEmpty = mOrderedKeys.length == 0;	
		noUserLetters = (groupedResults.getGameContext().getUserLetters().length() == 0);
	}
	
	private String keyFromIndex(int index){
		if(index < 0 || index > mOrderedKeys.length){
			throw new IllegalArgumentException("Invalid row index");
		}
		
		// Keys are stored in the comparator's ascending order, so for Score and Length the index
		// is mirrored to show the highest first: keys ["5","8","12"] give "12" for row 0.
		return (mGroupedResults.getGroupType() != GroupType.Alphabet ? mOrderedKeys[mOrderedKeys.length - index - 1] : mOrderedKeys[index] );
	}
	
	public int getCount() {
		// Two positions per group, header plus grid; the empty state still shows one message row.
		return isEmpty ? 1 : mGroupedResults.getGroupList().size() * 2 ;		
	}


	public Object getItem(int position){
		
		if (isEmpty){
			// In the empty state the item is the position itself, not a key string.
			return position;
		}
		
		String key = keyFromIndex(position);
		return  key + getSuffix();
	}
	
	private String getSuffix(){
		switch (mGroupedResults.getGroupType()) {
		case Length:
			return " letters: ";
		case Score:
			return " pts: ";
		default:
			return "";
		}
		
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (isEmpty){
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View newView = inflater.inflate(R.layout.empty_set, parent, false);
			TextView textView = (TextView)newView.findViewById(R.id.emptytext); 
			if(noUserLetters){
				textView.setText(R.string.noUserLetters);
			} else {
				textView.setText(R.string.noResults);
			} 
			return newView;
		}
		
		// Both positions of one group map to the same row: positions 4 and 5 are group 2.
		int row = position/2;
		
		// even positions are group headers, odd positions hold the group's words
		if(position % 2 ==0){		
			TextView newTextView = new TextView(mContext);
			newTextView.setText((String)getItem(row));
			newTextView.setTextSize(25);
			newTextView.setTextColor(Color.BLACK);		
			newTextView.setPadding(25, 5, 5, 0);
			return newTextView;
		}

		//try to reuse exisiting view
		GridView view;
		LayoutAnimationController controller;

		LayoutInflater inflater;
		// A view can be reused only if it is a GridView; then its animation controller is taken
		// from it instead of being loaded again.
		if(convertView != null && convertView instanceof GridView){
			view = (GridView)convertView;
			controller = view.getLayoutAnimation();
		} else {
			inflater = LayoutInflater.from(mContext);
			view = (GridView)inflater.inflate(R.layout.result_set, parent, false);
			view.setNumColumns(mRowSize);	
			controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_wave_scale);
			view.setLayoutAnimation(controller);
		}
		// Added data to adapter
		List<Anagram> childItems = mGroupedResults.getGroupList().get(keyFromIndex(row));

		// One column, so each item fills its own row, whatever column count was set on a new view.
		view.setNumColumns(1);
		int tileSize = calculateViewSize(parent.getWidth(), mRowSize);
		GroupingResultGridAdapter gridAdapter = new GroupingResultGridAdapter(childItems, mContext, mRowSize, tileSize);
		gridAdapter.setMaxResults(mMaxResults);

		view.setAdapter(gridAdapter);
		// Height is set explicitly because the grid sits inside a list and is not scrolled on its
		// own: each item, header included, takes its tile size plus 25 pixels.
		view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), (tileSize + 25 ) * childItems.size()));				
		// Restarts the layout animation every time the row is bound, reused or not.
		controller.start();
		return view;		
	}

	/**
	 * Returns the largest length() among every item of every group, group headers included, and
	 * never less than 5.
	 */
	private int getLongestWord(Collection<List<Anagram>> values) {
		int longest = MINIMUM_WORD_SCALE;
		for (List<Anagram> list : values) {
			for (Anagram item : list) {
				longest = Math.max(item.length(), longest);
			}
		}
		return longest;
	}

	/**
	 * 0 for header rows and 1 for grid rows, matching the two view types, so the list only passes
	 * back a convertView of the right kind.
	 */
	public int getItemViewType(int position) {		
		return position % 2;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	/**
	 * Observers are not stored, so the list is never told of changes; callers call setData and
	 * then refresh the list themselves.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
	
	/**
	 * The key array is replaced only when the group count changes; otherwise the new keys are
	 * copied into the old one.
	 */
	public void setData(GroupingResultHolder groupedResults){
		mGroupedResults = groupedResults;
		
		int keySetSize = groupedResults.getGroupList().keySet().size(); 
		
		if (mOrderedKeys == null || mOrderedKeys.length != keySetSize)
		{
			mOrderedKeys = new String[groupedResults.getGroupList().keySet().size()];
		}
			
		mGroupedResults.getGroupList().keySet().toArray(mOrderedKeys);
		
		mRowSize = getLongestWord(mGroupedResults.getGroupList().values());
		isEmpty = mOrderedKeys.length == 0;
		noUserLetters = (groupedResults.getGameContext().getUserLetters().length() == 0);
	}
	
	/**
	 * Splits the width among numColumns+1 tiles after 5 pixels per column: width 1080 with 7
	 * columns gives (1080-35)/8 = 130, while width 1440 gives 175, capped at 150.
	 */
	private static int calculateViewSize(int screenColumnSize, int numColumns){
		int viewSize = (int) ((screenColumnSize - 5.0f * numColumns) / (numColumns + 1) );
		return viewSize > MAX_TILE_SIZE ? MAX_TILE_SIZE : viewSize; 
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * No row is selectable, so taps on headers or grids produce no list selection.
	 */
	public boolean isEnabled(int position) {
		return false;
	}


}
