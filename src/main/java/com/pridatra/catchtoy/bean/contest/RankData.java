/*
 * Result record holding contest_rank, prize_yes, game_use, game_num and time_total as strings. It
 * extends JsonParcelable and declares its own CREATOR from the base's creator(), so it can be
 * passed in a Parcel.
 */
package com.pridatra.catchtoy.bean.contest;

import android.os.Parcelable;

import com.pridatra.catchtoy.bean.JsonParcelable;

public class RankData extends JsonParcelable {
    private String contest_rank;
    private String prize_yes;
    private String game_use;
    private String game_num;
    // seconds
    private String time_total;

    public String getContest_rank() {
        return contest_rank;
    }

    public String getPrize_yes() {
        return prize_yes;
    }

    public String getGame_use() {
        return game_use;
    }

    public String getGame_num() {
        return game_num;
    }

    public String getTime_total() {
        return time_total;
    }

    public static final Parcelable.Creator<RankData> CREATOR = creator(RankData.class);
}
