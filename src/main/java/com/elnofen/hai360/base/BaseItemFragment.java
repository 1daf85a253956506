/*
 * Extends BaseFragment with visibility-driven loading through the abstract loadData. It keeps a
 * cart-count badge that is looked up in the host activity and refreshed on every resume. It also
 * unbinds ButterKnife views on view destruction and offers a helper that sends the user to login.
 */
package com.elnofen.hai360.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.LoginActivity;

public abstract class BaseItemFragment extends BaseFragment {
    private Activity mActivity;
    protected boolean mVisibleToUser;
    public boolean mIsInitialized;
    protected boolean mDataReady;
    private TextView mCartCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The badge is looked up once, in the activity's layout rather than the fragment's. If the
        // activity has no such view, mCartCountView stays null and refreshCartCount does nothing.
        if(null == mActivity) {
            mActivity = getActivity();
            if(mActivity != null){
                mCartCountView = (TextView)mActivity.findViewById(R.id.shoppingcart_number);
            }
        }
    }

    /**
     * The badge is hidden when there is no login result, no cart, or a count of 0. Counts above 99
     * are capped, so 150 shows "99+" while 7 shows "7".
     */
    public void refreshCartCount() {
        if(mCartCountView != null){
            if(Hai360Application.loginResult != null){
                if(Hai360Application.getShoppingCart() != null){
                    int cartCount = Hai360Application.getShoppingCart().getGoodsCount();
                    if(cartCount == 0) {
                        mCartCountView.setVisibility(View.INVISIBLE);
                    }else{
                        mCartCountView.setVisibility(View.VISIBLE);
                        if(cartCount > 99){
                            mCartCountView.setText("99+");
                        }else {
                            mCartCountView.setText(cartCount + "");
                        }
                    }
                }else{
                    mCartCountView.setVisibility(View.INVISIBLE);
                }
            }else{
                mCartCountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCartCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            mVisibleToUser = true;
            onVisible();
        } else {
            mVisibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings held for this fragment so they do not outlive the destroyed
        // view.
        ButterKnife.unbind(this);
    }

    public void gotoLogin(){
        // Shows the not-logged-in toast and opens the login screen on top of the current one
        // without finishing it.
        Hai360Application.showShortToast(R.string.unlogin_msg);
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    protected abstract void loadData();

}
