/*
 * Handles taps on AdSalesAdapter rows. It reads the AdBean stored under the item_ad_sales tag key,
 * records the ad's htag as the referer tag when it holds a real value, logs an analytics event
 * with the ad title, then opens the ad through AdIntentRouter using the adapter's context.
 */
package com.elnofen.hai360.home;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.utils.Analytics;

class AdSalesItemClickListener implements View.OnClickListener {
    final AdSalesAdapter adapter;

    AdSalesItemClickListener(AdSalesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdBean ad = (AdBean) v.getTag(R.layout.item_ad_sales);

        // An htag that is null, empty or the literal text "null" in any letter case leaves the
        // current referer tag unchanged.
        if (ad.htag != null && ad.htag.length() > 0
                && !ad.htag.equalsIgnoreCase("null")) {
            App.setRefererTag(ad.htag);
        }

        Analytics.onEvent(adapter.context, "home_channel", ad.title);

        AdIntentRouter.openAd(ad, adapter.context, false);
    }
}
