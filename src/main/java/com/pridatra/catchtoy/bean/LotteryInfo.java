/*
 * Lottery reply with a status code, an info text and a list of cells, each holding two image
 * strings and a selected flag. Only the cells are Parcelable, as JSON through their CREATOR, so a
 * cell can go into an Intent or Bundle while the outer reply cannot. setSelected changes the flag
 * only on the copy it is called on.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcelable;


import java.util.List;

public class LotteryInfo {
    private int code;
    private String info;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends JsonParcelable {
        // 1 = winning cell
        private int selected;
        private String image;
        private String image1;

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getImage() {
            return image;
        }

        public String getImage1() {
            return image1;
        }

        public static final Parcelable.Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
