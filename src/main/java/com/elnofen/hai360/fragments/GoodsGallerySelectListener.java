package com.elnofen.hai360.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the photo indicator in step with the gallery.
 */
class GoodsGallerySelectListener implements AdapterView.OnItemSelectedListener
{
    final GoodsDetailOneFragment fragment;

    GoodsGallerySelectListener(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The modulo maps the gallery position onto the real photo count. An empty paramsMapList would
        // divide by zero.
        fragment.indicator.setSeletion(position % fragment.paramsMapList.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
