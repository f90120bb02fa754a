/*
 * Turns one market-depth message array into display values and pushes them to the depth watch
 * screen. Prices in the message are added to per-contract reference prices, looked up in the
 * shared contract storage by gateway and token. Quantities, net and percent change, times and the
 * indicator are stored as received. The last values are kept in fields between calls.
 */
package com.renbeto.mcx.structures;

import com.renbeto.mcx.utils.Global;

/*
*********************************************************************************************
*                                                                                           *
*                                       * MARKET PICTURE CLASS...                         *
*                                                                                           *
*********************************************************************************************
*/
public class MarketPicture {

    /* Class Variables */
    private String
            Gateway,
            Token,
            Ltp,
            TotalBuyQty,
            TotalSellQty,
            BuyPrice,
            SellPrice,
            NetChange,
            Indicator,
            OpenPrice,
            HighPrice,
            LowPrice,
            ClosePrice,
            OpenInterest,
            ATP,
            BuyQty,
            SellQty,
            LastTradedQty,
            TotalQtyTraded,
            TotalTradedValue,
            PerChange,
            LastUpdateTIme,
            Other1,
            Other2,
            Other3,
            Other4;

    /* Reference Variable */
    private float BuyReferencePrice, SellReferencePrice, BuyLimitOffset, SellLimitOffset;

     /*
     *******************************************************************************************
     *
     * MARKET PICTURE UPDATE METHOD
     *
     ********************************************************************************************
     */
    public void UpdateMarketPicture(String eData[]) {

        /* Check in contract storage --- */
        if (Global.ContractStorage.containsKey(eData[1] + "_" + eData[2])) {

            /* Reading reference prices from contract storage */
            BuyReferencePrice = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getBuyReferencePrice());
            // If the key is absent, all reference prices keep the values from this object's
            // previous update, or 0 on first use.
            SellReferencePrice = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getSellReferencePrice());
            BuyLimitOffset = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getBuyLimitOffset());
            SellLimitOffset = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getSellLimitOffset());
        }


        //Updating Class Variable with the appropriate values
        Gateway = eData[1];
        Token = eData[2];
        // For example, a raw last price of "12.5" with a sell reference of 1000 gives "1012.5".
        // Float.valueOf throws on a non-numeric field, which ends the update before SetData runs.
        Ltp = String.valueOf(Float.valueOf(eData[3]) + SellReferencePrice);
        TotalBuyQty = eData[4];
        TotalSellQty = eData[5];
        // The buy price alone uses the buy reference; every other adjusted price, including Other1
        // to Other4, uses the sell reference.
        BuyPrice = String.valueOf(Float.valueOf(eData[6]) + BuyReferencePrice);
        SellPrice = String.valueOf(Float.valueOf(eData[7]) + SellReferencePrice);
        NetChange = eData[8];
        OpenPrice = String.valueOf(Float.valueOf(eData[9]) + SellReferencePrice);
        HighPrice = String.valueOf(Float.valueOf(eData[10]) + SellReferencePrice);
        LowPrice = String.valueOf(Float.valueOf(eData[11]) + SellReferencePrice);
        ClosePrice = String.valueOf(Float.valueOf(eData[12]) + SellReferencePrice);
        OpenInterest = eData[13];
        ATP = String.valueOf(Float.valueOf(eData[14]) + SellReferencePrice);
        BuyQty = eData[15];
        SellQty = eData[16];
        LastTradedQty = eData[17];
        TotalQtyTraded = eData[18];
        TotalTradedValue = eData[19];
        Other1 = String.valueOf(Float.valueOf(eData[20]) + SellReferencePrice);
        Other2 = String.valueOf(Float.valueOf(eData[21]) + SellReferencePrice);
        Other3 = String.valueOf(Float.valueOf(eData[22]) + SellReferencePrice);
        Other4 = String.valueOf(Float.valueOf(eData[23]) + SellReferencePrice);
        PerChange = eData[24];
        LastUpdateTIme = eData[25];
        // Index 26 is the highest read, so the array must hold at least 27 entries; index 0 is not
        // read here.
        Indicator = eData[26];

        /* Method to refresh the data to view */
        SetData();
    }


    private void SetData() {
        // With no depth watch screen set, the values stay only in these fields.
        if (Global.marketDepthwatch != null) {
            Global.marketDepthwatch.setWatchData(Gateway, Token, Ltp, TotalBuyQty, TotalSellQty, BuyPrice, SellPrice, NetChange, Indicator, OpenPrice, HighPrice, LowPrice, ClosePrice, OpenInterest, ATP, BuyQty, SellQty, LastTradedQty, TotalQtyTraded, TotalTradedValue, PerChange, LastUpdateTIme);
        }
    }

}
