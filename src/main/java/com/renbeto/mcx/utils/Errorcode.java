/*
 * Maps numeric status codes from the server to user-facing text. One static method does all the
 * work with a switch over fixed codes, so callers need no instance, and the singleton accessor
 * returns a shared object that holds no state. The codes fall into bands: account and logon
 * problems from 100, server faults from 210, order validation from 301, gateway faults from 400,
 * and session results from 500, which include success messages. Any code not listed yields a
 * generic fallback text.
 */
package com.renbeto.mcx.utils;

public class Errorcode {

	/**
	 * Created once when the class loads; the class has no instance fields, so every caller of
	 * getInstance gets this same stateless object.
	 */
	private static final Errorcode current = new Errorcode();

	/**
	 * Returns the eager singleton, which is not needed to call GetErrorMessage because that method
	 * is static.
	 */
	public static Errorcode getInstance() {
		return current;
	}

	/**
	 * The parameter is a boxed Short, so passing null throws NullPointerException when the switch
	 * unboxes it, and the default branch is never reached. Every case is a literal code: 117
	 * yields the invalid-password text, while 200 sits between bands, has no case, and yields the
	 * fallback.
	 */
	public static String GetErrorMessage(Short num) {

		// Every branch, including default, overwrites this value, so the initial empty string
		// never reaches the caller by itself.
		String val = "";
		// Each case ends in break, so exactly one text is chosen and no code falls through into
		// the next.
		switch (num) {
		// Zero gives an empty string, which is distinct from the fallback text that an unknown
		// code gets.
		case 0:
			val = "";
			break;
		// Codes 100 to 120 cover connection limits, logon refusal, password state and account
		// status; 115 advises a password change rather than refusing.
		case 100:
			val = "Maximum user connection! connection not avilable. Please contact provider";
			break;
		case 101:
			val = "In ! Signon not allowed";
			break;
		case 102:
			val = "Password Expired! Please change the password";
			break;
		case 103:
			val = "User already signon";
			break;
		case 104:
			val = "Account is not activated! Please contact to provider";
			break;
		case 105:
			val = "Exchange permission not set! Please contact provider";
			break;
		case 106:
			val = "IP not mapped in the system! Please contact provider";
			break;
		case 107:
			val = "Contract file not available in manager";
			break;
		case 108:
			val = "Invalid account! Please verify your account type from administrator";
			break;
		case 109:
			val = "No Risk parameter found";
			break;
		case 110:
			val = "Invalid exchangeId for order request.";
			break;
		case 111:
			val = "Invalid transaction requested! Please contact provider";
			break;
		case 112:
			val = "Gateway is offline! could not send order in offline mode";
			break;
		case 113:
			val = "Passward updating failed.";
			break;
		case 114:
			val = "Password must be different from last three.";
			break;
		case 115:
			val = "This is your first attempt to login. It is recommended to change password.";
			break;
		case 116:
			val = "User not allowed to download data for the requested exchange!";
			break;
		case 117:
			val = "Invalid Password.";
			break;
		case 118:
			val = "Account is Locked ! Please contact to provider";
			break;
		case 119:
			val = "Connection request is denied by manager! Please try after few minutes.";
			break;
		case 120:
			val = "Account is deactived due to license expired !!";
			break;
		// Codes 210 to 215 report server-side processing failures; 121 to 209 have no entry and
		// fall to default.
		case 210:
			val = "Server error in processing Rms request! Please contact provider";
			break;
		case 211:
			val = "Server error in processing systeminformation download request! Please contact provider";
			break;
		case 212:
			val = "Server error in processing LocationId response! Please contact provider";
			break;
		case 213:
			val = "Server error in generating download response data! Please contact provider";
			break;
		case 214:
			val = "Server error in processing order request! Please contact provider";
			break;
		case 215:
			val = "Server error in processing transatction request! Please contact provider";
			break;
		// Codes 301 to 356 are order validation rejections such as quantity, disclosed quantity,
		// price, trigger and tick-size checks. Several texts end in a space, and that space is
		// part of the returned string.
		case 301:
			val = "Order entry not allowed in current market status";
			break;
		case 302:
			val = "Invalid order quantity details";
			break;
		case 303:
			val = "Unique code is missing in request";
			break;
		case 304:
			val = "LoginId is missing in the request";
			break;
		case 305:
			val = "LocationId is not defined";
			break;
		case 306:
			val = "Invalid book type";
			break;
		case 307:
			val = "Invalid validity type";
			break;
		case 308:
			val = "Invalid buy/sell";
			break;
		case 309:
			val = "Invalid modification time for order modification request";
			break;
		case 310:
			val = "Invalid GatewayId for order! Please check with vendor";
			break;
		case 311:
			val = "Invalid CtclId for order! Please check with vendor";
			break;
		case 312:
			val = "Invalid TokenNo";
			break;
		case 313:
			val = "Invalid Symbol";
			break;
		case 314:
			val = "Invalid Multiplier";
			break;
		case 315:
			val = "Invalid PriceDivisor";
			break;
		case 316:
			val = "Invalid Series";
			break;
		case 317:
			val = "Invalid AccountType";
			break;
		case 318:
			val = "Currently Market is closed for Exchange. ";
			break;
		case 319:
			val = "Invalid contract details";
			break;
		case 320:
			val = "Invalid contract lotsize! ";
			break;
		case 321:
			val = "Invalid Order Quantity.";
			break;
		case 322:
			val = "Order quantity more than MaxQty is not allowed! ";
			break;
		case 323:
			val = "Order quantity should be in multiple of Market Lot.";
			break;
		case 324:
			val = "Invalid disclosed quantity";
			break;
		case 325:
			val = "Disclosed quantity should not be more than Order quantity";
			break;
		case 326:
			val = "Disclosed quantity is zero for IOC order";
			break;
		case 327:
			val = "Invalid Disclosed quantity. It should be >= Allowed Disclosed % Of Total quantity.";
			break;
		case 328:
			val = " Disclosed quantity should be in multiple of Market Lot.";
			break;
		case 329:
			val = "Order price is too large. ";
			break;
		case 330:
			val = "Invalid order price. ";
			break;
		case 331:
			val = "GTD more than Expiry not allowed!";
			break;
		case 332:
			val = "Order price is greater than MaxValue. ";
			break;
		case 333:
			val = "Order price should be in multiple of TickSize! ";
			break;
		case 334:
			val = "Trigger price is too large! ";
			break;
		case 335:
			val = "Invalid Trigger price. ";
			break;
		case 336:
			val = "Trigger price zero is not allowed! ";
			break;
		case 337:
			val = "Trigger price should be <= to Order price for Buy order!";
			break;
		case 338:
			val = "Trigger price should be >= to Order price for Sell order!";
			break;
		case 339:
			val = "Trigger price should be in multiple of TickSize.";
			break;
		case 340:
			val = "Invalid Market protection! ";
			break;
		case 341:
			val = "ClientCode is not mapped!";
			break;
		case 342:
			val = "Order is Not Pending.";
			break;
		case 343:
			val = "For GTD Order Gtd Time Zero is  Not Allowed.";
			break;
		case 344:
			val = "Invalid Exchange.";
			break;
		case 345:
			val = "Invalid Order No For Modify Or Cancel.";
			break;
		case 346:
			val = "Invalid StrikePrice.";
			break;
		case 347:
			val = "Invalid ExpiryDate.";
			break;
		case 348:
			val = "IOC Order is Not Allowed in ATF Application.";
			break;
		case 349:
			val = "Market Order is Not Allowed in ATF Application.";
			break;
		case 350:
			val = "Product is not mapped.";
			break;
		case 351:
			val = "StrategyID Zero is not allowed For ATF Application.";
			break;
		case 352:
			val = "Order price below the Low Price not allowed. DprLow.";
			break;
		case 353:
			val = "Order price beyond the High Price not allowed. DprHigh.";
			break;
		case 354:
			val = "Trigger price below the Low Price not allowed. DprLow.";
			break;
		case 355:
			val = "Trigger price beyond the High Price not allowed. DprHigh.";
			break;
		case 356:
			val = "Strategy Orders are Not Allowed in this Contract.";
			break;
		// Codes 400 to 411 report gateway failures by order kind; from 401 onward they come in
		// request and response pairs.
		case 400:
			val = "Invalid Gateway transaction requested! Please contact provider";
			break;
		case 401:
			val = "Gateway error in processing order request! Please contact provider";
			break;
		case 402:
			val = "Gateway error in processing order response! Please contact provider";
			break;
		case 403:
			val = "Gateway error in processing order modify request! Please contact provider";
			break;
		case 404:
			val = "Gateway error in processing order cancel request! Please contact provider";
			break;
		case 405:
			val = "Gateway error in processing trade response! Please contact provider";
			break;
		case 406:
			val = "Gateway error in processing spread order request! Please contact provider";
			break;
		case 407:
			val = "Gateway error in processing spread order response! Please contact provider";
			break;
		case 408:
			val = "Gateway error in processing 2L order request! Please contact provider";
			break;
		case 409:
			val = "Gateway error in processing 2L order response! Please contact provider";
			break;
		case 410:
			val = "Gateway error in processing 3L order request! Please contact provider";
			break;
		case 411:
			val = "Gateway error in processing 3L order response! Please contact provider";
			break;
		// Codes 500 to 520 mix successful outcomes, such as logins and sent orders, with session
		// and request errors, so a code in this band does not by itself mean failure.
		case 500:
			val = "Admin Login Successfully.";
			break;
		case 501:
			val = "User Login Successfully.";
			break;
		case 502:
			val = "Admin is Not Login.";
			break;
		case 503:
			val = "Admin Logout Successfully.";
			break;
		case 504:
			val = "User Logout Successfully.";
			break;
		case 505:
			val = "Please Login.";
			break;
		case 506:
			val = "Please Pass valid Session Id.";
			break;
		case 507:
			val = "Login Session is Expired , Please Login Again.";
			break;
		case 508:
			val = "Modify Order Send Successfully.";
			break;
		case 509:
			val = "Order Send Successfully.";
			break;
		case 510:
			val = "Cancel Order Send Successfully.";
			break;
		case 511:
			val = "Contact to Administrator.";
			break;
		case 512:
			val = "Invalid Gateway Request.";
			break;
		case 513:
			val = "Gateway is not allowed.";
			break;
		case 514:
			val = "Symbol is not available in Contract file.";
			break;
		case 515:
			val = "Please Wait ! Downloading is running.";
			break;
		case 516:
			val = "Admin Already SignOn.";
			break;
		case 517:
			val = "Invalid Contract Request.";
			break;
		case 518:
			val = "Invalid Message Length.";
			break;
		case 519:
			val = "Email Sending Failed.";
			break;
		case 520:
			val = "Regisration details not updated.";
			break;
		// Any unlisted code returns this text, including gaps such as 121 to 209, 357 to 399,
		// anything above 520 and negative values.
		default:
			val = "Message Not Defined.";
			break;
		}

		// For a non-null argument the result is never null, because every path assigns a string
		// literal.
		return val;
	}
}
