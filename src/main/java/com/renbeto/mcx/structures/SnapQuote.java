/*
 * Turns one snap-quote message array into display values for the market watch screen. It adds the
 * contract's reference prices to each price field, taken from the shared contract storage and
 * keyed by gateway and token. Quantities, net change and the indicator pass through as received,
 * and the latest values stay in fields between calls.
 */
package com.renbeto.mcx.structures;

import com.renbeto.mcx.utils.Global;

/*
*********************************************************************************************
*                                                                                           *
*                                       * SNAP QUOTE CLASS...                                *
*                                                                                           *
*********************************************************************************************
*/
public class SnapQuote {

    private String
            Gateway,
            Token,
            Ltp,
            TotalBuyQty,
            TotalSellQty,
            BuyPrice,
            SellPrice,
            NetChange,
            HighPrice,
            LowPrice,
            Indicator;

    /* Reference Variable */
    private float BuyReferencePrice, SellReferencePrice, BuyLimitOffset, SellLimitOffset;

     /*
     *******************************************************************************************
     *
     * SNAP QUOTE UPDATE METHOD
     *
     ********************************************************************************************
     */
    public void UpdateSnapQuote(String eData[]){

        /* Check in contract storage --- */
        if (Global.ContractStorage.containsKey(eData[1] + "_" + eData[2])) {

            /* Reading reference prices from contract storage */
            BuyReferencePrice = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getBuyReferencePrice());
            // When the contract is not stored, the reference prices remain those of this object's
            // previous update, or 0 before any update.
            SellReferencePrice = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getSellReferencePrice());
            BuyLimitOffset = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getBuyLimitOffset());
            SellLimitOffset = Float.valueOf(Global.ContractStorage.get(eData[1] + "_" + eData[2]).getSellLimitOffset());
        }


        //Updating Class Variable with the appropriate values
        Gateway = eData[1];
        Token = eData[2];
        Ltp = String.valueOf(Float.valueOf(eData[3]) + SellReferencePrice);
        TotalBuyQty = eData[4];
        TotalSellQty = eData[5];
        // The buy price is shifted by the buy reference and the other prices by the sell
        // reference; with a sell reference of 50, a raw high of "3" becomes "53.0".
        BuyPrice = String.valueOf(Float.valueOf(eData[6]) + BuyReferencePrice);
        SellPrice = String.valueOf(Float.valueOf(eData[7]) + SellReferencePrice);
        NetChange = eData[8];
        HighPrice = String.valueOf(Float.valueOf(eData[9]) + SellReferencePrice);
        LowPrice = String.valueOf(Float.valueOf(eData[10]) + SellReferencePrice);
        // Index 11 is the last read, so the array must hold at least 12 entries.
        Indicator = eData[11];

        /* Method to refresh the data to view */
        SetData();
    }

    private void SetData() {
        if (Global.marketwatch != null) {
            // Gateway is not passed, so the screen receives only the token to tell contracts
            // apart.
            Global.marketwatch.setWatchData(Token, Ltp, TotalBuyQty, TotalSellQty, BuyPrice, SellPrice, NetChange, Indicator);
        }
    }

}
