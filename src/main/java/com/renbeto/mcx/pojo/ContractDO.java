/*
 * Holds one tradable contract's reference data as plain strings, including symbol, expiry, token
 * number, gateway, price limits and reference prices, plus a mutable subscription flag. No value
 * is parsed or validated, so numeric fields such as lot size or price tick stay text and callers
 * convert them. The portfolio adapter uses the symbol, expiry and instrument name for display, and
 * the gateway and token number to add or remove the contract on the broadcast feed.
 */
package com.renbeto.mcx.pojo;

public class ContractDO {
	private String id;
	private String PriceDivisor;
	private String Symbol;
	private String ExpiryDate;
	private String StrikePrice;
	private String Series;
	/**
	 * Sent together with Gateway in the broadcast feed's add and delete requests, so both must be
	 * set before a row's checkbox is used.
	 */
	private String TokenNo;
	private String LotSize;
	private String Multiplier;
	private String PriceTick;
	private String DprHigh;
	private String DprLow;
	private String TradingUnit;
	private String MaxSingleTransactionQty;
	private String Gateway;
	private String InstrumentName;
	/**
	 * Starts false; the portfolio row checkbox reads and writes it, so it mirrors the last
	 * subscribe choice made in the list.
	 */
	private boolean isSubscribe;
	private String BuyReferencePrice;
	private String SellReferencePrice;
	private String BuyLimitOffset;
	private String SellLimitOffset;
	
	
	/**
	 * Getters return fields as stored; each String stays null until its setter runs.
	 */
	public String getPriceDivisor() {
		return PriceDivisor;
	}
	public void setPriceDivisor(String priceDivisor) {
		PriceDivisor = priceDivisor;
	}
	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getStrikePrice() {
		return StrikePrice;
	}
	public void setStrikePrice(String strikePrice) {
		StrikePrice = strikePrice;
	}
	public String getSeries() {
		return Series;
	}
	public void setSeries(String series) {
		Series = series;
	}
	public String getTokenNo() {
		return TokenNo;
	}
	public void setTokenNo(String tokenNo) {
		TokenNo = tokenNo;
	}
	public String getLotSize() {
		return LotSize;
	}
	public void setLotSize(String lotSize) {
		LotSize = lotSize;
	}
	public String getMultiplier() {
		return Multiplier;
	}
	public void setMultiplier(String multiplier) {
		Multiplier = multiplier;
	}
	public String getPriceTick() {
		return PriceTick;
	}
	public void setPriceTick(String priceTick) {
		PriceTick = priceTick;
	}
	public String getDprHigh() {
		return DprHigh;
	}
	public void setDprHigh(String dprHigh) {
		DprHigh = dprHigh;
	}
	public String getDprLow() {
		return DprLow;
	}
	public void setDprLow(String dprLow) {
		DprLow = dprLow;
	}
	public String getTradingUnit() {
		return TradingUnit;
	}
	public void setTradingUnit(String tradingUnit) {
		TradingUnit = tradingUnit;
	}
	public String getMaxSingleTransactionQty() {
		return MaxSingleTransactionQty;
	}
	public void setMaxSingleTransactionQty(String maxSingleTransactionQty) {
		MaxSingleTransactionQty = maxSingleTransactionQty;
	}
	public String getGateway() {
		return Gateway;
	}
	public void setGateway(String gateway) {
		Gateway = gateway;
	}
	public String getInstrumentName() {
		return InstrumentName;
	}
	public void setInstrumentName(String instrumentName) {
		InstrumentName = instrumentName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isSubscribe() {
		return isSubscribe;
	}
	/**
	 * Only flips the flag; sending the feed request is left to the caller, as the row click
	 * handler does.
	 */
	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	public String getBuyReferencePrice() {
		return BuyReferencePrice;
	}
	public void setBuyReferencePrice(String buyReferencePrice) {
		BuyReferencePrice = buyReferencePrice;
	}
	public String getSellReferencePrice() {
		return SellReferencePrice;
	}
	public void setSellReferencePrice(String sellReferencePrice) {
		SellReferencePrice = sellReferencePrice;
	}
	public String getBuyLimitOffset() {
		return BuyLimitOffset;
	}
	public void setBuyLimitOffset(String buyLimitOffset) {
		BuyLimitOffset = buyLimitOffset;
	}
	public String getSellLimitOffset() {
		return SellLimitOffset;
	}
	public void setSellLimitOffset(String sellLimitOffset) {
		SellLimitOffset = sellLimitOffset;
	}
}
