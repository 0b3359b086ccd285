package com.talvolor.conquestofthevoid;

/**
 * Pairs a faction with a number; the fields are package-private. Pairs with the same two numbers
 * are equal, so a list's contains finds them.
 */
public class DoubleInt{
	int faction;
	int number;
	public DoubleInt(int f, int n){
		this.faction = f;
		this.number = n;
	}
	@Override
	public boolean equals(Object o){
		return o instanceof DoubleInt && ((DoubleInt)o).faction == faction && ((DoubleInt)o).number == number;
	}
	@Override
	public int hashCode(){
		return faction * 31 + number;
	}
}
