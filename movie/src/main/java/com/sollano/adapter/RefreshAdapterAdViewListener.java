/*
 * Glide request listener for an adapter's ad images that handles neither outcome itself, so
 * Glide's own handling of the target goes ahead after each callback.
 */
package com.sollano.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class RefreshAdapterAdViewListener implements RequestListener {

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		Drawable drawable = (Drawable)resource;
		// The cast fails for a non-Drawable result. Both callbacks just return false.
		return false;
	}

	@Override
	public boolean onLoadFailed(GlideException failure, Object model, Target target, boolean isFirstResource) {
		// Returning false lets Glide apply its error placeholder, if the request set one, to the
		// target.
		return false;
	}

}
