/*
 * Applies the home slider ads. On success it marks the fragment loaded with loadState 1 and saves
 * the slider under "index_slider". It builds the adapter on the first reply; on later replies it
 * records lastRefreshTime and swaps the ad list. It then sizes the indicator and resumes
 * auto-scroll. On failure it sets loadState 3. Either way checkRequestsFinished() runs last.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.SliderResultBean;
import com.elnofen.hai360.home.HomeSliderAdapter;

class HomeSliderResponseHandler implements RequestSender.Callback
{
    final HomeFragment fragment;

    HomeSliderResponseHandler(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            fragment.isDataLoaded = true;
            fragment.loadState = 1;
            SliderResultBean s = (SliderResultBean) result;
            s.save(fragment.getActivity(), "index_slider");
            if (fragment.sliderAdapter == null)
            {
                fragment.sliderAdapter = new HomeSliderAdapter(fragment.getActivity(), s.slider);
                fragment.sliderGallery.setAdapter(fragment.sliderAdapter);
            }
            else
            {
                // lastRefreshTime is set only when an adapter already existed, so the first load
                // leaves it unchanged.
                fragment.lastRefreshTime = System.currentTimeMillis();
                fragment.sliderAdapter.setAdList(s.slider);
                fragment.sliderAdapter.notifyDataSetChanged();
            }
            // getAdCount sets the indicator count.
            fragment.sliderIndicator.setCount(fragment.sliderAdapter.getAdCount());
            fragment.sliderGallery.resumeAutoScroll();
        }
        else
        {
            fragment.loadState = 3;
        }
        fragment.checkRequestsFinished();
    }
}
