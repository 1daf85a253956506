/*
 * Base fragment that reports resume and pause to Umeng analytics and clears the global image
 * memory cache on destroy. It manages two full-screen overlays added to the activity's content
 * view: a network-failure page with a reload button, and a progress view. Both are inflated on
 * first show and afterwards only toggled between visible and invisible. It also fills a title bar
 * (title, back, right button) inside a given root view and then calls onTitleBarSet.
 */
package com.elnofen.hai360.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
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

    /**
     * Click handler attached to the failed page's reload button.
     */
    private View.OnClickListener reloadListener = new FragmentClickListener(this);

    protected void setTitle(String title) {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        if (activity != null) {
            // A null title is shown as an empty string; nothing happens once the fragment is
            // detached.
            activity.getSupportActionBar().setTitle(title == null ? "" : title);

        }
    }

    /**
     * Static, so one value is shared by every fragment instance in the process.
     */
    public static String sourceName = null;
    public static String sourceTag = null;
    public static int pageIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
        //友盟调用
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟调用
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the whole app's image memory cache, not just this fragment's images.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Each call inflates and adds a new overlay and replaces the reference to any earlier one.
     * Callers go through showFailedPage or setFailedHeaderHeight, which call this only when
     * failedView is null.
     */
    protected void showFailedView() {
        failedView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_load_failed, null);
        // setHeaderHidden must be called before the first show; later calls leave an existing
        // overlay unchanged.
        if (headerHidden)
            failedView.findViewById(R.id.invisible_header).setVisibility(View.GONE);
        failedView.findViewById(R.id.reload).setOnClickListener(reloadListener);
        // Fills the whole content area, on top of the activity's existing views.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        getActivity().addContentView(failedView, params);
    }

    public void setFailedBackground(int color) {
        if (failedView != null)
            failedView.findViewById(R.id.failed_background).setBackgroundColor(color);
    }

    /**
     * Creates the failed page if needed and leaves it hidden, so its header height can be set
     * before it is ever shown. The header must sit in a LinearLayout, or the cast fails.
     */
    public void setFailedHeaderHeight(int height) {
        if (failedView == null)
            showFailedView();
        hideFailedView();
        View header = failedView.findViewById(R.id.invisible_header);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    protected void showProgressView() {
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
        if (headerHidden)
            progressView.findViewById(R.id.invisible_header).setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        getActivity().addContentView(progressView, params);
    }

    public void hideFailedView() {
        if (failedView != null)
            failedView.setVisibility(View.INVISIBLE);
    }

    private View progressView;
    private View failedView;
    private boolean headerHidden;

    public void setHeaderHidden(boolean hidden) {
        headerHidden = hidden;
    }

    /**
     * bringToFront keeps the progress view above overlays added after it, such as the failed page.
     */
    public void showProgressDialog() {
        if (progressView == null)
            showProgressView();
        onEmptyHook();
        progressView.bringToFront();
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    public void showFailedPage() {
        if (failedView == null)
            showFailedView();
        failedView.bringToFront();
        failedView.setVisibility(View.VISIBLE);
    }

    public boolean isFailedShowing() {
        return failedView != null && failedView.getVisibility() == View.VISIBLE;
    }

    public boolean isProgressShowing() {
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    public void resetFailedView() {
        hideFailedView();
    }

    private void onEmptyHook() {
    }

    /**
     * A rightId of -1 means no right-hand text.
     */
    public void setTitleBarText(View rootView, int titleId, int rightId, View.OnClickListener clickListener, View.OnClickListener clickListener2) {
        if (rightId == -1) {
            setTitleBarText(rootView, getString(titleId), null, clickListener, clickListener2);
        } else {
            setTitleBarText(rootView, getString(titleId), getString(rightId), clickListener, clickListener2);
        }
    }

    public void setTitleBarText(View rootView, String title, String right, View.OnClickListener clickListener, View.OnClickListener clickListener2) {
        if (rootView != null) {
            TextView tile = (TextView) rootView.findViewById(R.id.title);
            ImageView back = (ImageView) rootView.findViewById(R.id.back);
            TextView rightView = (TextView) rootView.findViewById(R.id.right);

            tile.setText(title);

            // The back view is made visible only when a listener is given. Otherwise it keeps its
            // layout visibility and gets a BackClickListener.
            if (clickListener != null) {
                back.setVisibility(View.VISIBLE);
                back.setOnClickListener(clickListener);
            } else {
                back.setOnClickListener(new BackClickListener(this));
            }


            if (right != null) {
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(right);
            }

            // The right view ends up visible only when clickListener2 is set; right text given
            // without a listener is set and then hidden here.
            if (clickListener2 != null) {
                rightView.setOnClickListener(clickListener2);
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.GONE);

            }

            onTitleBarSet(rootView, tile);
        }
    }

    /**
     * Hook for subclasses, called after the title bar is filled; does nothing here.
     */
    public void onTitleBarSet(View rootView, TextView titleView) {

    }
}
