package com.belviTix;

import com.belviTix.data.Anagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Collects results in a TreeMap ordered by ResultComparator; each group's list starts with its
 * AnagramGroup header entry.
 */
public class GroupingResultHolder {
	
	//enforce a maximum number of results to speed up layout and rendering.
	private static final int MAX_RESULT_SET = 100;
	private final TreeMap<String, List<Anagram>> mGroupList;
	private GroupType mGroupType;
	private SortedMap<String, List<Anagram>> mSubMap = null;
	private boolean mIsDirty = false;
	public boolean isEmpty = true;
	private int mNodeCount = 0;
	private final GameContext gameContext;
	
	public GroupingResultHolder(GameContext gameContext){	
		mGroupType = gameContext.getGroupType();
		mGroupList = new TreeMap<String, List<Anagram>>(new ResultComparator(mGroupType));
		this.gameContext = gameContext;
	}

	/**
	 * For Score and Length, once 100 items have been added, only the highest-keyed groups are
	 * returned.
	 */
	public Map<String, List<Anagram>> getGroupList() {
		if (mGroupType != GroupType.Alphabet ) {			
			if(mNodeCount >= MAX_RESULT_SET){
				return getSubMap();
			}
		}
		return mGroupList;
	}
	
	private Map<String, List<Anagram>> getSubMap(){
		if ( mSubMap == null || mIsDirty) {			
			
			String[] keys = new String[mGroupList.size()];
			mGroupList.keySet().toArray(keys);
			
			// Walks keys from highest down, summing group sizes including headers until 100 is
			// reached or every group is taken. Groups of 60 then 50 reach 110, so the tail map
			// starts at the second key.
			String submapLimit = keys[keys.length - 1];
			int resultCount=0, index=mGroupList.size() - 1;
			
			while(resultCount < MAX_RESULT_SET && index >= 0) {
				submapLimit = keys[index];
				resultCount+=mGroupList.get(submapLimit).size();
				index--;
			}
			
			mSubMap = mGroupList.tailMap(submapLimit);
			
			mIsDirty = false;
			
		}
		return mSubMap;	
	}

	public GroupType getGroupType() {
		return mGroupType;
	}

	public void setGroupType(GroupType groupType) {
		this.mGroupType = groupType;
	}

	public GameContext getGameContext() {
		return gameContext;
	}

	public void add(Anagram item)
	{
		// The key is the item's score for the current group type, as a decimal string; under
		// Alphabet it is the item's first letter in upper case.
		add(item, mGroupType == GroupType.Alphabet ? item.getText().substring(0, 1).toUpperCase() : String.valueOf(item.getScore(mGroupType)));
	}
	
	public void add(Anagram item, String key) {		
		isEmpty = false;
		if(mGroupList.containsKey(key)){
			List<Anagram> thisGroup = mGroupList.get(key);			
			if(!thisGroup.contains(item)){
				thisGroup.add(item);
			} else {
				return;
			}
		} else {
			ArrayList<Anagram> thisGroup = new ArrayList<Anagram>();
			// A new group starts with its header entry, so the list's first item labels it.
			thisGroup.add(new AnagramGroup(key, mGroupType));
			thisGroup.add(item);
			mGroupList.put(key, thisGroup);
		}
	
		// Forces the cached tail map to be rebuilt on the next read.
		mIsDirty = true;
		mNodeCount++;
	}
	
	public int getNodeCount(){
		return mNodeCount;
	}
}
