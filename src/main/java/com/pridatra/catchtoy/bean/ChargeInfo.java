/*
 * One charge option: a display text and a money amount, both strings.
 */
package com.pridatra.catchtoy.bean;

public class ChargeInfo {
    private String text;
    private String money;

    public String getText() {
        return text;
    }

    public String getMoney() {
        return money;
    }
}
