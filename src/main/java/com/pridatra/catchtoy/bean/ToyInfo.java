/*
 * Toy summary with public fields. It travels as JSON in a Parcel, and toJson and fromJsonString
 * convert it to and from a JSON string with Gson.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcelable;

import com.google.gson.Gson;

public class ToyInfo extends JsonParcelable {
    public String id;
    public String name;
    public String image;
    public int coin;
    public int totalRoomNumber;
    public int inuseRoomNumber;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Malformed JSON makes Gson throw. Missing keys leave strings null and the int counts at 0.
     */
    public static ToyInfo fromJsonString(String json) {
        return new Gson().fromJson(json, ToyInfo.class);
    }

    public static final Parcelable.Creator<ToyInfo> CREATOR = creator(ToyInfo.class);
}
