/*
 * Opens FindActivity and checks its category pager. The server supplies six tabs. The first tab's
 * list grows from its first page to 39 after a scroll to the end, and the second tab loads only
 * after the pager settles on it. page looks for a tab's fragment by its position field among the
 * fragments the manager holds; it returns null while that fragment has not been created.
 */
package com.elnofen.hai360.find;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.goods.GoodsListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The discover waterfall, one tab per category of the stand-in server, started by intent. */
@RunWith(AppTestRunner.class)
public class FindTest {
    private static FindFragment page(FindActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment && ((FindFragment) f).position == position) return (FindFragment) f;
        }
        return null;
    }

    @Test
    public void eachCategoryTabListsItsGoodsAndTheEndOfTheListLoadsMore() {
        FindActivity a = Robolectric.setupActivity(FindActivity.class);
        // Waits until both the six titles and the first tab's fragment exist.
        await(() -> a.mAdapter.getCount() == 6 && page(a, 0) != null);
        assertEquals("海淘广场", a.mAdapter.getPageTitle(0));
        assertEquals("母婴", a.mAdapter.getPageTitle(1));
        FindFragment all = page(a, 0);
        await(() -> all.adapter.getCount() >= 30);
        GoodsListTest.scrollToEnd(all.listView);
        await(() -> all.adapter.getCount() == 39);

        // Another tab loads once the pager comes to rest on it.
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The idle state is reported to the indicator directly, which triggers the load of the
        // newly shown tab.
        a.mIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        FindFragment baby = page(a, 1);
        await(() -> baby.adapter.getCount() == 8);
        for (int i = 0; i < 8; i++) {
            // The second tab's goods ids run from 1001 to 1008 in order.
            assertEquals(1001 + i, Integer.parseInt(baby.goodsResult.goodsBeans.get(i).goodsId));
        }
    }
}
