/*
 * Tests GoodsListActivity's sorting, paging and filters against StubServer's catalogue, and the
 * goods lists opened from the category page's banners. open clears FilterManager's shared state
 * and waits for the first page. goods unwraps the list's header adapter, and ids prints the shown
 * spu ids in order so whole lists can be compared. scrollToEnd forces the layout that reaches the
 * last row. Filter screens are built from the intents the list started, and their results are
 * passed back by hand, either through receiveResult or by calling onActivityResult directly.
 */
package com.elnofen.hai360.goods;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;
import com.elnofen.hai360.filter.FilterActivity;
import com.elnofen.hai360.filter.FilterDetatilActivity;
import com.elnofen.hai360.fragments.CategoryFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The goods list: sort, paging, each filter and the lists of the category page's banners, against the stand-in server's catalogue. */
@RunWith(AppTestRunner.class)
public class GoodsListTest {
    public static GoodsListActivity open(Intent intent) {
        // FilterManager is reached through getInstance, so filters picked in an earlier test would
        // otherwise still narrow this list.
        FilterManager.getInstance().clearAll();
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // Waits until the adapter exists and holds at least one goods, which means the first
        // response has been shown.
        await(() -> a.mGoodsListView.getAdapter() != null && goods(a).getCount() > 0);
        return a;
    }

    static GoodsAdapter goods(GoodsListActivity a) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter, and the
        // GoodsAdapter sits inside it.
        return (GoodsAdapter) ((HeaderViewListAdapter) a.mGoodsListView.getAdapter()).getWrappedAdapter();
    }

    /** The spu ids of the goods shown, in order. */
    public static String ids(GoodsListActivity a) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < goods(a).getCount(); i++) {
            // Ids are joined by single spaces, for example "1001 1002 1003".
            ids.append(i == 0 ? "" : " ").append(goods(a).getGoodsAt(i).spuId);
        }
        return ids.toString();
    }

    /** Scrolls to the end of the list, laid out at once as the screen would on its next frame. */
    public static void scrollToEnd(ListView list) {
        // getCount includes header and footer rows, so subtracting the footers lands on the last
        // goods row. For example, one header, 30 goods and one footer give a count of 32 and a
        // selection of 30.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Then past the bottom of a last row taller than the list.
        list.scrollListBy(list.getHeight());
    }

    @Test
    public void sortsAskTheServerAgainAndTheEndOfTheListLoadsTheNextPage() {
        // An empty intent carries no category or keyword, so the whole catalogue on sale is
        // listed.
        GoodsListActivity a = open(new Intent());
        // The end of the first page (30 goods) loads the last 9 of the 39 goods on sale.
        scrollToEnd(a.mGoodsListView);
        await(() -> goods(a).getCount() == 39);
        // The load-more footer text shows that no further page will be requested.
        assertEquals("没有更多了", a.mPullToRefreshListView.loadMoreText.getText().toString());

        // Each sort starts again from the first page: the count drops back to 30, and the first
        // two ids show the server's order for that sort.
        a.findViewById(R.id.default_btn2).performClick();
        await(() -> ids(a).startsWith("1028 1025 "));
        assertEquals(30, goods(a).getCount());
        a.findViewById(R.id.btn2).performClick();
        await(() -> ids(a).startsWith("1033 1023 "));
        a.findViewById(R.id.default_btn1).performClick();
        await(() -> ids(a).startsWith("1025 1009 "));
    }

    @Test
    public void eachCategoryBannerOpensAListThatLoadsAndReachesItsFilters() {
        // Resets App.categoryResult so that the category page does not start from a result cached
        // by an earlier test.
        App.categoryResult = null;
        Hai360Activity main = Robolectric.setupActivity(Hai360Activity.class);
        ListView secondary = (ListView) CategoryFragmentTest.tab(main).getView().findViewById(R.id.category_level_list);
        await(() -> secondary.getHeaderViewsCount() == 1);
        // Position 0 is the header view that holds the two banners.
        ViewGroup banners = (ViewGroup) secondary.getAdapter().getView(0, null, secondary);
        assertEquals(2, banners.getChildCount());
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            // Each banner's started intent is opened as a goods list, and open waits for its first
            // page.
            GoodsListActivity a = open(shadowOf(main).getNextStartedActivity());
            a.findViewById(R.id.filter_layout).performClick();
            FilterActivity f = Robolectric.buildActivity(FilterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            // Brand, category, price and merchant; a whole category (美妆) has no category filter.
            assertEquals(i == 0 ? 4 : 3, ((ListView) f.findViewById(R.id.filter_list)).getAdapter().getCount());
        }
    }

    /** Picks the option at position of one filter kind on its detail screen and confirms it. */
    private static FilterDetatilActivity pick(Intent detail, int position) {
        // The detail screen reads FILTER_TYPE from the intent. Tapping an option and then the
        // confirm button must leave RESULT_OK.
        FilterDetatilActivity d = Robolectric.buildActivity(FilterDetatilActivity.class, detail).setup().get();
        ListView options = (ListView) d.findViewById(R.id.filter_list);
        options.performItemClick(null, position, 0);
        d.findViewById(R.id.right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        return d;
    }

    private static void filter(GoodsListActivity a, String type, int position, String expected) {
        // The choice is kept in FilterManager rather than returned in an intent. That is why
        // onActivityResult with null data is enough for the list to reload with the new filter.
        pick(new Intent().putExtra("FILTER_TYPE", type), position);
        a.onActivityResult(0, Activity.RESULT_OK, null);
        await(() -> ids(a).equals(expected));
    }

    @Test
    public void eachFilterNarrowsTheListTheServerReturns() {
        // Category 101 opened from home shows four goods before any filter is applied.
        GoodsListActivity a = open(new Intent().putExtra("cid", 101).putExtra(GoodsListActivity.ACTION_IS_HOME, true));
        assertEquals("1001 1002 1003 1004", ids(a));
        a.findViewById(R.id.filter_layout).performClick();
        Intent filterIntent = shadowOf(a).getNextStartedActivity();
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        ListView rows = (ListView) f.findViewById(R.id.filter_list);
        assertEquals("brand, category, price, merchant", 4, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(f).getNextStartedActivity();
        assertEquals(FilterBean.TYPE_BRAND, detail.getStringExtra("FILTER_TYPE"));
        pick(detail, 1);
        // The filter screen receives the detail's result by hand, after which its brand row shows
        // the chosen brand's name.
        shadowOf(f).receiveResult(detail, Activity.RESULT_OK, null);
        View brandRow = rows.getAdapter().getView(0, null, rows);
        assertEquals("樱花宝贝", ((TextView) brandRow.findViewById(R.id.filter_name)).getText().toString());
        f.findViewById(R.id.right).performClick();
        // Confirming on the filter screen hands its result code back to the list, which reloads
        // with the brand filter applied and shows 1001 and 1003.
        shadowOf(a).receiveResult(filterIntent, shadowOf(f).getResultCode(), null);
        await(() -> ids(a).equals("1001 1003"));

        // The category filter applies on top of the brand, leaving only 1001.
        filter(a, FilterBean.TYPE_CATAGORY, 1, "1001");
        // 清除筛选 puts every kind back to all.
        f.findViewById(R.id.confirm_btn).performClick();
        a.onActivityResult(0, Activity.RESULT_OK, null);
        await(() -> ids(a).equals("1001 1002 1003 1004"));
        // The price filter narrows the unfiltered four to 1002, 1003 and 1004, and the merchant
        // filter then leaves 1002 and 1004.
        filter(a, FilterBean.TYPE_PRICE, 2, "1002 1003 1004");
        filter(a, FilterBean.TYPE_MERCHANT, 2, "1002 1004");
    }
}
