/*
 * Exercises SearchActivity with typed keywords, the saved history, the hot keyword grid and pasted
 * links. setUp empties SearchHistoryManager's stored history and then builds a fresh activity, so
 * each test starts with no history. search types a keyword, fires the IME search action and
 * returns the next intent the activity started, or null when it started none. History checks go
 * through the activity's adapter, and the clearing test also checks the manager.
 */
package com.elnofen.hai360.goods;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword, its history, the server's hot keywords and a pasted goods link. */
@RunWith(AppTestRunner.class)
public class SearchTest {
    private SearchActivity search;

    @Before
    public void setUp() {
        // The history manager is reached through getInstance, so it is cleared before the new
        // activity reads it.
        SearchHistoryManager.getInstance().clear();
        search = Robolectric.setupActivity(SearchActivity.class);
    }

    /** Types the keyword and presses the keyboard's search key; returns the screen it started. */
    private Intent search(String keyword) {
        search.mEditText_search.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handling as the keyboard's
        // search key.
        search.mEditText_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // what the latest search started.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void aKeywordOpensItsGoodsListAndGoesOnTopOfTheHistory() {
        Intent list = search("面膜");
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("面膜", list.getStringExtra("keyword"));
        // The intent is opened as a real goods list to check what the keyword finds.
        assertEquals("1009 1010", GoodsListTest.ids(GoodsListTest.open(list)));
        assertEquals(1, search.mHistoryAdapter.getCount());
        assertEquals("面膜", search.mHistoryAdapter.getKeyword(0).name);
    }

    @Test
    public void historyShowsTheTenNewestOnceEachAndClears() {
        // Twelve searches followed by k3 again: the history keeps ten entries and moves k3 to the
        // top without a second copy. k1 and k2 fall off, so k4 ends up last.
        for (int i = 1; i <= 12; i++) {
            search("k" + i);
        }
        search("k3");
        assertEquals(10, search.mHistoryAdapter.getCount());
        assertEquals("k3", search.mHistoryAdapter.getKeyword(0).name);
        assertEquals("k12", search.mHistoryAdapter.getKeyword(1).name);
        assertEquals("k4", search.mHistoryAdapter.getKeyword(9).name);
        // A history row searches its keyword again.
        search.mHistoryListView.performItemClick(search.mHistoryAdapter.getView(1, null, search.mHistoryListView), 1, 0);
        assertEquals("k12", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

        // The clear row is the history list's footer.
        int footer = search.mHistoryListView.getAdapter().getCount() - 1;
        search.mHistoryListView.getAdapter().getView(footer, null, search.mHistoryListView)
                .findViewById(R.id.clear_history).performClick();
        assertEquals(0, search.mHistoryAdapter.getCount());
        assertEquals(0, SearchHistoryManager.getInstance().getKeywordDatas().size());
    }

    @Test
    public void hotKeywordsComeFromTheServerAndOneTapSearchesIt() {
        GridView hot = search.mGridView;
        // The grid is filled from the server's reply, so the test waits until it holds 8 keywords.
        await(() -> hot.getAdapter().getCount() == 8);
        View first = hot.getAdapter().getView(0, null, hot);
        first.performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals("奶粉", list.getStringExtra("keyword"));
    }

    @Test
    public void aPastedGoodsLinkOpensThatGoodsAndAnUnknownOneIsRefused() {
        // A link starts no screen at once because the goods is looked up first, so the test waits
        // for the detail intent to appear.
        assertNull(search("http://merchant1.example/item/1003.html"));
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("goods_id"));
        assertEquals("http://merchant1.example/item/1003.html", search.mHistoryAdapter.getKeyword(0).name);

        // A link with no matching goods shows a toast, starts nothing and is not added to the
        // history, which keeps the single entry.
        search("www.example.com/unknown");
        await(() -> "没有找到该链接对应的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(1, search.mHistoryAdapter.getCount());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        // Spaces alone count as an empty keyword: nothing is started and nothing is added to the
        // history.
        assertNull(search("   "));
        await(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, search.mHistoryAdapter.getCount());
    }
}
