/*
 * Rider profile as returned by the info request. Gender and age are strings, and
 * PersonalInfoActivity compares gender against "男" or "女".
 */
package com.zenreren.homeriders.model.entity;

/**
 * 骑手个人信息
 */
public class PersonalInfo {
    private String name;
    private String phone;
    /**
     * Balance as a double.
     */
    private double account;
    private String gender;
    private String age;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getAccount() {
        return account;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }
}
