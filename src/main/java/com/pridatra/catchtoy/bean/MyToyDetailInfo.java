/*
 * Detail reply for one toy. grabArr holds the grab record: id, goods image, name and creation
 * time. expressArr holds the delivery state: an integer status, its text, and the express name and
 * code. Either part is null when the reply omits it.
 */
package com.pridatra.catchtoy.bean;

public class MyToyDetailInfo {
    private GrabArrBean grabArr;
    private ExpressArrBean expressArr;

    public GrabArrBean getGrabArr() {
        return grabArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    public static class GrabArrBean {
        private String id;
        private String goodsImage;
        private String goodsName;
        // unix seconds
        private String created_at;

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
    }

    /**
     * The status is an int, so a reply missing that key reads as 0, the same as the not-mailed
     * state. Code cannot tell the two apart from the status alone.
     */
    public static class ExpressArrBean {
        // 0 = not mailed yet, 1-5
        private int status;
        private String statusText;
        private String express_name;
        private String express_code;

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_code() {
            return express_code;
        }
    }
}
