/*
 * Paged toy list reply. pages gives the total count as a string, and wawaList gives the entries of
 * this page. Each entry can travel in a Parcel as JSON through its CREATOR or be turned into a
 * JSON string with toJson(). Both forms hold the same keys, since both use Gson on the same
 * fields.
 */
package com.pridatra.catchtoy.bean;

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
        /**
         * A string, so it must be parsed before it is compared with the size of wawaList.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class WawaListBean extends JsonParcelable {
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

        /**
         * Gives the same JSON that writeToParcel puts in a Parcel, so the string can be passed
         * where a Parcelable cannot and read back with Gson into this class.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        public static final Parcelable.Creator<WawaListBean> CREATOR = creator(WawaListBean.class);
    }
}
