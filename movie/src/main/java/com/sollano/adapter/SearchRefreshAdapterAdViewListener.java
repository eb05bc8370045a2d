package com.sollano.adapter;

import android.graphics.drawable.Drawable;

import request.LoadListener;

import engine.LoadFailure;

public final class SearchRefreshAdapterAdViewListener implements LoadListener {

	@Override
	public boolean onResourceReady(Object o) {
		// The cast fails for a non-Drawable result. Both callbacks just return false.
		Drawable drawable = (Drawable)o;
		return false;
	}

	@Override
	public boolean onLoadFailed(LoadFailure failure) {
		return false;
	}
}
