/*
 * Common base for screens. It fixes portrait orientation, plays slide transitions on open and
 * finish, reports resume and pause to Umeng analytics, and clears the image loader's memory cache
 * on destroy. It also manages two full-screen overlays added over the content on first use: a
 * progress view and a load-failed view with a reload button. Subclasses show and hide the overlays
 * through the show and dismiss methods, and override onReload to fetch again; the base version
 * only hides the failed view.
 */
package com.elnofen.hai360.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    private boolean mIsGoneHeader;
    private View mLoadFailedView;

    private View mProgressView;

    /**
     * Made with the field, so the reload button calls onReload, which runs any subclass override.
     */
    private OnClickListener mOnClickListener = new ReloadClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is applied right after super.onCreate, and finish applies the
        // reverse pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every activity destroy; the loader is shared, so other screens decode their
        // images again.
        ImageLoader.getInstance().clearMemoryCache();
    }

    protected void initLoadFailedView() {
        // Added over the content with match-parent params so it covers the whole screen. It is
        // created only once, because showLoadFailedView calls this only while the field is null.
        mLoadFailedView = LayoutInflater.from(this).inflate(R.layout.view_network_load_failed, null);
        mLoadFailedView.findViewById(R.id.reload).setOnClickListener(mOnClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addContentView(mLoadFailedView, layoutParams);
    }

    protected void initProgressView() {
        mProgressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        progressParams.gravity = Gravity.CENTER;
        addContentView(mProgressView, progressParams);
    }

    public void showProgress() {
        if (mProgressView == null) {
            initProgressView();
        }
        // bringToFront puts the overlay above views added after it, such as the load-failed view.
        mProgressView.bringToFront();
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        if (mProgressView != null) {
            // INVISIBLE keeps the view attached for reuse; isLoading reads this visibility.
            mProgressView.setVisibility(View.INVISIBLE);
        }
    }

    public void showLoadFailedView() {
        if (mLoadFailedView == null) {
            initLoadFailedView();
        }
        mLoadFailedView.bringToFront();
        mLoadFailedView.setVisibility(View.VISIBLE);
    }

    public void dismisLoadFailedView() {
        if (mLoadFailedView != null) {
            mLoadFailedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when the overlay was never created.
     */
    public boolean isLoadFailed() {
        return mLoadFailedView != null && mLoadFailedView.getVisibility() == View.VISIBLE;
    }

    public boolean isLoading() {
        return mProgressView != null && mProgressView.getVisibility() == View.VISIBLE;
    }

    /**
     * Overrides should call super or hide the failed view themselves.
     */
    public void onReload() {
        dismisLoadFailedView();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the platform slide animations so closing moves the opposite way to opening.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void initHeader(View view, int titleID, int sumbitID,
                           OnClickListener leftListener, OnClickListener rightListener) {
        // -1 means no right-side text; other ids are resolved to strings.
        if (sumbitID == -1) {
            initHeader(view, getString(titleID), null, leftListener, rightListener);
        } else {
            initHeader(view, getString(titleID), getString(sumbitID), leftListener, rightListener);
        }
    }

    public void initHeader(View view, String titleText, String submit,
                           OnClickListener leftListener, OnClickListener rightListener) {
        if (view == null) {
            return;
        }
        // Uses title_back when the header has no title view; the header must also contain back and
        // right views.
        TextView title = view.findViewById(R.id.title) != null ?
                (TextView) view.findViewById(R.id.title)
                :
                (TextView) view.findViewById(R.id.title_back);
        ImageView left = (ImageView) view.findViewById(R.id.back);
        TextView right = (TextView) view.findViewById(R.id.right);
        title.setText(titleText);
        // Without leftListener the back button keeps its layout visibility and simply finishes the
        // activity.
        if (leftListener != null) {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(leftListener);
        } else left.setOnClickListener(new FinishClickListener(BaseActivity.this));
        if (submit != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(submit);
        }
        // The right view stays shown only when rightListener is given; submit text alone is hidden
        // again. With submit "Save" and a null listener, the view ends up GONE.
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }
}
