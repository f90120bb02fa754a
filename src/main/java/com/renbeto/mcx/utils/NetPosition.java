/*
 * Plain data holder for one net position line, with public fields and no logic; numbers default to
 * zero and strings to null until assigned.
 */
package com.renbeto.mcx.utils;

/**
 * Callers fill and read the fields directly, because there are no accessors or validation.
 */
public class NetPosition {
	public String Gateway;
	public String Symbol;
	public String ExpiryDate;
	public String Series;
	public float StrikePrice;
	public String Exchange;
	public String InstrumentName;
	public int BQty;
	public int SQty;
	public float SAvg;
	public float BAvg;
	public float BAmount;
	public float SAmount;
	public float MarketPrice;
	public float BFAvg;
	public int BFQty;
	public float BFAmount;
	public float CFAvg;
	public int CFQty;
	public float CFAmount;
	public float CFMarketVal;
	public float M2M;
	public float DailyM2M;
	public int DailyCFQty;
	public float DailyCFAmount;
	public float DailyCFAvg;
	public float DailyCFMarketVal;
	public int LotSize;
	public float Multiplier;
	public String ClientCode;
	public String AccountType;
	public float MarginPerc;
	public String TokenNo;

}
