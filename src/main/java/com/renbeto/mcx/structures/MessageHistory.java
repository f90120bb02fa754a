/*
 * Forwards the message text at index 2 of an incoming array to the shared message screen.
 */
package com.renbeto.mcx.structures;

import com.renbeto.mcx.utils.Global;

public class MessageHistory {

    private String data;

    public void MessageHistory(String eData[])
    {
        this.data=eData[2];
        setData();
    }

    private void setData()
    {
        Global.messageActivity.setMessageData(data);
    }
}
