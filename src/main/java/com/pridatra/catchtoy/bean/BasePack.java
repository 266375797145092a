/*
 * Its fields are write-only: they are set through setters and read by Gson when a subclass is
 * serialized, and each subclass adds its own data field. sendAt is a long and code an int, so an
 * unset pack carries them as 0. Strings that are never set stay null.
 */
package com.pridatra.catchtoy.bean;

/**
 * The header of the websocket packs the app sends
 */
public class BasePack {
    private String action;
    private String from;
    private String to;
    private long sendAt;
    private String signType;
    private String sign;
    private int code;
    private String info;

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
