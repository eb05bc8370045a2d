package com.sollano.activity;

import a.d.b.e;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollano.R;

import java.util.List;

final class DownloadLinksRunnable implements Runnable {

    final MovieDetailActivity activity;
    final e.b_2 downloadRef;

    DownloadLinksRunnable(MovieDetailActivity activity, e.b_2 downloadRef) {
        this.activity = activity;
        this.downloadRef = downloadRef;
    }

    @Override
    public final void run() {
        for (String it : (List<String>) (List) this.downloadRef.a) {
            if (it.length() > 0) {
                TextView textView = new TextView(this.activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 16;
                layoutParams.setMargins(0, 6, 0, 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(it);
                textView.setTextColor(Color.parseColor("#fa5b58"));
                textView.setTextSize(16.0f);
                textView.setTextIsSelectable(true);
                e.b_2 button = new e.b_2<>();
                button.a = new Button(this.activity);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-2, -2);
                layoutParam.gravity = 17;
                ((Button) button.a).setLayoutParams(layoutParam);
                ((Button) button.a).setText(this.activity.getString(R.string.download));
                ((Button) button.a).setOnClickListener(new DownloadClickListener(button, it, this));
                ((LinearLayout) this.activity.findViewCached(R.id.download_linearLayout)).addView(textView);
                ((LinearLayout) this.activity.findViewCached(R.id.download_linearLayout)).addView((Button) button.a);
            }
        }
    }
}
