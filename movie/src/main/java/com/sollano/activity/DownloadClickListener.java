/*
 * Handles a tap on one download button by passing that button and its link to an AdStatsRecorder
 * built on the detail activity held by the creating DownloadLinksRunnable.
 */
package com.sollano.activity;

import kotlin.jvm.internal.Ref;

import android.view.View;

import com.sollano.stats.AdStatsRecorder;

final class DownloadClickListener implements View.OnClickListener {

    final Ref.ObjectRef buttonRef;
    final String link;
    final DownloadLinksRunnable linksRunnable;

    DownloadClickListener(Ref.ObjectRef button, String link, DownloadLinksRunnable linksRunnable) {
        this.buttonRef = button;
        this.link = link;
        this.linksRunnable = linksRunnable;
    }

    @Override
    public final void onClick(View view) {
        new AdStatsRecorder(this.linksRunnable.activity).recordDownloadClick((View) this.buttonRef.element, this.link);
    }
}
