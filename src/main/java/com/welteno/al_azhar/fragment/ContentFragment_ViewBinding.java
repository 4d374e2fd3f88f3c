/*
 * Links ContentFragment's annotated fields to views in its layout and sends clicks on the retry
 * button to onViewClicked(). The constructor requires every view to be present with the declared
 * type. unbind may run only once: it clears every field and detaches the button's listener.
 */
package com.welteno.al_azhar.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welteno.al_azhar.R;
import com.google.android.material.appbar.AppBarLayout;

public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  private View btNoDataView;

  @UiThread
  public ContentFragment_ViewBinding(final ContentFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.bgNoData = Utils.findRequiredViewAsType(source, R.id.bgNoData, "field 'bgNoData'", FrameLayout.class);
    // The retry button has no field in the fragment, so it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btNoData, "method 'onViewClicked'");
    btNoDataView = view;
    // The debouncing listener ignores a quick repeat tap, so one press starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.appBar = null;
    target.rv = null;
    target.swipeRefresh = null;
    target.tvNoData = null;
    target.bgNoData = null;

    // Detaching the listener stops later taps from reaching a fragment whose view fields are now
    // null.
    btNoDataView.setOnClickListener(null);
    btNoDataView = null;
  }
}
