/*
 * Plain user record whose public string fields are filled by Gson or set directly.
 */
package com.pridatra.catchtoy.bean;

public class UserInfo {
    public String id;
    public String nickname;
    public String avatar;
    public String total_coin;
    public String invite_id;
}
