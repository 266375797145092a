package com.pridatra.catchtoy.bean.contest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class RankData implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<RankData> CREATOR = new Parcelable.Creator<RankData>() {
        @Override
        public RankData createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), RankData.class);
        }

        @Override
        public RankData[] newArray(int size) {
            return new RankData[size];
        }
    };
}
