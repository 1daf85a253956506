/*
 * Moves the recommendation page indicator to each position the gallery selects, one to one with no
 * wrapping; when nothing is selected, the indicator stays where it was.
 */
package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.AdapterView;

import kim.widget.GalleryIndicator;

class RecommendGallerySelectListener implements AdapterView.OnItemSelectedListener
{
    final GalleryIndicator indicator;
    final CartRecommendResponseHandler parent;

    RecommendGallerySelectListener(CartRecommendResponseHandler parent, GalleryIndicator indicator)
    {
        this.parent = parent;
        this.indicator = indicator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id)
    {
        indicator.setSeletion(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView)
    {

    }
}
