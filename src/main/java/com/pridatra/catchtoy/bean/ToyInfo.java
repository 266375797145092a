package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ToyInfo implements Parcelable {
    public String id;
    public String name;
    public String image;
    public int coin;
    public int totalRoomNumber;
    public int inuseRoomNumber;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static ToyInfo fromJsonString(String json) {
        return new Gson().fromJson(json, ToyInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    public static final Parcelable.Creator<ToyInfo> CREATOR = new Parcelable.Creator<ToyInfo>() {
        @Override
        public ToyInfo createFromParcel(Parcel source) {
            return fromJsonString(source.readString());
        }

        @Override
        public ToyInfo[] newArray(int size) {
            return new ToyInfo[size];
        }
    };
}
