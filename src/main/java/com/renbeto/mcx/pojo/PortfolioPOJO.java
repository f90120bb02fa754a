/*
 * Wraps a single LinkedHashMap of contracts keyed by string, which keeps insertion order, with a
 * plain getter and setter.
 */
package com.renbeto.mcx.pojo;

import java.util.LinkedHashMap;

public class PortfolioPOJO {
	private LinkedHashMap<String,ContractDO> myMap;

	public LinkedHashMap<String,ContractDO> getMyMap() {
		return myMap;
	}

	public void setMyMap(LinkedHashMap<String,ContractDO> myMap) {
		this.myMap = myMap;
	}
}
