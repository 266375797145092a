/*
 * Room state reply. It gives the room id, the status bean shared with RoomInfo, the user now
 * playing, a user count as a string and a list of user avatars. Because the status bean is the
 * same class, it can be passed to RoomInfo's setRoomStat as is.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class RoomArrInfo {
    private String roomId;
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    private InuseUserBean inuseUser;
    private String userCount;
    private List<UserListBean> userList;

    public String getRoomId() {
        return roomId;
    }

    public RoomInfo.RoomInfoBean.RoomStatBean getRoomStat() {
        return roomStat;
    }

    public InuseUserBean getInuseUser() {
        return inuseUser;
    }

    public String getUserCount() {
        return userCount;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * inuseUser itself is null when the reply omits it, so it must be checked before its id is
     * read.
     */
    public static class InuseUserBean {
        // 0 = nobody is playing
        private int id;
        private String avatar;
        private String nickname;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Each listed user carries only an avatar string.
     */
    public static class UserListBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
