/*
 * Links ContentDetailFragment's annotated fields to views in its inflated layout, and sends clicks
 * on the share and retry buttons to its onViewClicked(View). The constructor looks up each
 * required view, and ButterKnife throws if one is missing or has the wrong type. unbind may run
 * only once: it nulls every field and detaches both click listeners.
 */
package com.welteno.al_azhar.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welteno.al_azhar.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;

public class ContentDetailFragment_ViewBinding implements Unbinder {
  private ContentDetailFragment target;

  /**
   * The button views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View btShareView;

  private View btNoDataView;

  @UiThread
  public ContentDetailFragment_ViewBinding(final ContentDetailFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.btShare, "field 'btShare' and method 'onViewClicked'");
    target.btShare = Utils.castView(view, R.id.btShare, "field 'btShare'", ImageView.class);
    btShareView = view;
    // ButterKnife's debouncing listener ignores a quick repeat click, so a double tap does not
    // share or retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.bgNoData = Utils.findRequiredViewAsType(source, R.id.bgNoData, "field 'bgNoData'", FrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.btNoData, "field 'btNoData' and method 'onViewClicked'");
    target.btNoData = Utils.castView(view, R.id.btNoData, "field 'btNoData'", Button.class);
    btNoDataView = view;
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
    ContentDetailFragment target = this.target;
    // A second unbind throws instead of nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.appBar = null;
    target.btShare = null;
    target.webView = null;
    target.tvNoData = null;
    target.bgNoData = null;
    target.loading = null;
    target.btNoData = null;

    // Removing the listeners stops the buttons from calling a fragment whose view fields are now
    // null.
    btShareView.setOnClickListener(null);
    btShareView = null;
    btNoDataView.setOnClickListener(null);
    btNoDataView = null;
  }
}
