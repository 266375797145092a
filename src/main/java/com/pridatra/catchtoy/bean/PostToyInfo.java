package com.pridatra.catchtoy.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Toy list and address model. listArr lists toys, each with record id, goods id, name, image and
 * coin as strings. expressArr holds the delivery address and is the only mutable part.
 * AddressActivity builds the address from its form, stores the toJson() output in AppPrefs and
 * reads it back with Gson into the same class, so the address field names are the stored format.
 */
public class PostToyInfo {
    private List<ListArrBean> listArr;
    private ExpressArrBean expressArr;

    public List<ListArrBean> getListArr() {
        return listArr;
    }

    public ExpressArrBean getExpressArr() {
        return expressArr;
    }

    /**
     * Replaces the address wholesale, sharing the passed instance rather than copying it. A null
     * argument clears the address.
     */
    public void setExpressArr(ExpressArrBean expressArr) {
        this.expressArr = expressArr;
    }

    public static class ListArrBean {
        private String id;
        private String goods_id;
        private String goodsName;
        private String goodsImage;
        private String coin;

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getCoin() {
            return coin;
        }
    }

    /**
     * Every field, remark included, has a setter because AddressActivity fills the bean field by
     * field. Renaming a field changes its JSON key, and addresses saved earlier would then read
     * back with that field null.
     */
    public static class ExpressArrBean {
        private String contact_person;
        private String tel;
        private String province;
        private String city;
        private String area;
        private String address;
        private String remark;

        public String getContact_person() {
            return contact_person;
        }

        public void setContact_person(String contact_person) {
            this.contact_person = contact_person;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Uses a fresh default Gson, so a null field, such as a remark never set, is left out of
         * the string rather than written as null.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
