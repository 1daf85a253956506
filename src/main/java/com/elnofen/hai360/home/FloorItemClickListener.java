/*
 * Handles taps on floor slots: it reads the AdBean from the slot's plain tag, logs an analytics
 * event with the ad id as text, opens the ad through AdIntentRouter, and then sets the referer tag
 * to the ad's htag with no emptiness check.
 */
package com.elnofen.hai360.home;

import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.utils.Analytics;

class FloorItemClickListener implements View.OnClickListener {
    final FloorAdapter adapter;

    FloorItemClickListener(FloorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdBean ad = (AdBean) v.getTag();

        Analytics.onEvent(adapter.context, "ad_floor", "" + ad.id);

        AdIntentRouter.openAd(ad, adapter.context, false);
        App.setRefererTag(ad.htag);
    }
}
