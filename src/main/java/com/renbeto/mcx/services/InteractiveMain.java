/*
 * Wraps one server connector that is created lazily and started by init. The other methods forward
 * message history, password change and portfolio requests to it, and disconnect closes it. The
 * request methods use the connector directly, so init must run before any of them.
 */
package com.renbeto.mcx.services;

import com.renbeto.mcx.utils.Global;

/*
 **********************************************************************************************
 *
 *                         * MCX SERVICE CLASS...
 *
 ***********************************************************************************************
 */
public class InteractiveMain {

    /* Server connection */
    public Interactive m_objServerConnector = null;

    public InteractiveMain() {
    }

    /*
     **********************************************************************************************
     *
     * LOGON TO SERVER METHOD
     *
     ***********************************************************************************************
     */
    private void LogOnToServer() {
        /* Server Connector */
        if (m_objServerConnector == null) {
            // The connector is created only on the first logon; a later init reuses the same
            // connector and runs it again.
            m_objServerConnector = new Interactive();
        }
        m_objServerConnector.run();
    }

    public void init() {
        LogOnToServer();
    }

    public void disconnect() {
        /* Destroy Active Connection */
        if (m_objServerConnector != null) {
            // This guard makes disconnect before any init do nothing.
            m_objServerConnector.disconnect();
        }
    }

    public void SetMessageHistoryRequest() {
        m_objServerConnector.SendMessageHistoryRequest();
    }

    public void PasswordChangeRequest(String password, String newPassword) {
        m_objServerConnector.SendPasswordChangeRequest(password, newPassword);
    }

    public void SendPortFolioRequest() {
        String[] mKeys = Global.ContractStorage.keySet().toArray(new String[Global.ContractStorage.size()]);
        String tokenDtl = "";

        /* Join the tokens of all subscribed contracts, each followed by '#' */
        for (int i = 0; i < mKeys.length; i++) {
            // Tokens follow the map's key iteration order. With subscribed tokens " 101" and "205"
            // the string is "101#205#", and with none subscribed an empty string is sent.
            if (Global.ContractStorage.get(mKeys[i]).isSubscribe()) {
                tokenDtl = tokenDtl + Global.ContractStorage.get(mKeys[i]).getTokenNo().trim() + "#";
            }
        }
        m_objServerConnector.SendPortFolioRequest(tokenDtl);
    }
}
