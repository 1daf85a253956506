/*
 * Binds and releases the five views of a BrowserActivity in one step. bind looks up each view by
 * its layout id in the given source and casts it into the matching target field; unbind sets the
 * same five fields back to null.
 */
package com.elnofen.hai360.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class BrowserActivity$$ViewBinder<T extends com.elnofen.hai360.activity.BrowserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the source, so a layout without any of
        // these five ids fails at bind time. The quoted field name is the text used in that error.
        target.mTopNav_back = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mTopNav_back'"), R.id.back, "field 'mTopNav_back'");
        target.mTopNav_title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTopNav_title'"), R.id.title, "field 'mTopNav_title'");
        target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
        target.progress = finder.castView((View) finder.findRequiredView(source, R.id.webProgressBar, "field 'progress'"), R.id.webProgressBar, "field 'progress'");
        target.progresslayout = finder.castView((View) finder.findRequiredView(source, R.id.progresslayout, "field 'progresslayout'"), R.id.progresslayout, "field 'progresslayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field bound above drops the activity's references to its views after
        // unbinding.
        target.mTopNav_back = null;
        target.mTopNav_title = null;
        target.mWebView = null;
        target.progress = null;
        target.progresslayout = null;
    }
}
