/*
 * Holds the details of an available app update: version code, description, MD5, download URL and
 * two flags. It carries them between components as a Parcelable and can serialize itself to JSON
 * with Gson.
 */
package com.pridatra.catchtoy.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * This class stores new version info and download URL
 */

public class NewVersionInfo implements Parcelable {
    public int mVersionCode;
    public String mDescription;
    public String mMD5Key;
    public String mDownloadUrl;
    public boolean mNeedDownload;
    public boolean mMustUpdate;

    public NewVersionInfo() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here differs from the field declaration order, with the MD5 written
        // after mNeedDownload. The Parcel constructor must read the fields back in exactly this
        // sequence.
        dest.writeInt(this.mVersionCode);
        dest.writeString(this.mDescription);
        dest.writeString(this.mDownloadUrl);
        // Booleans are stored as one byte each, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.mNeedDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.mMD5Key);
        dest.writeByte(this.mMustUpdate ? (byte) 1 : (byte) 0);
    }

    protected NewVersionInfo(Parcel in) {
        this.mVersionCode = in.readInt();
        this.mDescription = in.readString();
        this.mDownloadUrl = in.readString();
        this.mNeedDownload = in.readByte() != 0;
        this.mMD5Key = in.readString();
        this.mMustUpdate = in.readByte() != 0;
    }

    public String toJson() {
        Gson gson = new Gson();
        // Gson uses the declared field names, m prefixes included, as JSON keys and skips the
        // static CREATOR field.
        return gson.toJson(this);
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel, through the protected constructor.
     */
    public static final Parcelable.Creator<NewVersionInfo> CREATOR = new Parcelable.Creator<NewVersionInfo>() {
        @Override
        public NewVersionInfo createFromParcel(Parcel source) {
            return new NewVersionInfo(source);
        }

        @Override
        public NewVersionInfo[] newArray(int size) {
            return new NewVersionInfo[size];
        }
    };
}
