package com.zenreren.homeriders.presenter.myinterface;

/**
 * 网络访问结果处理
 */

public interface DataCallBack<T> {


    /**
     * Results of a network request; order tells apart several requests that share one callback.
     */
    void finishBack();
    /**
     * @param data  传回的数据
     * @param order  回调标志
     */
    void dataBack(T data, int order);
    void solve(String errorCentText);
    void errorBack(String errorBody);

}
