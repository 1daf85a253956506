/*
 * Checks the favourites screen of StoreListActivityNew against the favourites StubServer holds for
 * the test user. For each of its three tabs the test rebuilds the expected sku ids from the
 * server's JSON and reads the shown sku ids from the StoreBean tags of the row cells. It then
 * compares the two lists without regard to order. Finally it taps the first cell of tab 1 and
 * checks the intent that starts. cells depends on rows and tab from CouponListFragmentTest, and
 * login runs before the activity is set up because the favourites belong to the logged-in user.
 */
package com.elnofen.hai360.fragments;

import static com.elnofen.hai360.fragments.CouponListFragmentTest.rows;
import static com.elnofen.hai360.fragments.CouponListFragmentTest.tab;
import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.StoreBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.user.StoreListActivityNew;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Favourites: three tabs (all / price-dropped / invalid), two per row; a tap opens the goods detail. */
@RunWith(AppTestRunner.class)
public class StoreListFragmentTest {

    /** The cells of the tab's rows, left then right. */
    static List<View> cells(BaseFragmentView f) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rows(f).getCount(); i++) {
            // Passing null as the convert view asks the adapter for a row built without recycling.
            View row = rows(f).getView(i, null, f.listView);
            // Each row holds up to two cells, and a cell whose tag is null is an empty slot, such
            // as the right half of the last row when the count is odd. Only tagged cells are
            // collected.
            for (int id : new int[] {R.id.to_detail1, R.id.to_detail2}) if (row.findViewById(id).getTag() != null) out.add(row.findViewById(id));
        }
        return out;
    }

    @Test
    public void eachTabShowsTheServersFavouritesAndATapOpensTheGoodsDetail() {
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        FragmentActivity a = Robolectric.setupActivity(StoreListActivityNew.class);
        for (int i = 0; i < 3; i++) {
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (JsonElement e : SERVER.favorites(StubServer.TEST_USER)) {
                JsonObject f = e.getAsJsonObject();
                // A favourite is valid when publish_status is 1. It is dropped when it is valid
                // and rmb_final_price is below price: price 120 with a final price of 99 counts,
                // and a final price of 120 does not.
                boolean valid = f.get("publish_status").getAsInt() == 1;
                boolean dropped = valid && f.get("rmb_final_price").getAsDouble() < f.get("price").getAsDouble();
                // && binds tighter than ||, so this reads as i==0 || (i==1 && dropped) || (i==2 &&
                // !valid). Tab 0 takes every entry, tab 1 the dropped ones and tab 2 the invalid
                // ones.
                if (i == 0 || i == 1 && dropped || i == 2 && !valid) expected.add(f.get("sku_id").getAsString());
            }
            BaseFragmentView tab = tab(a, i);
            for (View cell : cells(tab)) shown.add(((StoreBean) cell.getTag()).skuId);
            // Two cells per row means the row count is the cell count divided by two, rounded up.
            // For example, 5 cells give (5+1)/2 = 3 rows.
            assertEquals((shown.size() + 1) / 2, rows(tab).getCount());
            Collections.sort(expected);
            Collections.sort(shown);
            // An empty expectation would let a tab pass with nothing shown, so the server's seed
            // must give each tab at least one favourite.
            assertFalse(expected.isEmpty());
            assertEquals("tab " + i, expected, shown);
        }
        // The click on a price-dropped cell must start GoodsDetailActivity with the bean's spu id,
        // not its sku id, as goods_id.
        View cell = cells(tab(a, 1)).get(0);
        cell.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((StoreBean) cell.getTag()).spuId, detail.getStringExtra("goods_id"));
    }
}
