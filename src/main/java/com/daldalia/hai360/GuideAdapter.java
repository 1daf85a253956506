/*
 * Supplies the guide's pages to a ViewPager from a fixed list of views, one per image, all
 * inflated up front in the constructor. Pages are added to and removed from the pager as it asks,
 * but the views stay cached in the list, so a page scrolled away and back is the same view object.
 * No pager state is saved or restored.
 */
package com.daldalia.hai360;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elnofen.hai360.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    /**
     * Only the length of this array is read, which fixes the page count at four; each image itself
     * is looked up by the resource name l1 to l4.
     */
    private int[] imageIds = {R.drawable.l1,R.drawable.l2,R.drawable.l3,R.drawable.l4};

    public GuideAdapter(Context context) {
        for (int i = 0; i < imageIds.length; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            imageView.setImageResource(context.getResources().getIdentifier("l" + (i + 1),
                    "drawable", context.getPackageName()));
            views.add(v);
        }
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {
    }
    
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        return views.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough here.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
