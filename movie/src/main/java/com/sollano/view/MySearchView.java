/*
 * A SearchView whose pre-IME key handling ignores the back key and all key-up events; the
 * constructors just forward to SearchView.
 */
package com.sollano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SearchView;

public final class MySearchView extends SearchView {
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only events that are neither back nor key-up reach SearchView; the rest return false,
        // leaving them unconsumed.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEventPreIme(event);
        } else {
            return false;
        }
    }

    public MySearchView(Context context) {
        super(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
