/*
 * Ways results are keyed, sorted and labelled into groups.
 */
package com.belviTix;

public enum GroupType {
	Score, 
	Length, 
	Alphabet
}
