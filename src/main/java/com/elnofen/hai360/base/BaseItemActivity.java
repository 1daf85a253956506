/*
 * Base for screens hosted inside a Hai360Activity parent. It refreshes the parent's cart badge
 * from the cached cart each time the screen resumes and does not handle the back key itself.
 */
package com.elnofen.hai360.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;

public class BaseItemActivity extends BaseActivity {
    /**
     * Set only when this activity has a parent; otherwise the badge view stays null and
     * resetShoppingcartNumber does nothing.
     */
    protected Hai360Activity sActivityGroup;

    private TextView mShoppingcartNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sActivityGroup == null) {
            sActivityGroup = (Hai360Activity) getParent();
            if (sActivityGroup != null) {
                mShoppingcartNumberText = (TextView) sActivityGroup
                        .findViewById(R.id.shoppingcart_number);
            }
        }
    }

    public void resetShoppingcartNumber() {
        if (mShoppingcartNumberText == null) return;
        // The badge is hidden when logged out, when no cart is cached, or when the cart holds zero
        // items.
        if (App.loginInfo == null) {
            mShoppingcartNumberText.setVisibility(View.INVISIBLE);
            return;
        }

        if (App.getCartInfo() == null) {
            mShoppingcartNumberText.setVisibility(View.INVISIBLE);
            return;
        }

        int totalCount = App.getCartInfo().getTotalItemCount();
        if (totalCount == 0) {
            mShoppingcartNumberText.setVisibility(View.INVISIBLE);
        }
        else {
            // Counts above 99 show as "99+": 120 gives "99+" and 7 gives "7".
            if (totalCount > 99) {
                mShoppingcartNumberText.setText("99+");
            }
            else {
                mShoppingcartNumberText.setText(totalCount + "");
            }
            mShoppingcartNumberText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetShoppingcartNumber();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so this activity skips the default back handling
        // and reports the key as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
