/*
 * Opens AdSalesActivity and taps each of its three radio tabs. After each tap it waits for that
 * tab's adapter and checks that the tab's list is visible and holds three sales. It also checks
 * that the first row's countdown text matches that tab's pattern.
 */
package com.elnofen.hai360.home;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The timed-sales screen lists each tab's sales from the stand-in server with their countdowns. */
@RunWith(AppTestRunner.class)
public class AdSalesActivityTest {
    private static AdSalesAdapter adapter(AdSalesActivity a, int tab) {
        // Tab 0 maps to mAllAdapter, tab 1 to mLoseAdapter and tab 2 to mDownAdapter. Each adapter
        // is null until its tab has loaded, which is why the test waits for it.
        return tab == 0 ? a.mAllAdapter : tab == 1 ? a.mLoseAdapter : a.mDownAdapter;
    }

    @Test
    public void eachTabListsItsSalesWithTheirCountdowns() {
        AdSalesActivity a = Robolectric.setupActivity(AdSalesActivity.class);
        int[] tabs = {R.id.rbtn0, R.id.rbtn1, R.id.rbtn2};
        // Seed: running with days left (soonest end 72 h), ending within a day (5 h), not started (6 h).
        String[] firstTime = {"剩余2天", "剩余4小时\\d+分\\d+秒", "即将开始"};
        View[] lists = {a.mAllPullToRefreshListView, a.mLosePullToRefreshListView, a.mDownPullToRefreshListView};
        for (int i = 0; i < 3; i++) {
            // The lambda passed to await needs a final copy of the loop index.
            int tab = i;
            a.findViewById(tabs[i]).performClick();
            await(() -> adapter(a, tab) != null);
            assertEquals(View.VISIBLE, lists[i].getVisibility());
            assertEquals(3, adapter(a, tab).getCount());
            View row = adapter(a, tab).getView(0, null, null);
            String time = ((TextView) row.findViewById(R.id.privilege_time)).getText().toString();
            // matches must fit the whole text. In the second pattern, \d+ lets the minutes and
            // seconds take any value while the hours must be 4.
            assertTrue(time, time.matches(firstTime[i]));
        }
        assertEquals("美国保健节", a.mAllAdapter.getAd(0).title);
    }
}
