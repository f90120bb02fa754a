/*
 * Enum of the two broadcast kinds; their ordinals 0 and 1 equal the string codes in Constants.
 */
package com.renbeto.mcx.utils;

public class DBBEnums {
	public enum BroadCastType {
		MarketPicture, SnapQuote
	}
}
