/*
 * Lets a host receive confirm and exit events and supply the current room id.
 */
package com.pridatra.catchtoy.fragment;

public interface PlayController {

    void onConfirm();

    void onExit();

    int getCurrentRoomId();
}
