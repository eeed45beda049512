/*
 * Stand-in for the Easemob chat SDK: listener of the IM connection. The stand-in client calls
 * onConnected when a login succeeds.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
