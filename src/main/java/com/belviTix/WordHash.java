/*
 * Builds an order-independent signature for a word by multiplying one prime per letter a–z,
 * ignoring case. Because multiplication is commutative and prime factors are unique, two words
 * share a product only when they hold the same letters the same number of times: "ab" and "ba"
 * both give 7·59 = 413.
 */
package com.belviTix;

import java.math.BigInteger;

public class WordHash
{
	//first 26 prime numbers
	private static final int[] sPrimes = {7, 59, 29, 31, 2, 67, 47, 53, 5,
									101, 73, 23, 43, 13, 17, 41, 97, 11, 3,
									19, 37, 71, 79, 89, 61, 83};
	
	public static final BigInteger MAX_WORD_HASH = new BigInteger("9223372036854775808");
	
	public static String getHashValue(String word){
		return primeProduct(word).toString();
	
	}
	
	public static boolean isCharacterSupported(char character){
		int index = getIndexForCharacter(character);
		// Only the 26 letters map into the table; digits, punctuation and spaces fall outside it.
		return( index >= 0 && index < sPrimes.length);
	}	
	
	private static int getIndexForCharacter(char character){
		return Character.toLowerCase(character) - 'a';
	}
	
	public static int getPrimeForCharacter(char character){
		
		// Unsupported characters count as 1, the same as primeProduct skipping them.
		if (!isCharacterSupported(character)){
			return 1;
		}
		return sPrimes[getIndexForCharacter(character)];

	}
	
	/**
	 * BigInteger keeps long words from overflowing; an empty word, or one with no letters, gives
	 * 1.
	 */
	private static BigInteger primeProduct(String word)
	{
		BigInteger product = BigInteger.ONE;
		int length = word.length();
		for(int index = 0; index < length; index++)
		{
			if(isCharacterSupported(word.charAt(index)))
			{
				int hashValue = getIndexForCharacter(word.charAt(index));
				BigInteger prime = BigInteger.valueOf(sPrimes[hashValue]);			
				product = product.multiply(prime);
			}
		}
		return product;		
	}
}
