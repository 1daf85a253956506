/*
 * Opens PhotoDetailActivity at the tapped position, passing the whole paramsMapList as
 * "photo_urls". This happens only when that list has entries; with a null or empty list the tap is
 * ignored.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnofen.hai360.goods.PhotoDetailActivity;

class GoodsPhotoClickListener implements AdapterView.OnItemClickListener
{
    final GoodsDetailOneFragment fragment;

    GoodsPhotoClickListener(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (fragment.paramsMapList != null && fragment.paramsMapList.size() > 0)
        {
            Intent intent = new Intent(fragment.activity, PhotoDetailActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("photo_urls", fragment.paramsMapList);
            fragment.startActivity(intent);
        }
    }
}
