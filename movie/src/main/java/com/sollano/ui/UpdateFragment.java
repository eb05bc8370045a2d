/*
 * Fragment whose view is only the fragment_update layout: w inflates it without attaching, wraps
 * the LinearLayout root in an a_2 built with 18, and returns that object's f field as the view.
 */
package com.sollano.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.v_2;

import com.google.android.material.appbar.a_2;
import com.sollano.R;

import checks.NullChecks;

public final class UpdateFragment extends v_2 {
    @Override
    public final View w(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        NullChecks.checkParameterNotNull("inflater", layoutInflater);
        View inflate = layoutInflater.inflate(R.layout.fragment_update, viewGroup, false);
        if (inflate == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout linearLayout = (LinearLayout) inflate;
		a_2 binding = new a_2(18, linearLayout);
        LinearLayout linearLayout2 = (LinearLayout) binding.f;
        NullChecks.checkExpressionNotNull("binding.root", linearLayout2);
        return linearLayout2;
    }

    /**
     * Only sets H; no binding or context is kept here, so nothing else needs clearing.
     */
    @Override
    public final void y() {
        this.H = true;
    }
}
