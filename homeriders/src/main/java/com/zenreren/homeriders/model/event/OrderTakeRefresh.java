package com.zenreren.homeriders.model.event;

/**
 * 抢单成功，切换到待取货
 */
public class OrderTakeRefresh {
}
