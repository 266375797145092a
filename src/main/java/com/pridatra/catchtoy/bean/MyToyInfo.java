package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class MyToyInfo {
    private PagesBean pages;
    private List<WawaListBean> wawaList;

    public PagesBean getPages() {
        return pages;
    }

    public List<WawaListBean> getWawaList() {
        return wawaList;
    }

    public static class PagesBean {
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class WawaListBean implements Parcelable {
        private String id;
        private String goodsImage;
        private String goodsName;
        // unix seconds
        private String created_at;
        // 0-5
        private int expressStatus;
        private String expressStatusText;

        public String getId() {
            return id;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getExpressStatus() {
            return expressStatus;
        }

        public String getExpressStatusText() {
            return expressStatusText;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toJson());
        }

        public static final Parcelable.Creator<WawaListBean> CREATOR = new Parcelable.Creator<WawaListBean>() {
            @Override
            public WawaListBean createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), WawaListBean.class);
            }

            @Override
            public WawaListBean[] newArray(int size) {
                return new WawaListBean[size];
            }
        };
    }
}
