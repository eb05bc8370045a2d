/*
 * Login response with the access token, access id and phone. The phone has a setter, so it can be
 * changed before the object is saved again.
 */
package com.zenreren.homeriders.model.entity;

/**
 * 登录返回的用户信息，以 JSON 存在偏好设置 "userInfo" 下
 */
public class UserInfo {
    private String access_token;
    private String access_id;
    private String phone;

    public String getAccess_token() {
        return access_token;
    }

    public String getAccess_id() {
        return access_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
