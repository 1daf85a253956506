/*
 * Connects GoodsDetailOneFragment to the views of its inflated layout. bind looks up each required
 * view by id, casts it to the type of the matching target field and stores it there, then attaches
 * click listeners to the parameters button and the tax rule link. unbind later clears the same
 * twenty view fields, so the fragment stops referring to views that no longer exist.
 */
package com.elnofen.hai360.fragment;

import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;
import com.elnofen.hai360.view.CustomScrollView;
import com.elnofen.hai360.view.MyHorizontalScrollView;
import com.elnofen.hai360.view.MyHotHorizontalScrollView;

import kim.widget.GalleryIndicator;

/**
 * T is bounded by GoodsDetailOneFragment, so bind and unbind can write the fragment's
 * package-private view fields directly; that is why this class sits in the same package as the
 * fragment.
 */
public class GoodsDetailOneFragment$$ViewBinder<T extends GoodsDetailOneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder and source come from ButterKnife.bind(this, rootView) in the fragment's
   * onCreateView, so source is the inflated root view. Each findRequiredView call fails at once if
   * the id is absent from the layout, and castView fails if the view is not of the field's type;
   * the quoted text names the field in the resulting error. Every lookup follows the same pair of
   * steps, so a new field needs one more pair here and one more null assignment in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_title, "field 'title'");
    target.title = finder.castView(view, R.id.detail_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.detail_price, "field 'price'");
    target.price = finder.castView(view, R.id.detail_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.detail_price1, "field 'price1'");
    target.price1 = finder.castView(view, R.id.detail_price1, "field 'price1'");
    view = finder.findRequiredView(source, R.id.text_goodsdetail_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.text_goodsdetail_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.text_goodsdetail_recommend_reason, "field 'mTextview_recommend_reason'");
    target.mTextview_recommend_reason = finder.castView(view, R.id.text_goodsdetail_recommend_reason, "field 'mTextview_recommend_reason'");
    view = finder.findRequiredView(source, R.id.detail_price2, "field 'price2'");
    target.price2 = finder.castView(view, R.id.detail_price2, "field 'price2'");
    view = finder.findRequiredView(source, R.id.detail_weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.detail_weight, "field 'weight'");
    view = finder.findRequiredView(source, R.id.detail_freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.detail_freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.detail_frome, "field 'frome'");
    target.frome = finder.castView(view, R.id.detail_frome, "field 'frome'");
    view = finder.findRequiredView(source, R.id.detail_merchant_name, "field 'merchatName'");
    target.merchatName = finder.castView(view, R.id.detail_merchant_name, "field 'merchatName'");
    view = finder.findRequiredView(source, R.id.detail_params, "field 'mTextView_specs'");
    target.mTextView_specs = finder.castView(view, R.id.detail_params, "field 'mTextView_specs'");
    view = finder.findRequiredView(source, R.id.detail_seleted_info, "field 'seletedInfo'");
    target.seletedInfo = finder.castView(view, R.id.detail_seleted_info, "field 'seletedInfo'");
    // The gallery and its indicator must be bound here before setupViews runs, because setupViews
    // attaches the selection listener and the adapter to these two fields.
    view = finder.findRequiredView(source, R.id.detail_galley, "field 'mImageGallery'");
    target.mImageGallery = finder.castView(view, R.id.detail_galley, "field 'mImageGallery'");
    view = finder.findRequiredView(source, R.id.goods_detail_indicator, "field 'mGalleryIndicator'");
    target.mGalleryIndicator = finder.castView(view, R.id.goods_detail_indicator, "field 'mGalleryIndicator'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail_tax, "field 'mTextView_tax_value'");
    target.mTextView_tax_value = finder.castView(view, R.id.tv_goods_detail_tax, "field 'mTextView_tax_value'");
    view = finder.findRequiredView(source, R.id.layout_goodsdetail_horizontalScrollView, "field 'mNormalHorizontalScrollView'");
    target.mNormalHorizontalScrollView = finder.castView(view, R.id.layout_goodsdetail_horizontalScrollView, "field 'mNormalHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.tv_hot_googs_hint, "field 'mTextView_hot_goods_hint'");
    target.mTextView_hot_goods_hint = finder.castView(view, R.id.tv_hot_googs_hint, "field 'mTextView_hot_goods_hint'");
    view = finder.findRequiredView(source, R.id.layout_goodsdetail_hot_horizontalScrollView, "field 'mHotHorizontalScrollView'");
    target.mHotHorizontalScrollView = finder.castView(view, R.id.layout_goodsdetail_hot_horizontalScrollView, "field 'mHotHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.layout_rate, "field 'layout_rate'");
    target.layout_rate = finder.castView(view, R.id.layout_rate, "field 'layout_rate'");
    view = finder.findRequiredView(source, R.id.detail_scroll, "field 'mParentView'");
    target.mParentView = finder.castView(view, R.id.detail_scroll, "field 'mParentView'");
    // The parameters button and the tax rule link are looked up but kept in no field; only a
    // listener is attached, built from this binder and the target. The description names the
    // fragment's onClick method, whose switch on the view id handles both of these ids.
    view = finder.findRequiredView(source, R.id.detail_params_btn, "method 'onClick'");
    ((View) view).setOnClickListener(new ParamsButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_goods_detail_tax_rule, "method 'onClick'");
    ((View) view).setOnClickListener(new TaxRuleClickListener(this, target));
  }

  /**
   * Sets each view field assigned in bind back to null, in the same order, so the fragment holds
   * no reference to the old views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.price = null;
    target.price1 = null;
    target.tv_discount = null;
    target.mTextview_recommend_reason = null;
    target.price2 = null;
    target.weight = null;
    target.freight = null;
    target.frome = null;
    target.merchatName = null;
    target.mTextView_specs = null;
    target.seletedInfo = null;
    target.mImageGallery = null;
    target.mGalleryIndicator = null;
    target.mTextView_tax_value = null;
    target.mNormalHorizontalScrollView = null;
    target.mTextView_hot_goods_hint = null;
    target.mHotHorizontalScrollView = null;
    target.layout_rate = null;
    target.mParentView = null;
  }
}
