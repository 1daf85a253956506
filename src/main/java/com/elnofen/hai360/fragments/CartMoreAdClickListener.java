/*
 * Handles a tap on the "more" bar of the empty cart. The ad is read back from the view tag set by
 * CartMoreAdResponseHandler. With no ad, an "action_reciver" broadcast is sent; otherwise the
 * listener logs an event, records the ad's htag as referer and opens the ad through
 * AdIntentRouter.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.home.AdIntentRouter;
import com.elnofen.hai360.utils.Analytics;

class CartMoreAdClickListener implements View.OnClickListener
{
    final CartListFragment fragment;

    CartMoreAdClickListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AdBean ad = (AdBean) v.getTag(R.id.empty_cart_more);
        if (ad == null)
        {
            // A null tag means the ad request failed or returned no slides.
            Intent intent = new Intent("action_reciver");
            fragment.getActivity().sendBroadcast(intent);
        }
        else
        {
            Analytics.onEvent(fragment.getActivity(), "empty_cart_ad_click");
            App.setRefererTag(ad.htag);
            AdIntentRouter.openAd(ad, fragment.getActivity(), false);
        }
    }
}
