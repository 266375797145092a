/*
 * Game history reply: a list of entries, each with the goods image and name, a creation time
 * string and a status given both as an integer and as text. The number and its text arrive side by
 * side, so code can branch on the integer and show the text.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class GameHistoryInfo {
    private List<GrabListBean> grabList;

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    public static class GrabListBean {
        private String goodsImage;
        private String goodsName;
        private String statusText;
        private int status;
        private String created_at;

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getStatusText() {
            return statusText;
        }

        public int getStatus() {
            return status;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
