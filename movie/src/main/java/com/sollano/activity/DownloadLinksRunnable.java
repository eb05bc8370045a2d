/*
 * Builds the download section of the movie detail screen from a shared list of link strings. For
 * each non-empty link it appends a selectable red text view showing the link and a Download button
 * to the download_linearLayout view. MovieDetailActivity posts it to the main looper, so it runs
 * on the UI thread. Each button gets its own DownloadClickListener carrying that link.
 */
package com.sollano.activity;

import kotlin.jvm.internal.Ref;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollano.R;

import java.util.List;

final class DownloadLinksRunnable implements Runnable {

    final MovieDetailActivity activity;
    /**
     * The element must be a List<String> made by splitting the detail's download URL on
     * semicolons, so it can hold empty strings.
     */
    final Ref.ObjectRef downloadRef;

    DownloadLinksRunnable(MovieDetailActivity activity, Ref.ObjectRef downloadRef) {
        this.activity = activity;
        this.downloadRef = downloadRef;
    }

    @Override
    public final void run() {
        for (String link : (List<String>) this.downloadRef.element) {
            // Skips empty pieces, e.g. "a;;b" yields an empty middle entry that gets no row.
            if (link.length() > 0) {
                TextView textView = new TextView(this.activity);
                // Full width and wrap-content height, vertically centred (gravity 16), with a 6 px
                // top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 16;
                layoutParams.setMargins(0, 6, 0, 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(link);
                textView.setTextColor(Color.parseColor("#fa5b58"));
                textView.setTextSize(16.0f);
                textView.setTextIsSelectable(true);
                // The button sits in a ref because the listener takes the holder; the element is
                // set before the listener is attached.
                Ref.ObjectRef button = new Ref.ObjectRef<>();
                button.element = new Button(this.activity);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-2, -2);
                layoutParam.gravity = 17;
                ((Button) button.element).setLayoutParams(layoutParam);
                ((Button) button.element).setText(this.activity.getString(R.string.download));
                ((Button) button.element).setOnClickListener(new DownloadClickListener(button, link, this));
                ((LinearLayout) this.activity.findViewCached(R.id.download_linearLayout)).addView(textView);
                ((LinearLayout) this.activity.findViewCached(R.id.download_linearLayout)).addView((Button) button.element);
            }
        }
    }
}
