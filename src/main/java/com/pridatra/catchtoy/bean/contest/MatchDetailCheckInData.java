/*
 * Contest check-in list. Each ticket entry gives a nickname, an avatar and a creation time string,
 * and the list is null when the reply has no ticketList key.
 */
package com.pridatra.catchtoy.bean.contest;

import java.util.List;

public class MatchDetailCheckInData {
    private List<TicketListBean> ticketList;

    public List<TicketListBean> getTicketList() {
        return ticketList;
    }

    public static class TicketListBean {
        private String nickname;
        private String avatar;
        // unix seconds
        private String created_at;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
