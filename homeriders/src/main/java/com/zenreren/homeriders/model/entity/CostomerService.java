package com.zenreren.homeriders.model.entity;

/**
 * 客服中心常见问题
 */
public class CostomerService {
}
