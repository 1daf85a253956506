/*
 * Binds two views of a HomeFragment: bind finds each required view by id in the source, casts it
 * and assigns it to the matching field, and unbind sets both fields back to null. The quoted field
 * names appear in ButterKnife's error when a view is missing.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.home_goods_list, "field 'mPullToRefreshListView'"), R.id.home_goods_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView)view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.home_back_top, "field 'mBackTop'"), R.id.home_back_top, "field 'mBackTop'");
    target.mBackTop = (ImageButton)view;
  }

  @Override public void unbind(final T target) {
    target.mPullToRefreshListView = null;
    target.mBackTop = null;
  }
}
