/*
 * Holds two strings given at construction and returns them through getters.
 */
package com.landalia.mytranslateonline.translate;

public class Pair {
	String first, second;
	
	public Pair(String f, String s) {
		first = f;
		second = s;
	}
	
	public String getFirst() {
		return first;
	}
	
	public String getSecond() {
		return second;
	}

}
