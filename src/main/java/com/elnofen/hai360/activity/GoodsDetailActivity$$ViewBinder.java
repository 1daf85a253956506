/*
 * Connects GoodsDetailActivity's view fields and click handling to its inflated layout. bind looks
 * up each view by id through the Finder, casts it into the matching field, and gives clickable
 * views a debouncing listener that forwards the click to target.onClick. It then reads two toast
 * strings from resources. unbind only nulls the view fields; the two strings and the click
 * listeners stay in place. bind has to run after the layout is set, because every lookup here is
 * required and the views must already exist.
 */
package com.elnofen.hai360.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elnofen.hai360.R;
import com.elnofen.hai360.view.DragLayout;
import com.elnofen.hai360.view.NumberView;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call names the field or method it serves, and that text is used in the
   * error raised when the id is missing from the layout. A single local view is reused for every
   * lookup, so each cast and listener must follow its own lookup before the next one overwrites
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.draglayout, "field 'draglayout'");
    target.draglayout = finder.castView(view, R.id.draglayout, "field 'draglayout'");
    // The share view is both stored in a field and made clickable, which is why its description
    // names the field and onClick.
    view = finder.findRequiredView(source, R.id.share, "field 'mTextView_Share' and method 'onClick'");
    target.mTextView_Share = finder.castView(view, R.id.share, "field 'mTextView_Share'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession. doClick then
    // passes the clicked view to the activity's single onClick, which branches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_detail_store, "field 'mImageView_store'");
    target.mImageView_store = finder.castView(view, R.id.img_detail_store, "field 'mImageView_store'");
    view = finder.findRequiredView(source, R.id.text_detail_store, "field 'mTextView_StoreTip'");
    target.mTextView_StoreTip = finder.castView(view, R.id.text_detail_store, "field 'mTextView_StoreTip'");
    view = finder.findRequiredView(source, R.id.detail_shoppingcart_num, "field 'mTextView_ShoppingcartNum'");
    target.mTextView_ShoppingcartNum = finder.castView(view, R.id.detail_shoppingcart_num, "field 'mTextView_ShoppingcartNum'");
    view = finder.findRequiredView(source, R.id.detail_add_shoppingcart, "field 'mButton_JoinToShoppingcart' and method 'onClick'");
    target.mButton_JoinToShoppingcart = finder.castView(view, R.id.detail_add_shoppingcart, "field 'mButton_JoinToShoppingcart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_sq, "field 'mTextView_IsCanBuyTips'");
    target.mTextView_IsCanBuyTips = finder.castView(view, R.id.detail_sq, "field 'mTextView_IsCanBuyTips'");
    view = finder.findRequiredView(source, R.id.btn_goodsdetail_jion_to_shopping, "field 'mButton_jion_to_shoppingcart' and method 'onClick'");
    target.mButton_jion_to_shoppingcart = finder.castView(view, R.id.btn_goodsdetail_jion_to_shopping, "field 'mButton_jion_to_shoppingcart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These three fields are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.detail_params_content_view, "field 'mParamsContentView'");
    target.mParamsContentView = view;
    view = finder.findRequiredView(source, R.id.detail_params_view, "field 'mAnimaView'");
    target.mAnimaView = view;
    view = finder.findRequiredView(source, R.id.detail_params_hide_area, "field 'mAnimBgView' and method 'onClick'");
    target.mAnimBgView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_params_infos, "field 'info'");
    target.info = finder.castView(view, R.id.detail_params_infos, "field 'info'");
    view = finder.findRequiredView(source, R.id.detail_params_title, "field 'title'");
    target.title = finder.castView(view, R.id.detail_params_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.detail_params_price, "field 'price'");
    target.price = finder.castView(view, R.id.detail_params_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.detail_params_price1, "field 'price1'");
    target.price1 = finder.castView(view, R.id.detail_params_price1, "field 'price1'");
    view = finder.findRequiredView(source, R.id.detail_params_weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.detail_params_weight, "field 'weight'");
    view = finder.findRequiredView(source, R.id.detail_params_freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.detail_params_freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.detail_params_img, "field 'img'");
    target.img = finder.castView(view, R.id.detail_params_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.detail_params_nums, "field 'mNumberView'");
    target.mNumberView = finder.castView(view, R.id.detail_params_nums, "field 'mNumberView'");
    view = finder.findRequiredView(source, R.id.layout_goods_base_info_by_sku, "field 'layout_goods_base_info_by_sku'");
    target.layout_goods_base_info_by_sku = finder.castView(view, R.id.layout_goods_base_info_by_sku, "field 'layout_goods_base_info_by_sku'");
    // The ids from here down are only bound to onClick and have no field. That is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_has_goods_info, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_details_more, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_img_store, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_go_to_shoppingcart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_goods_no_exist_go_to_shoppingcart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The resources come from the context behind source, so the strings match that context's
    // configuration. The strings are read once here and reused by the activity's toasts.
    Resources res = finder.getContext(source).getResources();
    target.mStore=res.getString(R.string.toast_store);
    target.mStore_cacel=res.getString(R.string.toast_cacel_store);
  }

  /**
   * Nulling the fields drops the activity's references to the views. It does not detach the click
   * listeners set in bind, and it leaves mStore and mStore_cacel untouched.
   */
  @Override public void unbind(T target) {
    target.draglayout = null;
    target.mTextView_Share = null;
    target.mImageView_store = null;
    target.mTextView_StoreTip = null;
    target.mTextView_ShoppingcartNum = null;
    target.mButton_JoinToShoppingcart = null;
    target.mTextView_IsCanBuyTips = null;
    target.mButton_jion_to_shoppingcart = null;
    target.mParamsContentView = null;
    target.mAnimaView = null;
    target.mAnimBgView = null;
    target.info = null;
    target.title = null;
    target.price = null;
    target.price1 = null;
    target.weight = null;
    target.freight = null;
    target.img = null;
    target.mNumberView = null;
    target.layout_goods_base_info_by_sku = null;
  }
}
