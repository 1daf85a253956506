/*
 * Fills the fields of GoodsAdapter.ViewHolder from a row view when ButterKnife.bind is called on a
 * holder. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when a view is missing, then casts the view to the field's type. clickView stays a
 * plain View, so it is assigned without a cast. unbind sets all eight fields back to null so the
 * holder no longer references the row's views.
 */
package com.elnofen.hai360.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class GoodsAdapter$ViewHolder$$ViewBinder<T extends GoodsAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.goods_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.goods_title, "field 'title'");
    target.title = finder.castView(view, R.id.goods_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.goods_price, "field 'price'");
    target.price = finder.castView(view, R.id.goods_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.goods_price1, "field 'price1'");
    target.price1 = finder.castView(view, R.id.goods_price1, "field 'price1'");
    view = finder.findRequiredView(source, R.id.goods_web, "field 'web'");
    target.web = finder.castView(view, R.id.goods_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.goods_buy_count, "field 'buyCount'");
    target.buyCount = finder.castView(view, R.id.goods_buy_count, "field 'buyCount'");
    view = finder.findRequiredView(source, R.id.to_detail, "field 'clickView'");
    target.clickView = view;
    view = finder.findRequiredView(source, R.id.scale_info, "field 'scale'");
    target.scale = finder.castView(view, R.id.scale_info, "field 'scale'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.price = null;
    target.price1 = null;
    target.web = null;
    target.buyCount = null;
    target.clickView = null;
    target.scale = null;
  }
}
