/*
 * Callback whose single argument-free method signals that an update happened.
 */
package com.pridatra.catchtoy.callback;

public interface UpdateListener {

    void onUpdate();
}
