/*
 * Click handler for the back-to-top view: returns the refreshable list or grid to its first item,
 * then hides the button and resets the tracked scroll distance to 0.
 */
package com.solrebex.pull.lib;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

@SuppressLint("NewApi")
class ScrollToTopListener implements View.OnClickListener{
    final PullToRefreshBase base;


    ScrollToTopListener(PullToRefreshBase base){
        this.base = base;
    }

    @Override
    public void onClick(View v) {
        // A ListView scrolls smoothly to item 0 at offset 0; a GridView jumps there.
        if(base.refreshableView instanceof ListView){
            ((ListView) base.refreshableView).smoothScrollToPositionFromTop(0, 0);
        }else if(base.refreshableView instanceof GridView){
            ((GridView) base.refreshableView).setSelection(0);
        }

        if(base.backTopView != null){
            base.backTopView.setVisibility(View.GONE);
            base.scrollDistance = 0f;
        }

    }

}
