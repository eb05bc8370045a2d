/*
 * EventBus event: a payload of any type plus an int code that identifies the event, such as 20006,
 * which PersonalInfoActivity posts after a save.
 */
package com.zenreren.homeriders.model.utils;

/**
 * 通用 EventBus 事件：数据 + 事件码（what）
 */
public class CurrencyEvent<T> {
    private T data;
    private int what;

    public CurrencyEvent(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
