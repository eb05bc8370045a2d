/*
 * One earnings line of a day's distribution detail list: the order number, the amount, and the
 * creation time as the server's time string.
 */
package com.zenreren.homeriders.model.entity;

/**
 * 配送明细记录
 */
public class TJEntity {
    private String orderNum;
    private double money;
    private String createTime;

    public String getOrderNum() {
        return orderNum;
    }

    public double getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
