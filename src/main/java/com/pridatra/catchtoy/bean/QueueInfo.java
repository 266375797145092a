/*
 * Queue reply: the caller's place in the queue and the number queuing, both ints. A missing index
 * reads as 0, the same as your turn.
 */
package com.pridatra.catchtoy.bean;

public class QueueInfo {
    // 0 = it is your turn now
    private int myQueuingIndex;
    private int queuingNumber;

    public int getMyQueuingIndex() {
        return myQueuingIndex;
    }

    public int getQueuingNumber() {
        return queuingNumber;
    }
}
