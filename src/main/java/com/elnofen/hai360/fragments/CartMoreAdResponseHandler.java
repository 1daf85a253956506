/*
 * Fills the "more" bar at the bottom of the empty cart from an ad request. If there is a first
 * slide, its title goes on the bar and the slide is stored in the view's tag under
 * R.id.empty_cart_more. Otherwise the bar shows fixed text and the tag is cleared. The click
 * listener is attached after the tag is set, on every outcome.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.SliderResultBean;
import com.elnofen.hai360.base.RequestSender;

class CartMoreAdResponseHandler implements RequestSender.Callback
{
    final CartListFragment fragment;

    CartMoreAdResponseHandler(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        View bottomView = fragment.rootView.findViewById(R.id.empty_cart_more);
        TextView textView = (TextView) bottomView.findViewById(R.id.empty_cart_more_text);
        if (result.isSucceed())
        {
            SliderResultBean srb = (SliderResultBean) result;
            if (srb == null || srb.slider.isEmpty())
            {
                textView.setText("更多精彩");
                // With the tag cleared, CartMoreAdClickListener takes its broadcast path instead
                // of opening an earlier ad.
                bottomView.setTag(R.id.empty_cart_more, null);
            }
            else
            {
                // Only the first slide is used; any further slides are ignored.
                AdBean bottomAd = srb.slider.get(0);
                textView.setText(bottomAd.title);
                bottomView.setTag(R.id.empty_cart_more, bottomAd);
            }
        }
        else
        {
            textView.setText("更多精彩");
            bottomView.setTag(R.id.empty_cart_more, null);
        }
        // The same fragment.clickListener is attached every time; the tag alone decides what a tap
        // does.
        bottomView.setOnClickListener(fragment.clickListener);
    }
}
