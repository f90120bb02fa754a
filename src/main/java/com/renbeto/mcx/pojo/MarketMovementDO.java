/*
 * Holds six strings, each with a getter and a setter. Nothing is parsed, checked or defaulted, so
 * a field reads as null until its setter runs.
 */
package com.renbeto.mcx.pojo;

/**
 * One row of the market movement screen, every field as received.
 */
public class MarketMovementDO {
	private String OPEN;
	private String HIGH;
	private String LOW;
	private String CLOSE;
	private String VOLUME;
	private String TIME;

	public String getOPEN() {
		return OPEN;
	}
	public void setOPEN(String oPEN) {
		OPEN = oPEN;
	}
	public String getHIGH() {
		return HIGH;
	}
	public void setHIGH(String hIGH) {
		HIGH = hIGH;
	}
	public String getLOW() {
		return LOW;
	}
	public void setLOW(String lOW) {
		LOW = lOW;
	}
	public String getCLOSE() {
		return CLOSE;
	}
	public void setCLOSE(String cLOSE) {
		CLOSE = cLOSE;
	}
	public String getVOLUME() {
		return VOLUME;
	}
	public void setVOLUME(String vOLUME) {
		VOLUME = vOLUME;
	}
	public String getTIME() {
		return TIME;
	}
	public void setTIME(String tIME) {
		TIME = tIME;
	}
}
