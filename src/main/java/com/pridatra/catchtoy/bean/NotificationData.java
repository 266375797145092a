/*
 * Notification reply wrapper. Data carries an integer type and a list of message parts, each
 * pairing an integer type with a content string whose meaning follows that type. Both type fields
 * are ints, so a part missing its type reads as 0, the text case.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class NotificationData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 1 = left banner, else right
        private int type;
        private List<MessageBean> message;

        public int getType() {
            return type;
        }

        public List<MessageBean> getMessage() {
            return message;
        }

        public static class MessageBean {
            // 0 text, 1 avatar url, 2 image url
            private int type;
            private String content;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
