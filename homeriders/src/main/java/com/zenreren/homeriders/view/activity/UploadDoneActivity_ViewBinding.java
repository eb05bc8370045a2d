/*
 * Butter Knife view binding for the completion screen. It finds the required done view and wires
 * it to onViewClicked through a debouncing click listener. unbind detaches the listener and drops
 * the held references.
 */
package com.zenreren.homeriders.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.homeriders.R;

public class UploadDoneActivity_ViewBinding implements Unbinder {
  private UploadDoneActivity target;

  private View doneView;

  @UiThread
  public UploadDoneActivity_ViewBinding(UploadDoneActivity target) {
    // With no source view given, the window's decor view is searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadDoneActivity_ViewBinding(final UploadDoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so binding fails at construction rather
    // than on click.
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDoneActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
