/*
 * Logs in the seeded user and opens CouponListActivityNew. It checks that each of its three tabs
 * lists exactly the codes the server holds in that state, in the server's order. It then checks
 * that a refresh followed by a load-more moves the page counter to 2 without changing the rows
 * shown. The package-level helpers work together: tab switches the pager and waits for the
 * fragment's first load to end, rows unwraps a HeaderViewListAdapter so header and footer views
 * are not counted, and codes reads the coupon code of each row.
 */
package com.elnofen.hai360.fragments;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.CouponBean;
import com.elnofen.hai360.user.CouponListActivityNew;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Coupons: three tabs (unused / used / expired) of the seeded user's coupons. */
@RunWith(AppTestRunner.class)
public class CouponListFragmentTest {

    /** Shows the tab and waits for its first page (tabs load lazily when they become visible). */
    static BaseFragmentView tab(FragmentActivity a, int index) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_common);
        pager.setCurrentItem(index);
        BaseFragmentView f = (BaseFragmentView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The tab is ready once the fragment has loaded and its pull view has stopped refreshing.
        await(() -> f.loaded && !f.pullListView.isRefreshing());
        return f;
    }

    static ListAdapter rows(BaseFragmentView f) {
        ListAdapter adapter = f.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static List<String> codes(BaseFragmentView f) {
        List<String> out = new ArrayList<>();
        // rows(f) is read again on each pass, so the count and the items come from the adapter as
        // it stands then.
        for (int i = 0; i < rows(f).getCount(); i++) out.add(((CouponBean) rows(f).getItem(i)).code);
        return out;
    }

    @Test
    public void eachTabShowsTheServersCouponsOfThatStateAndPagesOn() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        FragmentActivity a = Robolectric.setupActivity(CouponListActivityNew.class);
        String[] states = {"unused", "used", "expired"};
        for (int i = 0; i < 3; i++) {
            List<String> expected = new ArrayList<>();
            for (JsonElement c : SERVER.coupons(StubServer.TEST_USER)) {
                if (states[i].equals(c.getAsJsonObject().get("status").getAsString())) expected.add(c.getAsJsonObject().get("code").getAsString());
            }
            // Each state must have at least one seeded coupon, or an empty list would match an
            // empty tab.
            assertFalse(expected.isEmpty());
            assertEquals(states[i], expected, codes(tab(a, i)));
        }
        // every tab's first page and a refresh are page 1, so load-more asks for page 2
        CouponListFragment used = (CouponListFragment) tab(a, 1);
        // Marks the pull view as refreshing, as a user's pull would, and then runs the refresh, so
        // the wait below sees the refresh end.
        used.pullListView.setRefreshing();
        used.onRefresh();
        await(() -> !used.pullListView.isRefreshing());
        for (CouponListFragment f : new CouponListFragment[] {(CouponListFragment) tab(a, 0), used}) {
            List<String> firstPage = codes(f);
            f.onLoadMore();
            // Waiting for page 2 and then finding the rows unchanged shows that load-more adds
            // nothing for this user.
            await(() -> f.couponResult.page == 2);
            assertEquals(firstPage, codes(f));
        }
    }
}
