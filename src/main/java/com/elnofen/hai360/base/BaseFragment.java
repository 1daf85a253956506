/*
 * A base fragment that reports resume and pause to MobclickAgent, sets the support action bar
 * title, and wires a shared title bar layout. It also lazily creates two full-screen overlays on
 * the host activity's content view: a progress view and a load-failed view. Each overlay is built
 * on its first show and then only toggled between VISIBLE and INVISIBLE. The hide-header flag must
 * be set before that first build to have any effect. onDestroy clears the global image memory
 * cache.
 */
package com.elnofen.hai360.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    public static String sTitle = null;
    public static String sSubTitle = null;
    public static int sRequestCount = 0;

    private boolean mHideHeader;

    private View mProgressView;
    private View mLoadFailedView;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so analytics sees the host activity as active only
        // while this fragment is resumed.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    protected void setTitle(String title) {
        // The host must be an AppCompatActivity or the cast throws. A detached fragment or a
        // missing action bar makes this a no-op, and a null title is shown as an empty string.
        AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
        if (actionBarActivity != null) {
            ActionBar actionBar = actionBarActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title == null ? "" : title);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the whole shared ImageLoader memory cache, not only images this fragment
        // loaded, each time any subclass is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
    }

    protected void initLoadFailedView() {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        // Inflated without a parent, so root layout params from the XML are ignored. Full-size
        // centred params are supplied when the view is added below.
        mLoadFailedView = inflate.inflate(R.layout.view_network_load_failed, null);

        // mHideHeader is read only here, at creation. Calling setHideHeader after the overlay
        // exists does not change it.
        if (mHideHeader) {
            View actionBarHeightView = mLoadFailedView.findViewById(R.id.invisible_header);
            actionBarHeightView.setVisibility(View.GONE);
        }

        View reloadView = mLoadFailedView.findViewById(R.id.reload);
        reloadView.setOnClickListener(mReloadListener);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The overlay is stacked over the activity's whole content, not placed inside this
        // fragment's own view.
        getActivity().addContentView(mLoadFailedView, layoutParams);
    }

    public void setFailedBackgroundColor(int color){
        // Before the overlay has been created, the colour is silently dropped; it is not stored
        // for later.
        if(null != mLoadFailedView) {
            mLoadFailedView.findViewById(R.id.failed_background).setBackgroundColor(color);
        }
    }

    public void setFailedHeaderHeight(int headerHeight){
        // Builds the overlay if needed and hides it at once, so the spacer can be resized without
        // the failure screen appearing.
        if(null == mLoadFailedView){
            initLoadFailedView();
        }
        hideLoadFailedView();
        View actionBarHeightView = mLoadFailedView.findViewById(R.id.invisible_header);
        // The cast requires the spacer's parent in view_network_load_failed to be a LinearLayout.
        // The height is in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)actionBarHeightView.getLayoutParams();
        layoutParams.height = headerHeight;
        actionBarHeightView.setLayoutParams(layoutParams);
    }

    private View.OnClickListener mReloadListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    protected void initProgressView() {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        mProgressView = inflate.inflate(R.layout.dialog_progress, null);

        if (mHideHeader) {
            View actionBarHeightView = mProgressView.findViewById(R.id.invisible_header);
            actionBarHeightView.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        getActivity().addContentView(mProgressView, layoutParams);
    }

    public void hideLoadFailedView() {
        if (mLoadFailedView != null) {
            mLoadFailedView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHideHeader(boolean hideHeader) {
        this.mHideHeader = hideHeader;
    }

    public void showProgress() {
        // Lazy creation means the first show also attaches the view. bringToFront matters because
        // the load-failed overlay sits in the same content frame and may have been added later,
        // which would put it on top.
        if (mProgressView == null)
            initProgressView();
        emptyHook();
        mProgressView.bringToFront();
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (mProgressView != null)
            mProgressView.setVisibility(View.INVISIBLE);

    }

    public void showLoadFailed() {
        if (mLoadFailedView == null)
            initLoadFailedView();

        mLoadFailedView.bringToFront();
        mLoadFailedView.setVisibility(View.VISIBLE);
    }

    public boolean isLoadFailedShowing() {
        return mLoadFailedView != null && mLoadFailedView.getVisibility() == View.VISIBLE;
    }

    public boolean isProgressShowing() {
        return mProgressView != null && mProgressView.getVisibility() == View.VISIBLE;
    }

    public void dismissLoadFailed() {
        hideLoadFailedView();
    }

    private void emptyHook() {}

    public void setTitleBarRes(View view, int titleRes, int rightRes,
                               View.OnClickListener backClick, View.OnClickListener rightClick) {
        // A rightRes of -1 means no right text. A non-null rightClick still makes the right view
        // visible.
        if (rightRes == -1)
            setTitleBar(view, getString(titleRes), null, backClick, rightClick);
        else
            setTitleBar(view, getString(titleRes), getString(rightRes), backClick, rightClick);
    }

    public void setTitleBar(View view, String title, String rightTitle,
                            View.OnClickListener backClick, View.OnClickListener rightClick) {
        // The view must contain the title, back and right ids, or the setters below throw. A null
        // view skips everything, including onTitleBarReady.
        if (view != null) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            ImageView backView = (ImageView) view.findViewById(R.id.back);
            TextView rightView = (TextView) view.findViewById(R.id.right);

            titleView.setText(title);
            if(null != backClick) {
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(backClick);
            }else{
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            if (rightTitle != null) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(rightTitle);
            }

            // This runs after the text step and decides the final visibility. For example,
            // rightTitle "Save" with a null rightClick ends up GONE.
            if (rightClick != null) {
                rightView.setOnClickListener(rightClick);
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.GONE);
            }
            onTitleBarReady(view, titleView);
        }
    }

    /**
     * Called only after title, back and right have been configured, so overrides can adjust the
     * finished bar.
     */
    public void onTitleBarReady(View titleBarView, TextView title) { // to be override

    }
}
