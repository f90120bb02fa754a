/*
 * Process-wide mutable state shared through public static fields: the broadcast and interactive
 * service objects, market status, order and trade references, contracts, activity handles and
 * timers. GlobalFunctions walks ContractStorage, sends through broadCastMain, and cancels the
 * three timers.
 */
package com.renbeto.mcx.utils;

import com.renbeto.mcx.AlertMenuActivity;
import com.renbeto.mcx.MarketDepthActivity;
import com.renbeto.mcx.MarketMovement;
import com.renbeto.mcx.MarketWatch;
import com.renbeto.mcx.MessageActivity;
import com.renbeto.mcx.pojo.ContractDO;
import com.renbeto.mcx.services.BroadCastMain;
import com.renbeto.mcx.services.InteractiveMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class Global {

	/**
	 * Both service objects are created during class initialization, so the first access to Global
	 * constructs them.
	 */
	public static BroadCastMain broadCastMain = new BroadCastMain();
	public static InteractiveMain interactiveMain = new InteractiveMain();

	public static HashMap<String, String> MarketStatusStorage = new HashMap<String, String>();
	public static HashMap<String, List<OrderPair>> OrderPairStorage = new HashMap<String, List<OrderPair>>();

	public static HashMap<Integer, OrderReference> OrderData = new HashMap<Integer, OrderReference>();
	public static HashMap<Integer, OrderReference> TradeData = new HashMap<Integer, OrderReference>();
	/**
	 * LinkedHashMap keeps contracts in insertion order, and FlashMessageRequest follows that order
	 * when it walks the keys.
	 */
	public static LinkedHashMap<String, ContractDO> ContractStorage = new LinkedHashMap<String, ContractDO>();

	public static ArrayList<String> ArrangedContractList = new ArrayList<String>();
	public static Set<String> setportfolio;
	public static ArrayList<String> portSaveList;
	/**
	 * These activity references start as null, so any code using them must check for null first.
	 */
	public static MarketWatch marketwatch = null;
	public static MarketDepthActivity marketDepthwatch = null;
	public static AlertMenuActivity alertHistory = null;
	public static MessageActivity messageActivity = null;
	public static MarketMovement marketMovement = null;

	/**
	 * The timers stay null until assigned; the cancel helpers in GlobalFunctions skip a null
	 * timer.
	 */
	public static Timer connectionTimer;
	public static Timer bCastTimer;

	public static Timer intCommTimer;

	static {
		// Runs once on class initialization; concatenating null appends the literal text null to
		// the output.
		System.out
				.println("****Global Depth ****" + null);
	}

}
