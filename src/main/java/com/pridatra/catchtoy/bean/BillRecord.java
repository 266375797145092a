/*
 * Read-only bean for one billing entry. It holds the payment type name, the money and the coin
 * amount, all as strings, plus the creation time.
 */
package com.pridatra.catchtoy.bean;

public class BillRecord {
    private String pay_type_name;
    private String money;
    private String coin;
    // unix seconds
    private String created_at;

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getMoney() {
        return money;
    }

    public String getCoin() {
        return coin;
    }

    public String getCreated_at() {
        return created_at;
    }
}
