/*
 * Queue-ready reply that can be put in a Parcel as JSON through its CREATOR. Its data gives the
 * room id, the contest id and the wait count. contestId is a string, so checks must compare it
 * with the string "0", not a number.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcelable;


public class QueueOkInfo extends JsonParcelable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static final Parcelable.Creator<QueueOkInfo> CREATOR = creator(QueueOkInfo.class);

    public static class DataBean {
        private String roomId;
        // "0" = normal room, else the contest id
        private String contestId;
        private int waitUser;

        public String getRoomId() {
            return roomId;
        }

        public String getContestId() {
            return contestId;
        }

        public int getWaitUser() {
            return waitUser;
        }
    }
}
