/*
 * Base for tab fragments that show the shopping-cart count badge and load data when shown to the
 * user. The badge view is looked up once in the host activity and refreshed on each resume.
 * Visibility changes call onVisible, which calls the subclass's loadData.
 */
package com.elnofen.hai360.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;

public abstract class BaseItemFragment extends BaseFragment {
	
	private TextView cartCountView;
    private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // If the host activity has no shoppingcart_number view, cartCountView stays null and
        // updateCartBadge does nothing.
        if (activity == null) {
        activity = getActivity();
            if (activity != null) {
        cartCountView = (TextView) activity
						.findViewById(R.id.shoppingcart_number);
            }
        }
	}
	
	public void updateCartBadge() {
		if (cartCountView != null) {
			if (App.loginInfo == null) {
				cartCountView.setVisibility(View.INVISIBLE);
			} else {
				if (App.getCartInfo() != null) {
					int count = App.getCartInfo().getTotalItemCount();
					if (count == 0) {
						cartCountView.setVisibility(View.INVISIBLE);
					} else {
						cartCountView.setVisibility(View.VISIBLE);
						// Counts above 99 are capped: 150 shows 99+, while 7 shows 7. Zero items,
						// no login or no cart info hides the badge.
						if (count > 99) {
							cartCountView.setText("99+");
						} else {
							cartCountView.setText("" + count);
						}
					}
				} else {
					cartCountView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateCartBadge();
	}
	
	
	protected boolean visibleToUser;
    protected boolean viewCreated;
    protected boolean dataLoaded;
    /**
     * This can run before onCreate or onCreateView, so loadData must check viewCreated itself.
     */
    @Override
    public void setUserVisibleHint(boolean newVisibleHint) {
        super.setUserVisibleHint(newVisibleHint);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected abstract void loadData();

    protected void onInvisible() {
    }
	
}
