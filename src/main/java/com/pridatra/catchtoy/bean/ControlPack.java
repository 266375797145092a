/*
 * Websocket pack that adds a data body to the shared header, naming the user, room, device code,
 * token and control string. Everything is set through setters and there are no getters, so the
 * pack is only built to be serialized and sent. Body fields that are never set stay null.
 */
package com.pridatra.catchtoy.bean;

public class ControlPack extends BasePack {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        private String roomId;
        private String deviceCode;
        private String token;
        private String control;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setControl(String control) {
            this.control = control;
        }
    }
}
