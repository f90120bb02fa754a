/*
 * Mutable record of one order's or trade's details, with public fields and no logic.
 * Global.OrderData and Global.TradeData each map an Integer key to one of these.
 */
package com.renbeto.mcx.utils;

public class OrderReference {

	public int Qty;
	public String BuySell;
	public String UserRemarks;

	public String Symbol;
	public String ExpiryDate;
	public String Series;
	public float StrikePrice;

	public String Exchange;
	public String InstrumentName;
	public float TriggerPrice;

	public String GtdTime;
	public String EntryTime;
	public String ModifiedTime;
	public String TriggerTime;

	public int IntOrdNo;
	public String ExchOrdNo;
	public String TradeNo;
	public float TradePrice;
	public String TradeTime;

	public String Gateway;
	public String BookType;
	public String ValidityType;
	public int QtyRemaining;
	public int QtyTraded;
	public int QtyDisclosed;
	public int QtyDiscRemaining;
	public int QtyTradedTotal;
	public float OrderPrice;

	public String ClientCode;
	public String AccountType;

	public String TokenNo;
	public String ExchRemarks;

	/**
	 * The empty constructor leaves numbers at zero and strings null, so every field must be set by
	 * the caller.
	 */
	public OrderReference() {
	}

}
