package com.zenreren.homeriders.view.adapter;

/**
 * Type of an unused field of OrderInfoActivity, which lays out the goods rows itself.
 */
public class OrderInfoAdapter {
}
