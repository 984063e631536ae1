/*
 * Sums a point value for each uppercase letter of the input and gives this scoring style a display
 * name. Lowercase letters count as blanks worth nothing.
 */
package com.belviTix.game;

public class WordsWithFriends implements IGame {

	@Override
	public int Score(String wordsToScore) {
		char[] letters = wordsToScore.toCharArray();
		int score = 0;

		for (char letter : letters) {
			// skip blanks
			if (Character.isLowerCase(letter))
				continue;

			// Characters that match no case, such as spaces or digits, add nothing; for example
			// "QUiZ" scores 10 + 2 + 10 = 22.
			switch (letter) {

			case 'A':
			case 'E':
			case 'I':
			case 'O':
			case 'R':
			case 'S':
			case 'T':
				score += 1;
				break;

			case 'D':
			case 'L':
			case 'N':
			case 'U':
				score += 2;
				break;

			case 'G':
			case 'H':
			case 'Y':
				score += 3;
				break;

			case 'B':
			case 'F':
			case 'W':
			case 'C':
			case 'P':
			case 'M':
				score += 4;
				break;

			case 'K':
			case 'V':
				score += 5;
				break;

			case 'X':
				score += 8;
				break;

			case 'Q':
			case 'Z':
			case 'J':
				score += 10;
				break;
			}
		}
		return score;
	}

	@Override
	public String FriendlyName() {
		return "Words-With-Friends style";
	}

}
