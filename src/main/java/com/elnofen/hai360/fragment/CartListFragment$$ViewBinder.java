/*
 * Binds CartListFragment's view fields to views found by id in the inflated layout and connects
 * the go-home button's click to the fragment; unbind clears the bound fields again. The fragment's
 * bind call in onCreateView runs this.
 */
package com.elnofen.hai360.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class CartListFragment$$ViewBinder<T extends CartListFragment> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.shoopingcart_list, "field 'mPinnedSectionListView'");
    // castView casts the found view to the type of the target field.
    target.mPinnedSectionListView = finder.castView(view, R.id.shoopingcart_list, "field 'mPinnedSectionListView'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mView_submit'");
    target.mView_submit = finder.castView(view, R.id.info_view, "field 'mView_submit'");
    view = finder.findRequiredView(source, R.id.unlogin_view, "field 'mUnloginedView'");
    target.mUnloginedView = view;
    view = finder.findRequiredView(source, R.id.result_nil_view, "field 'mEmptyShoppingCart'");
    target.mEmptyShoppingCart = view;
    // The button gets no field; the listener it receives here outlives unbind, which clears fields
    // only.
    view = finder.findRequiredView(source, R.id.btn_enter_home, "method 'goHomeActivity'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.goHomeActivity(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPinnedSectionListView = null;
    target.mView_submit = null;
    target.mUnloginedView = null;
    target.mEmptyShoppingCart = null;
  }
}
