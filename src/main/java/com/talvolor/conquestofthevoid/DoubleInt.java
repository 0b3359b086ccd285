package com.talvolor.conquestofthevoid;

/**
 * Pairs a faction with a number; the fields are package-private.
 */
public class DoubleInt{
	int faction;
	int number;
	public DoubleInt(int f, int n){
		this.faction = f;
		this.number = n;
	}
}
