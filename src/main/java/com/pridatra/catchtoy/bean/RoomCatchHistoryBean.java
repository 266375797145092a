/*
 * List of recent catches in a room. Each catch has a nickname, an avatar and a time given as text.
 * The list is null when the reply has no grabList key.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class RoomCatchHistoryBean {
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {
        private String nickname;
        private String avatar;
        private String timeText;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTimeText() {
            return timeText;
        }
    }
}
