/*
 * A Handler that passes every message it receives to the listener's completion callback; the other
 * listener methods are never called here.
 */
package com.renbeto.mcx.interfaces;

import android.os.Handler;
import android.os.Message;

public class NetworkCallTask extends Handler {
    NetworkCallListener listener = null;

    public NetworkCallTask(NetworkCallListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        listener.onNetworkCallComplete(message);
    }
}
