/*
 * Assigns HomeGridAdapter.ViewHolder's image and title fields from a grid cell via ButterKnife,
 * failing through findRequiredView if either id is missing; unbind sets both fields back to null.
 */
package com.elnofen.hai360.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class HomeGridAdapter$ViewHolder$$ViewBinder<T extends HomeGridAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.mTvTitle = null;
  }
}
