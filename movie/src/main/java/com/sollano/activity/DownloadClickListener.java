package com.sollano.activity;

import a.d.b.e;

import android.view.View;

import com.sollano.stats.AdStatsRecorder;

final class DownloadClickListener implements View.OnClickListener {

    final e.b_2 buttonRef;
    final String it;
    final DownloadLinksRunnable linksRunnable;

    DownloadClickListener(e.b_2 button, String str, DownloadLinksRunnable linksRunnable) {
        this.buttonRef = button;
        this.it = str;
        this.linksRunnable = linksRunnable;
    }

    @Override
    public final void onClick(View view) {
        new AdStatsRecorder(this.linksRunnable.activity).recordDownloadClick((View) this.buttonRef.a, this.it);
    }
}
