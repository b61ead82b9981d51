/*
 * Binds WebViewActivity's back image, WebView and title layout to its fields and makes the back
 * image call onViewClicked. unbind reverses this once and throws IllegalStateException on any
 * later call.
 */
package com.obdelin.timetab.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdelin.lib_base.views.FontLayout;
import com.obdelin.timetab.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View view7f090081;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // iv_nav_back is both a field and a click target, so it is found once as a plain View for the
    // listener and then cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    // Saved so unbind can detach the click listener.
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", WebView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.week = null;
    target.layoutTitle = null;

    view7f090081.setOnClickListener(null);
    view7f090081 = null;
  }
}
