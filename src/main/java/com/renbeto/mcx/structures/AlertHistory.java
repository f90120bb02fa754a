/*
 * Pulls one text field out of an incoming message array and passes it on for display: index 1 for
 * alerts and flash messages, index 2 for chat.
 */
package com.renbeto.mcx.structures;

import com.renbeto.mcx.utils.Global;
import com.renbeto.mcx.utils.GlobalFunctions;

public class AlertHistory {

    private String data;

    /**
     * This is a void method, not a constructor, so it runs only when called, and it sends to the
     * alert history screen.
     */
    public void AlertHistory(String eData[])
    {
        this.data=eData[1];
        setData();
    }

    private void setData()
    {
        Global.alertHistory.setAlertData(data);
    }

    public void SetAlert(String eData[])
    {
        new GlobalFunctions().setAlertData(eData[1]);
    }
    public void SetFlashMessage(String eData[])
    {
        new GlobalFunctions().setAlertData(eData[1]);
    }

    public void SetChatMessage(String eData[])
    {
        new GlobalFunctions().setAlertData(eData[2]);
    }
}
