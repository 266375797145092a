/*
 * Websocket pack whose data body carries the user id, avatar, room code and nickname, each set
 * through a setter. There are no getters, so it is built only to be serialized and sent with the
 * shared header.
 */
package com.pridatra.catchtoy.bean;

public class WsPack extends BasePack {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String userId;
        private String avatar;
        private String roomCode;
        private String nickname;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
