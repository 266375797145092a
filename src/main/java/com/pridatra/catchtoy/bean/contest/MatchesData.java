/*
 * Holds a list of contests as decoded from JSON, where each ContestListBean keeps every value as a
 * string, including counts, fees and times. A contest can round-trip through Gson with
 * fromJsonString and toJson. Because it extends JsonParcelable and declares a CREATOR built by
 * that base class's creator(), it can also travel in a Parcel, carrying the nested UserTicketBean
 * and RankBonusBean inside it. Callers must convert the string fields themselves, for instance
 * comparing status against the codes noted on that field.
 */
package com.pridatra.catchtoy.bean.contest;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.pridatra.catchtoy.bean.JsonParcelable;

import java.util.List;

public class MatchesData {
    /**
     * Null when the JSON has no contestList key, since Gson leaves absent fields at their default.
     */
    private List<ContestListBean> contestList;

    public List<ContestListBean> getContestList() {
        return contestList;
    }

    public static class ContestListBean extends JsonParcelable {
        private String id;
        private String name;
        // "4"/"6" ended, "5" cancelled, "7" sign-up pending, "8" signing up, "9" about to start, "10" running
        private String status;
        private String hint;
        private String ticket_fee;
        private String ticket_max;
        private String ticketCount;
        // unix seconds
        private String ticket_start_at;
        private String game_num;
        private String game_time;
        private String game_start_at;
        private String game_end_at;
        private UserTicketBean userTicket;
        private RankBonusBean rankBonus;

        /**
         * Builds a fresh Gson per call; keys missing from the JSON leave their fields null, and
         * toJson writes the same field names back, so the two methods round-trip.
         */
        public static ContestListBean fromJsonString(String json) {
            return new Gson().fromJson(json, ContestListBean.class);
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getHint() {
            return hint;
        }

        public String getTicket_fee() {
            return ticket_fee;
        }

        public String getTicket_max() {
            return ticket_max;
        }

        public String getTicketCount() {
            return ticketCount;
        }

        public String getTicket_start_at() {
            return ticket_start_at;
        }

        public String getGame_num() {
            return game_num;
        }

        public String getGame_time() {
            return game_time;
        }

        public String getGame_start_at() {
            return game_start_at;
        }

        public String getGame_end_at() {
            return game_end_at;
        }

        public UserTicketBean getUserTicket() {
            return userTicket;
        }

        public RankBonusBean getRankBonus() {
            return rankBonus;
        }

        /**
         * Android looks up a public static CREATOR on the concrete class when unparcelling, so
         * each JsonParcelable subclass declares its own.
         */
        public static final Parcelable.Creator<ContestListBean> CREATOR = creator(ContestListBean.class);

        /**
         * Plain nested holder with no Parcelable support of its own; it is carried inside
         * ContestListBean.
         */
        public static class UserTicketBean {
            // "0" = not signed up
            private String id;
            private String status;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * Bonus per finishing place, one string each from first to five; Gson matches JSON keys to
         * these exact field names, so renaming one breaks decoding.
         */
        public static class RankBonusBean {
            private String first;
            private String second;
            private String three;
            private String four;
            private String five;

            public String getFirst() {
                return first;
            }

            public String getSecond() {
                return second;
            }

            public String getThree() {
                return three;
            }

            public String getFour() {
                return four;
            }

            public String getFive() {
                return five;
            }
        }
    }
}
