/*
 * Holds the app-wide search settings in one lazily created shared instance: group type, minimum
 * length, dictionary, result cap and scoring model are loaded from SharedPreferences by
 * InitializeGameContext, while the typed letters and one constraint expression per on-screen row
 * are set as the user works. Tile constraints are turned into query text by QueryAdapter and kept
 * in a list indexed by row. The list is padded with empty strings so that any row index can be
 * written in any order.
 */
package com.belviTix;

import android.content.SharedPreferences;

import com.belviTix.data.QueryAdapter;
import com.belviTix.data.TileConstraint;
import com.belviTix.game.IGame;
import com.belviTix.game.Scrabble;
import com.belviTix.game.WordsWithFriends;

import java.util.ArrayList;
import java.util.List;

public class GameContext {
	private String minLength, dictionary, maxResults;
	private GroupType groupType;
	private IGame scoringModel;
	/**
	 * One expression per on-screen constraint row; an index never written holds "".
	 */
	private List<String> constraintExpressionList = new ArrayList<String>(5);
	private String userLetters = "";
	private long createdTime;
	private ArrayList<ArrayList<TileConstraint>> constraintsList = new ArrayList<ArrayList<TileConstraint>>();

	private GameContext() {}
	
	public List<String> getConstraintExpressions(){
		return constraintExpressionList;
	}
	
	/**
	 * The holder idiom defers building the instance until getInstance first runs, and the JVM's
	 * class initialization makes that creation happen once even across threads.
	 */
	private static class GameContextHolder {
		private static final GameContext INSTANCE = new GameContext();
	}

	public static GameContext getInstance() {
		return GameContextHolder.INSTANCE;

	}

	/**
	 * Overwrites the settings on the shared instance rather than making a new one, so earlier
	 * holders see the new values. An unknown groupType string makes valueOf throw
	 * IllegalArgumentException. A scoreModel other than "Scrabble" or "Words" leaves scoringModel
	 * as it was, which is null if it was never set.
	 */
	public static GameContext InitializeGameContext(SharedPreferences prefs) {
		getInstance().groupType = GroupType.valueOf(prefs.getString("groupType", "Score"));
		getInstance().minLength = prefs.getString("minLength", "3");
		getInstance().dictionary = prefs.getString("dictionary", "2");
		getInstance().maxResults = prefs.getString("maxResults", "10");

		String scoreString= prefs.getString("scoreModel", "Scrabble");
		if(scoreString.equals("Scrabble")){
			getInstance().scoringModel = new Scrabble();
		}else if(scoreString.equals("Words")){
			getInstance().scoringModel = new WordsWithFriends();
		}
		return getInstance();
	}

	public String getUserLetters() {
		return userLetters;
	}

	/**
	 * Null is stored as "", so getUserLetters().length() can be called without a null check.
	 */
	public void setUserLetters(String userLetters) {
		if( null == userLetters){
			userLetters = "";
		}
		this.userLetters = userLetters;
	}
	
	public void setCreatedTime(long createdTime){
		this.createdTime = createdTime;
	}

	public long getCreatedTime(){
		return createdTime;
	}
	
	public int GetConstraintCount(){
		return constraintExpressionList.size();
	}
	
	/**
	 * Indexes past the end read as "" instead of throwing; a negative index still throws from
	 * List.get.
	 */
	public String getConstraintExpression(int index){
		if(index >= constraintExpressionList.size()){
			return "";
		}
		return constraintExpressionList.get(index);
	}

	public void setConstraints(List<TileConstraint> tileConstraints) {
		 setConstraints(tileConstraints, 0);		
	}
	
	public void setConstraints(List<TileConstraint> tileConstraints, int onScreenIndex){
		String expression = QueryAdapter.createConstraint(tileConstraints);
		// A row with no letter (null) reads as empty, like the padding before a higher index.
		SetConstraintExpressionAt(onScreenIndex, expression == null ? "" : expression );
	}

	/**
	 * Pads with "" until the index exists, then replaces it: on an empty list, index 2 yields ["",
	 * "", expr]. A negative index adds nothing and set throws IndexOutOfBoundsException.
	 */
	public void SetConstraintExpressionAt(int index, String constraintExpression){
		while( constraintExpressionList.size() - 1 < index){
			constraintExpressionList.add("");
		}
		constraintExpressionList.set(index, constraintExpression);
	}

	public String getMinLength() {
		return minLength;
	}

	public String getDictionary() {
		return dictionary;
	}

	public String getMaxResults() {
		return maxResults;
	}

	public GroupType getGroupType() {
		return groupType;
	}

	public IGame getScoringModel() {
		return scoringModel;
	}
	

}
