/*
 * Builds the recommendation gallery on the cart screen from a goods request. With at least one
 * goods, it creates a RecommendAdapter, sizes the page indicator from it and links gallery
 * selection to the indicator. It then fades the container in. An empty list or a failed request
 * hides the container. The adapter is kept on the fragment, where CartHotItemClickListener reads
 * it.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsResultBean;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.shoppingcart.RecommendAdapter;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

class CartRecommendResponseHandler implements RequestSender.Callback
{
    final CartListFragment fragment;

    CartRecommendResponseHandler(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            GoodsResultBean goodsResult = (GoodsResultBean) result;
            if (goodsResult.goods != null && goodsResult.goods.size() > 0)
            {
                GalleryIndicator gallery = (GalleryIndicator) fragment.rootView.findViewById(R.id.recommend_indicator);
                // The first drawable marks unselected points and the second the selected one.
                gallery.setIndicatorDrawables(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);
                FlingGallery flingGallery = (FlingGallery) fragment.rootView.findViewById(R.id.cart_recommend);
                fragment.recommendAdapter = new RecommendAdapter(fragment.getActivity(), goodsResult.goods);
                // The indicator count is taken from the adapter's getCount(), not from the size of
                // the goods list.
                gallery.setCount(fragment.recommendAdapter.getCount());
                // Each gallery selection moves the indicator to the same position.
                flingGallery.setOnItemSelectedListener(new RecommendGallerySelectListener(this, gallery));
                flingGallery.setAdapter(fragment.recommendAdapter);
                View recommendContainer = fragment.rootView.findViewById(R.id.recommend_view);
                Animation rotateAnimation2 = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in);
                recommendContainer.startAnimation(rotateAnimation2);
                recommendContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE rather than INVISIBLE, so the empty container takes no layout space.
                fragment.rootView.findViewById(R.id.recommend_view).setVisibility(View.GONE);
            }
        }
        else
        {
            // A failed request hides the container the same way as an empty list.
            fragment.rootView.findViewById(R.id.recommend_view).setVisibility(View.GONE);
        }
    }
}
