/*
 * Reply wrapper whose data gives the room id, device code and token, all strings. Data is null
 * when the reply has no data object.
 */
package com.pridatra.catchtoy.bean;

public class OrderInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomId;
        private String deviceCode;
        private String token;

        public String getRoomId() {
            return roomId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getToken() {
            return token;
        }
    }
}
