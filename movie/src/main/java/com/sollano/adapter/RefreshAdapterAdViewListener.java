package com.sollano.adapter;

import android.graphics.drawable.Drawable;

import request.LoadListener;

import engine.LoadFailure;

public final class RefreshAdapterAdViewListener implements LoadListener {

	@Override
	public boolean onResourceReady(Object o) {
		Drawable drawable = (Drawable)o;
		// The cast fails for a non-Drawable result. Both callbacks just return false.
		return false;
	}

	@Override
	public boolean onLoadFailed(LoadFailure failure) {
		return false;
	}

}
