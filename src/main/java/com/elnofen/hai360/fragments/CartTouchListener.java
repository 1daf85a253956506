/*
 * Records on the fragment which of four equal columns the last touch release fell in, for
 * CartHotItemClickListener to use. Returning false lets the view go on handling the event.
 */
package com.elnofen.hai360.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.elnofen.hai360.base.App;

class CartTouchListener implements View.OnTouchListener
{
    final CartListFragment fragment;

    CartTouchListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // remembers which of the four columns was touched
            float x = event.getX();
            float itemWidth = App.getScreenShortSide() / 4f;
            // With a short side of 1080, each column is 270 wide, so x = 600 gives 600 / 270 =
            // 2.22, truncated to column 2.
            fragment.pendingCount = (int) (x / itemWidth);
        }
        return false;
    }
}
