// Stand-in for TwinklingRefreshLayout (not served by any registry): wraps one scrolling child; pulling
// it down at its top (or startRefresh) shows the header and calls onRefresh, pulling it up at its end
// (or startLoadMore) shows the footer and calls onLoadMore; finishRefreshing/finishLoadmore end them.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int barHeight, touchSlop;
    private View content;
    private IHeaderView header;
    private IBottomView bottom;
    private RefreshListenerAdapter listener;
    private boolean refreshing, loading;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setHeaderView(IHeaderView header) {
        this.header = header;
        addBar(header.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        this.bottom = bottom;
        addBar(bottom.getView(), Gravity.BOTTOM);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (header != null) header.startAnim();
        place(0);
        main.post(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    public void startLoadMore() {
        if (loading) return;
        // The bottom view gets no startAnim or finish calls here and is only shown, unlike in the
        // library, which animates it while loading.
        loading = true;
        place(0);
        main.post(() -> {
            if (listener != null) listener.onLoadMore(this);
        });
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        // Here onFinish takes no end-of-animation listener and the bar is hidden at once, whereas
        // the library waits for the header's finish animation before moving the content back.
        if (header != null) header.onFinish();
        place(0);
    }

    public void finishLoadmore() {
        if (!loading) return;
        loading = false;
        place(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = e.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1) || dy < -touchSlop && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float pull = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // While the user drags, the header gets none of the pulling callbacks that the
                // library's IHeaderView receives; it is only shown and the content moved.
                place(Math.max(-2 * barHeight, Math.min(2 * barHeight, pull)));
                return true;
            case MotionEvent.ACTION_UP:
                place(0);
                if (pull >= barHeight) startRefresh();
                else if (pull <= -barHeight) startLoadMore();
                return true;
            case MotionEvent.ACTION_CANCEL:
                place(0);
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void addBar(View bar, int gravity) {
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
    }

    // Moves the content by the finger's pull, or else by the bar of the running refresh/load.
    private void place(float pull) {
        if (content != null) {
            content.setTranslationY(pull != 0 ? pull : refreshing ? barHeight : loading ? -barHeight : 0);
        }
        if (header != null) header.getView().setVisibility(refreshing || pull > 0 ? VISIBLE : GONE);
        if (bottom != null) bottom.getView().setVisibility(loading || pull < 0 ? VISIBLE : GONE);
    }
}
