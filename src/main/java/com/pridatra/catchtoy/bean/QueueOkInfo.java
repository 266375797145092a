package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class QueueOkInfo implements Parcelable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<QueueOkInfo> CREATOR = new Parcelable.Creator<QueueOkInfo>() {
        @Override
        public QueueOkInfo createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), QueueOkInfo.class);
        }

        @Override
        public QueueOkInfo[] newArray(int size) {
            return new QueueOkInfo[size];
        }
    };

    public static class DataBean {
        private String roomId;
        // "0" = normal room, else the contest id
        private String contestId;
        private int waitUser;

        public String getRoomId() {
            return roomId;
        }

        public String getContestId() {
            return contestId;
        }

        public int getWaitUser() {
            return waitUser;
        }
    }
}
