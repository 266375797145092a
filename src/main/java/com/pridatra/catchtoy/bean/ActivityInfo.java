/*
 * Read-only bean with a title, an image and a target code plus target data. It can be put in a
 * Parcel or Intent as its Gson JSON through the shared CREATOR.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcelable;


public class ActivityInfo extends JsonParcelable {
    private int toCode;
    private String toData;
    private String title;
    private String image;

    public int getToCode() {
        return toCode;
    }

    public String getToData() {
        return toData;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public static final Parcelable.Creator<ActivityInfo> CREATOR = creator(ActivityInfo.class);
}
