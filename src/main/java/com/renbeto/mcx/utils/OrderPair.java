/*
 * Holds a book type and a validity type; Global.OrderPairStorage keeps lists of these under string
 * keys.
 */
package com.renbeto.mcx.utils;

public class OrderPair {

	public String BookType;
	public String ValidityType;

	public OrderPair() {
	}

}
