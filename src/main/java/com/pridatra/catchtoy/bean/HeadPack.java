/*
 * Websocket pack whose data body names only a user id and a room id on top of the shared header.
 * Both are set through setters.
 */
package com.pridatra.catchtoy.bean;

public class HeadPack extends BasePack {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        private String roomId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
