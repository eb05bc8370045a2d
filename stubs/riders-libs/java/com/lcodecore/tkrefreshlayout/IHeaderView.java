// Stand-in for TwinklingRefreshLayout's IHeaderView (not served by any registry): the bar shown above
// the content while pulling down and refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim();

    void onFinish();
}
