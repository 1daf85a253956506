/*
 * Records which third of the screen's short side a touch ended in as activity.childIndex; for
 * example, x=700 with a 1080 short side gives 700/360 = 1. It never consumes the event.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.MotionEvent;
import android.view.View;

import com.elnofen.hai360.base.App;

class ShoppingCartTouchListener implements View.OnTouchListener {

	final ShoppingCartActivity activity;
	
	ShoppingCartTouchListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float width = App.getScreenShortSide() / 3.0F;
			activity.childIndex = (int) (event.getX() / width);
		}
		return false;
	}
}
