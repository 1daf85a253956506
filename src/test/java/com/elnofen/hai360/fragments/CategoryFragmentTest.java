/*
 * Drives the category tab of Hai360Activity against the server's category tree. The primary list
 * holds the top categories with the recommended one first, and the secondary list holds
 * sub-categories under a header row of banners. Clicks there open GoodsListActivity. Clearing
 * App.categoryResult first makes the first screen fetch the tree; the final loop then builds the
 * screen twice from what was cached and checks that the recommended entry is not added again. tab
 * selects pager page 1 and returns the CategoryFragment found; header returns the secondary list's
 * first row.
 */
package com.elnofen.hai360.fragments;

import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.goods.CategoryAdapter;
import com.elnofen.hai360.goods.GoodsListActivity;
import com.elnofen.hai360.goods.GoodsListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The category tab of the main screen against the stand-in server's category tree. */
@RunWith(AppTestRunner.class)
public class CategoryFragmentTest {
    @Test
    public void categoriesUnderTheRecommendedOneAndASubCategoryOpensItsGoodsList() {
        App.categoryResult = null;
        Hai360Activity main = Robolectric.setupActivity(Hai360Activity.class);
        CategoryFragment tab = tab(main);
        ListView primary = (ListView) tab.getView().findViewById(R.id.category_list);
        ListView secondary = (ListView) tab.getView().findViewById(R.id.category_level_list);
        // The recommended category is put on top once the category page's ads arrive.
        await(() -> primary.getAdapter() != null && primary.getAdapter().getCount() == 6);
        CategoryAdapter categories = (CategoryAdapter) primary.getAdapter();
        assertEquals("推荐类目", categories.getCategory(0).name);
        assertEquals("母婴", categories.getCategory(1).name);
        assertEquals("服饰箱包", categories.getCategory(5).name);
        // Recommended: 5 sub-categories under a header with every banner of the category page.
        assertEquals(1 + 5, secondary.getAdapter().getCount());
        assertEquals(2, header(secondary).getChildCount());
        assertEquals("奶粉", tab.category.categoryDatas.get(0).name);

        // Item positions count from the recommended entry at 0, so position 2 is the second
        // category of the tree.
        primary.performItemClick(null, 2, 0);
        assertEquals("美妆", tab.category.name);
        assertEquals("its own banner only", 1, header(secondary).getChildCount());
        primary.performItemClick(null, 1, 0);
        // The category at position 1 has no banner, so its header row is still there but empty.
        assertEquals(0, header(secondary).getChildCount());
        // 全部 and the two sub-categories of 母婴.
        ListAdapter rows = secondary.getAdapter();
        assertEquals(1 + 3, rows.getCount());
        // Row 0 is the header and row 1 the whole-category row, so row 2 is the first real
        // sub-category; its left_click opens the goods list with that sub-category's cid and name.
        rows.getView(2, null, secondary).findViewById(R.id.left_click).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("cid", 0));
        assertEquals("奶粉", intent.getStringExtra("title"));
        // GoodsListTest starts the goods list from this intent and reads its goods ids.
        assertEquals("1001 1002 1003 1004", GoodsListTest.ids(GoodsListTest.open(intent)));

        // head_click on row 1 asks for the parent category itself, cid 1.
        rows.getView(1, null, secondary).findViewById(R.id.head_click).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("cid", 0));
        assertEquals("the whole category under its own name", "母婴", intent.getStringExtra("title"));

        // The tab made again from the cached categories (back, then the main screen again) shows 推荐类目 once.
        for (int i = 0; i < 2; i++) {
            CategoryFragment again = tab(Robolectric.setupActivity(Hai360Activity.class));
            ListView list = (ListView) again.getView().findViewById(R.id.category_list);
            ListView second = (ListView) again.getView().findViewById(R.id.category_level_list);
            // A single header view means the cached categories have been shown.
            await(() -> second.getHeaderViewsCount() == 1);
            assertEquals(6, list.getAdapter().getCount());
            assertEquals("母婴", ((CategoryAdapter) list.getAdapter()).getCategory(1).name);
        }
    }

    /**
     * Moving to page 1 makes the pager create the category fragment; if there are several, the
     * last one found wins, and the result is null if there are none.
     */
    public static CategoryFragment tab(Hai360Activity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        CategoryFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) tab = (CategoryFragment) f;
        }
        return tab;
    }

    private static ViewGroup header(ListView list) {
        return (ViewGroup) list.getAdapter().getView(0, null, list);
    }
}
