package com.zenreren.homeriders.model.entity;

/**
 * 已完成的配送订单（与配送订单同一形状）
 */
public class DoneOrder extends DSDOrder {
}
