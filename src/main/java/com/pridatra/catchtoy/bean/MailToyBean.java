/*
 * Mutable bean for one toy item: id, goods id, name, image, coin and a selected flag, all with
 * setters. Goods id and coin have setters but no getters, so they only leave the object when it is
 * serialized, for example by Gson. The selected flag starts false.
 */
package com.pridatra.catchtoy.bean;

public class MailToyBean {
    private boolean selected;
    private String id;
    private String goods_id;
    private String goodsName;
    private String goodsImage;
    private String coin;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
