package com.pridatra.catchtoy.network.websocket;

public interface MessageListener {

    /** type 0: a text frame, type -1: the socket failed or closed */
    void onMessage(int type, String message);
}
