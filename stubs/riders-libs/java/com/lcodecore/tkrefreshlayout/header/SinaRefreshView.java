// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (not served by any registry): an arrow
// and a text that says whether to pull or that a refresh is running.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        addView(arrow);
        text = new TextView(context);
        addView(text);
        onFinish();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        arrow.setVisibility(GONE);
        text.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        arrow.setVisibility(VISIBLE);
        text.setText("下拉刷新");
    }
}
