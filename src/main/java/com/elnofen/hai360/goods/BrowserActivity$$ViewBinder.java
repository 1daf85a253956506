/*
 * Fills a BrowserActivity's view fields from a layout: bind looks up each id through the finder,
 * casts the view when the field needs a concrete widget type, and assigns it, while unbind clears
 * the same five fields so the activity stops holding those views.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // mBack and mCloseWebView are declared as plain View, so they skip the castView step that the
    // other fields go through.
    target.mBack = view;
    view = (View) finder.findRequiredView(source, R.id.home_layout, "field 'mCloseWebView'");
    target.mCloseWebView = view;
    view = (View) finder.findRequiredView(source, R.id.webProgressBar, "field 'progress'");
    target.progress = (ProgressBar) finder.castView(view, R.id.webProgressBar, "field 'progress'");
    view = (View) finder.findRequiredView(source, R.id.progresslayout, "field 'progresslayout'");
    target.progresslayout = (RelativeLayout) finder.castView(view, R.id.progresslayout, "field 'progresslayout'");
  }

  /**
   * Nulls exactly the fields bind sets, so any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mBack = null;
    target.mCloseWebView = null;
    target.progress = null;
    target.progresslayout = null;
  }
}
