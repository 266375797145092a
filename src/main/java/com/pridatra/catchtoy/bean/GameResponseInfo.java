/*
 * Reply wrapper whose data carries the room id and user id as strings. Data is null when it is
 * absent from the JSON.
 */
package com.pridatra.catchtoy.bean;

public class GameResponseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String userId;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
