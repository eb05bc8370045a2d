/*
 * Adapts the xUtils string callback to three simpler hooks. A successful body becomes a
 * NetMessage, errors lose the isOnCallback flag, and onFinished forwards to onFinish.
 */
package com.zenreren.homeriders.presenter;

import org.xutils.common.Callback;

public abstract class HttpResponseHandler implements Callback.CommonCallback<String> {
    public abstract void onSuccess(NetMessage netMessage);

    public abstract void onError(Throwable ex);

    public abstract void onFinish();

    @Override
    public void onSuccess(String result) {
        onSuccess(new NetMessage(result));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onError(ex);
    }

    /**
     * Cancellation calls no subclass hook.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        onFinish();
    }
}
