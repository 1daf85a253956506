/*
 * Runs a four-page swipe-through introduction. A ViewPager fed by GuideAdapter shows the
 * background pages, and onPageSelected swaps and animates two overlay images and a dot indicator
 * to match the selected page. It works out the swipe direction by comparing the new position with
 * the last one stored in currentItemId. The start button opens the registration reward screen when
 * App.user is null and MainActivityGroup otherwise, and this screen finishes itself in both cases.
 * The back key is swallowed, so the start button is the only way out.
 */
package com.daldalia.hai360;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.elnofen.hai360.R;

import kim.widget.GalleryIndicator;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager; 
    private ImageView mTitle, mContent;
    private GalleryIndicator mGalleryIndicator;
    
    /**
     * Title and content images for each page, indexed by page position. Both hold four entries,
     * which matches the four pages GuideAdapter builds and the indicator count taken from
     * TITLE_TEXT.length.
     */
    private static final int[] TITLE_TEXT = { 
        R.drawable.t1,
        R.drawable.t2,
        R.drawable.t3,
        R.drawable.t4, };
    private static final int[] CONTENT_TEXT = { 
        R.drawable.c1,
        R.drawable.c2,
        R.drawable.c3,
        0};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        
        prepareView();
    }

    private void prepareView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        GuideAdapter adapter = new GuideAdapter(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        
        mTitle = (ImageView) findViewById(R.id.guide_title);
        mContent = (ImageView) findViewById(R.id.guide_content);
        
        mGalleryIndicator = (GalleryIndicator) findViewById(R.id.indicator);
        mGalleryIndicator.setCount(TITLE_TEXT.length);
        mGalleryIndicator.setIndicatorDrawables(R.drawable.indicator_normal, R.drawable.indicator_selected);
        
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    /**
     * Last selected page. It starts at 0, the page the pager opens on, so the first swipe to page
     * 1 counts as moving forward.
     */
    int currentItemId;
    @Override
    public void onPageSelected(int position) {
        // The start button is only hidden here, on every page except the last one (index 3); this
        // method never makes it visible.
        if (position != TITLE_TEXT.length - 1) {
            findViewById(R.id.start).setVisibility(View.INVISIBLE);
        }
        // A higher position than before means a forward swipe. For example, going from 1 to 2
        // slides the title with guide_in_left and the content with guide_in_right, and going back
        // from 2 to 1 swaps the two animations.
        if (position > currentItemId) {
            // 左移
            Animation inLeft = AnimationUtils.loadAnimation(this, R.anim.guide_in_left);
            mTitle.startAnimation(inLeft);
            
            Animation inRight = AnimationUtils.loadAnimation(this, R.anim.guide_in_right);
            // Only a forward arrival at the last page attaches GuideEndAnimationListener to the
            // content animation.
            if (position == TITLE_TEXT.length - 1) {
                inRight.setAnimationListener(new GuideEndAnimationListener(this));
            }
            mContent.startAnimation(inRight);
        } else {
            // 右移
            Animation inRight = AnimationUtils.loadAnimation(this, R.anim.guide_in_right);
            mTitle.startAnimation(inRight);
            
            Animation inLeft = AnimationUtils.loadAnimation(this, R.anim.guide_in_left);
            mContent.startAnimation(inLeft);
        }
        // The position is stored before the arrays are read, so the next call compares against
        // this page.
        currentItemId = position;
        mTitle.setImageResource(TITLE_TEXT[currentItemId]);
        mContent.setImageResource(CONTENT_TEXT[currentItemId]);
        mGalleryIndicator.setSeletion(currentItemId);
    }

    @Override
    public void onClick(View v) {
        // Both branches start the next screen with no animation plus a fade transition and then
        // finish, so the guide is not left on the back stack.
        if (App.user == null) {
            Intent intent = new Intent(this, RegisterRewardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivityGroup.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the guide until the start button is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
