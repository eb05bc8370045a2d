package com.zenreren.homeriders.model.event;

/**
 * 取货成功，切换到待送达
 */
public class OrderEvaluteRefresh {
}
