package com.zenreren.homeriders.model.event;

/**
 * 刷新当前订单列表
 */
public class OnRefresh {
}
