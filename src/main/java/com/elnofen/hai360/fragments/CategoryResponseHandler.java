/*
 * Loads category data for the category fragment. A success hides the header, stores the result in
 * App.categoryResult, caches it and shows the categories. A failure falls back to the cached copy;
 * only when no cache exists does it toast the message and show the failed page. The dialog is
 * hidden on both paths.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryResultBean;

class CategoryResponseHandler implements RequestSender.Callback
{
    final CategoryFragment fragment;

    CategoryResponseHandler(CategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            fragment.hideProgressDialog();
            fragment.setHeaderHidden(true);
            App.categoryResult = (CategoryResultBean) result;
            // This cache write is what the failure path reads back later.
            App.categoryResult.saveToCache(fragment.getActivity());
            fragment.showCategories();
        }
        else
        {
            fragment.hideProgressDialog();
            CategoryResultBean crb = (CategoryResultBean) new CategoryResultBean().loadFromCache(fragment.getActivity());
            if (crb != null)
            {
                App.categoryResult = crb;
                fragment.showCategories();
            }
            else
            {
                App.showShortToast(result.msg);
                fragment.showFailedPage();
            }
        }
    }
}
