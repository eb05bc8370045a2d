/*
 * Event object that pairs a payload with an int code; only the code can be read back.
 */
package com.zenreren.homeriders.model;

/**
 * EventBus 事件：数据 + 事件码
 */
public class EventBusUtils<T> {
    private T data;
    private int what;

    public EventBusUtils(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
