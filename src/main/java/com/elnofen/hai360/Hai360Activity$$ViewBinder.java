/*
 * Connects Hai360Activity's @Bind fields to views in its layout. bind looks up each id through the
 * Finder, casts the view to the field's type and stores it on the target, and unbind nulls the
 * same fields again. The quoted field names are passed along only to describe which field a
 * missing or mistyped view belongs to.
 */
package com.elnofen.hai360;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import kim.widget.MyTabItem;

public class Hai360Activity$$ViewBinder<T extends Hai360Activity> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
        view = finder.findRequiredView(source, R.id.shoppingcart_number, "field 'mShoppingcartNumberText'");
        target.mShoppingcartNumberText = (TextView) finder.castView(view, R.id.shoppingcart_number, "field 'mShoppingcartNumberText'");
        view = finder.findRequiredView(source, R.id.tips, "field 'mTipView'");
        target.mTipView = (ImageView) finder.castView(view, R.id.tips, "field 'mTipView'");
        view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'mLogoView'");
        target.mLogoView = (ImageView) finder.castView(view, R.id.toolbar_logo, "field 'mLogoView'");
        // The tabs are listed in id order, so index 0 of mNavigationTabs is main_tab1;
        // Hai360Activity relies on that index for its home tab.
        target.mNavigationTabs = ButterKnife.Finder.listOf(
            (MyTabItem) finder.findRequiredView(source, R.id.main_tab1, "field 'mNavigationTabs'"), 
            (MyTabItem) finder.findRequiredView(source, R.id.main_tab2, "field 'mNavigationTabs'"), 
            (MyTabItem) finder.findRequiredView(source, R.id.main_tab3, "field 'mNavigationTabs'"), 
            (MyTabItem) finder.findRequiredView(source, R.id.main_tab4, "field 'mNavigationTabs'"));
    }

    /**
     * After this runs every bound field is null, so code that touches these views after unbinding
     * has to check for null.
     */
    @Override public void unbind(T target) {
        target.mToolBar = null;
        target.mPager = null;
        target.mShoppingcartNumberText = null;
        target.mTipView = null;
        target.mLogoView = null;
        target.mNavigationTabs = null;
    }
}
