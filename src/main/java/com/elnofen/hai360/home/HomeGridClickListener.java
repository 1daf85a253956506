/*
 * Handles taps on home grid cells: it reads the AdBean from the item_home_grid tag, always sets
 * the referer tag to its htag, and then opens the ad through AdIntentRouter with the adapter's
 * context.
 */
package com.elnofen.hai360.home;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;

class HomeGridClickListener implements View.OnClickListener {
    final HomeGridAdapter adapter;

    HomeGridClickListener(HomeGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AdBean ad = (AdBean) v.getTag(R.layout.item_home_grid);
        App.setRefererTag(ad.htag);
        AdIntentRouter.openAd(ad, adapter.context, false);
    }

}
