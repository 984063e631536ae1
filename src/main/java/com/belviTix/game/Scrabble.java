package com.belviTix.game;

/**
 * Lowercase letters count as blanks and score nothing, so "Cab" scores 3 while "CAB" scores 3 + 1
 * + 3 = 7.
 */
public class Scrabble implements IGame {

	@Override
	public int Score(String wordsToScore) {
		char[] letters = wordsToScore.toCharArray();
		int score = 0;
		// loop through all characters
		for (char letter : letters) {
			// skip unscored characters: blanks and anything that is not a letter
			if (!Character.isUpperCase(letter))
				continue;
			
			switch (letter) {
			// these are worth three points
			case 'B':
			case 'C':
			case 'M':
			case 'P':
				score += 3;
				break;
			// these are worth two points
			case 'D':
			case 'G':
				score += 2;
				break;
			// these are worth four points
			case 'F':
			case 'H':
			case 'V':
			case 'W':
			case 'Y':
				score += 4;
				break;
			// these are worth five points
			case 'K':
				score += 5;
				break;
			// these are worth eight points
			case 'J':
			case 'X':
				score += 8;
				break;
			// these are worth ten points (!)
			case 'Q':
			case 'Z':
				score += 10;
				break;
			// whatever remains is a one-point letter
			default:
				score += 1;
				break;
			}
		}
		return score;
	}

	@Override
	public String FriendlyName() {
		return "Scrabble-style Scoring";
	}

}
