package com.belviTix.game;

/** Implement scoring, etc., for a particular game like Scrabble, Words-with-Friends, etc. */
public interface IGame {

	/** 
	 * Perform, possibly unique, scoring for this instance of an IGame
	 */
	public int Score(String wordsToScore);

	/**
	 * A friendly name for the game, to be displayed on the activity, in menus, etc.
	 */
	public String FriendlyName();
}
