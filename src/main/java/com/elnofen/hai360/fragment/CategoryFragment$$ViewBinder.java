/*
 * Binds CategoryFragment's two category lists by id and forwards list item clicks and search-box
 * clicks to the fragment; unbind clears the two list fields. The fragment's bind call in
 * onCreateView runs this.
 */
package com.elnofen.hai360.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.elnofen.hai360.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both a bound field and a click source, so the quoted text names both for the
    // error that findRequiredView gives when the id is not found.
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCategoryListView' and method 'onItemClick'");
    target.mCategoryListView = finder.castView(view, R.id.category_list, "field 'mCategoryListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the clicked position is passed on; the parent, view and row id are dropped.
        target.onItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.category_level_list, "field 'mSecondaryListView'");
    target.mSecondaryListView = finder.castView(view, R.id.category_level_list, "field 'mSecondaryListView'");
    // The search box is used only as a click target and is not kept in a field.
    view = finder.findRequiredView(source, R.id.search_edit, "method 'onSearchGoods'");
    ((View) view).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.onSearchGoods(clicked);
      }
    });
  }

  /**
   * The listeners set in bind remain on the views after unbind.
   */
  @Override public void unbind(T target) {
    target.mCategoryListView = null;
    target.mSecondaryListView = null;
  }
}
