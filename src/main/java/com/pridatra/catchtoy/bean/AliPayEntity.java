/*
 * Holds the single order string that Gson fills from a JSON reply; there is no setter.
 */
package com.pridatra.catchtoy.bean;

public class AliPayEntity {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
