/*
 * Reply wrapper whose data holds the room id, user id and token as strings. Data stays null when
 * the JSON has no data object.
 */
package com.pridatra.catchtoy.bean;

public class CatchResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String userId;
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
