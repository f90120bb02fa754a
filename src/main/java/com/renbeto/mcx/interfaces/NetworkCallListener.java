/*
 * Callbacks for a network call's lifecycle: start, text progress, cancellation, and completion
 * with a Message.
 */
package com.renbeto.mcx.interfaces;

import android.os.Message;

public interface NetworkCallListener {

    void onNetworkCallStart();

    void onNetworkCallUpdate(String update);

    void onNetworkCallCancel();

    void onNetworkCallComplete(Message message);
}
