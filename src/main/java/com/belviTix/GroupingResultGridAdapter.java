/*
 * Adapter that lists one group's items, the header item included, each drawn by an AnagramLayout
 * with a fixed tile size. A null word list reads as empty, so getCount returns 0 and no view is
 * requested.
 */
package com.belviTix;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belviTix.data.Anagram;
import com.belviTix.views.AnagramLayout;

import java.util.List;

public class GroupingResultGridAdapter extends BaseAdapter {

	private final Context mViewContext;
	private List<Anagram> mWordList;
	private int mRowSize;
	private int mMaxResults = 100;
	private InputFilter[] mFilterArray;
	private int mTileSize;

	public GroupingResultGridAdapter(List<Anagram> anagrams, Context c, int size, int tileSize)
	{		
		this.mWordList = anagrams;
		this.mViewContext = c;
		this.mRowSize = size;
		mFilterArray = new InputFilter[2];
		mFilterArray[0] = new InputFilter.LengthFilter(1);
		mFilterArray[1] = new InputFilter.AllCaps();
		mTileSize = tileSize;
	}
	
	public int getMaxResults() {
		return mMaxResults;
	}

	public void setMaxResults(int mMaxResults) {
		this.mMaxResults = mMaxResults;
	}
	
	private boolean checkNull(){
		return (mWordList == null);

	}

	/**
	 * The count is taken from the list at each call, so changes to the shared list appear on the
	 * next layout pass.
	 */
	public int getCount() {
		if(checkNull() ){
			return 0;
		}
		
		return mWordList.size();
	}
	

	public Object getItem(int position)
	{
		if(checkNull() ){
			return "";
		}
		
		return mWordList.get(position);
	}

	public long getItemId(int position) {

		if(checkNull() ){
			return 0;
		}
		return position;
	}

	/**
	 * A new AnagramLayout is built on every call and convertView is never reused, so each row
	 * always shows the tile size this adapter was given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AnagramLayout anagramLayout = new AnagramLayout(mViewContext, mTileSize);				
		Anagram word = (Anagram)getItem(position);
		
		anagramLayout.setWord(word);
		anagramLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return anagramLayout;
	}

	/**
	 * Ids are positions, which stay stable only while the list is not reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

}
