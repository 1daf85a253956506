/*
 * Opens Hai360Activity, finds its HomeFragment and waits until the five load states (overall,
 * slider, floors, sales and goods) all read 1. It then checks what the home tab shows from the
 * server's seed data. It also checks that a refresh rebuilds floors and goods that were emptied,
 * that load-more reaches page 2 without adding rows, and which screen each banner opens. main and
 * home are set by openHome, which every test calls first.
 */
package com.elnofen.hai360.fragments;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.goods.AdCollectGoodsActivity;
import com.elnofen.hai360.goods.BrowserActivity;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.home.AdSalesActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home tab of the main screen, filled from the stand-in server's seed data. */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {
    private Hai360Activity main;
    private HomeFragment home;

    private void openHome() {
        main = Robolectric.setupActivity(Hai360Activity.class);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        awaitLoaded();
    }

    private void awaitLoaded() {
        // Each state equal to 1 is taken to mean that part has finished loading; the refresh test
        // reuses the same wait.
        await(() -> home.loadState == 1 && home.sliderState == 1 && home.floorState == 1
                && home.adSalesState == 1 && home.goodsState == 1);
    }

    private int children(int id) {
        // Child count of a container inside the home content view; floors and the privilege list
        // are counted this way.
        return ((ViewGroup) home.contentView.findViewById(id)).getChildCount();
    }

    @Test
    public void homeShowsTheServersSliderChannelsFloorsSalesAndGoods() {
        openHome();
        assertEquals(4, home.sliderAdapter.getAdCount());
        assertEquals("母婴专场", home.sliderAdapter.getAd(0).title);
        assertEquals(6, home.channelAdapter.getAdCount());
        assertEquals(3, children(R.id.floor_content_view));
        assertTrue(children(R.id.privilege_content_view) > 0);
        assertEquals(View.VISIBLE, home.contentView.findViewById(R.id.view_ad_sale).getVisibility());
        assertEquals(17, home.goodsAdapter.getCount());
        home.contentView.findViewById(R.id.go_privilege).performClick();
        assertEquals(AdSalesActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshAndLoadMoreFetchAgain() {
        openHome();
        ((ViewGroup) home.contentView.findViewById(R.id.floor_content_view)).removeAllViews();
        home.goodsAdapter.setGoods(new ArrayList<>());
        home.onRefresh();
        awaitLoaded();
        assertEquals(3, children(R.id.floor_content_view));
        assertEquals(17, home.goodsAdapter.getCount());

        home.onLoadMore();
        await(() -> home.goodsResult.page == 2);
        assertEquals("a page past the end adds nothing", 17, home.goodsAdapter.getCount());
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aBannerTapOpensTheScreenItsAdTypeNames() {
        openHome();
        // The expected screen for each of the four slider ads in order; the third ad opens goods
        // detail with sku 1013002.
        String[] screens = {AdCollectGoodsActivity.class.getName(), GoodsDetailActivity.class.getName(),
                GoodsDetailActivity.class.getName(), BrowserActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // The endless slider shows ad i again one round later.
            home.sliderGallery.performItemClick(null, i + 4, 0);
            Intent intent = next();
            assertEquals(screens[i], intent.getComponent().getClassName());
            if (i == 2) assertEquals("1013002", intent.getStringExtra("sku_id"));
        }
    }
}
