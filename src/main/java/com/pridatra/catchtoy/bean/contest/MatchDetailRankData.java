/*
 * Contest ranking list. Each entry holds a nickname, an avatar, the games used, the prizes won,
 * the rank bonus and the total time, all as strings.
 */
package com.pridatra.catchtoy.bean.contest;

import java.util.List;

public class MatchDetailRankData {
    private List<RankListBean> rankList;

    public List<RankListBean> getRankList() {
        return rankList;
    }

    /**
     * Every count here is a string, so a value must be parsed before sorting or summing. Sorting
     * the strings directly would put "12" before "9".
     */
    public static class RankListBean {
        private String nickname;
        private String avatar;
        private String game_use;
        private String prize_yes;
        private String rank_bonus;
        // seconds
        private String time_total;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGame_use() {
            return game_use;
        }

        public String getPrize_yes() {
            return prize_yes;
        }

        public String getRank_bonus() {
            return rank_bonus;
        }

        public String getTime_total() {
            return time_total;
        }
    }
}
