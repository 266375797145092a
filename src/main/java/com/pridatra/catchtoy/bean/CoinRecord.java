/*
 * Coin history reply: the total as a string and a list of entries. Each entry has info text, an
 * integer coin change and a creation time string. The list is null when the reply lacks its key,
 * and a missing coin reads as 0.
 */
package com.pridatra.catchtoy.bean;

import java.util.List;

public class CoinRecord {
    private String total_coin;
    private List<ConinListBean> coninList;

    public String getTotal_coin() {
        return total_coin;
    }

    public List<ConinListBean> getConinList() {
        return coninList;
    }

    public static class ConinListBean {
        private String info;
        private int coin;
        // unix seconds
        private String created_at;

        public String getInfo() {
            return info;
        }

        public int getCoin() {
            return coin;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
