/*
 * Handles taps on ChannelAdapter cells. It reads the AdBean from the item_channel tag, logs an
 * analytics event with the title under the same event name the ad-sales rows use, and opens the ad
 * through AdIntentRouter; the referer tag is left untouched.
 */
package com.elnofen.hai360.home;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.utils.Analytics;

class ChannelClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;

    ChannelClickListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdBean ad = (AdBean) v.getTag(R.layout.item_channel);

        Analytics.onEvent(adapter.context, "home_channel", ad.title);

        AdIntentRouter.openAd(ad, adapter.context, false);
    }
}
