package com.pridatra.catchtoy.user;

import com.pridatra.catchtoy.bean.UserInfo;

public interface UserInfoListener {

    /** info is null when the user logged out */
    void onUserInfoChanged(UserInfo info);
}
