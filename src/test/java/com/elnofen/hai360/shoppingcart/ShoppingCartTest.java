/*
 * Drives the cart screen against the server's cart for each user. Each test sets up its own login
 * state, fills the cart through CartSupport requests where needed, opens ShoppingCartActivity and
 * checks screen text alongside server counts. serverCount reads the server cart as groups that
 * each hold a goods array, so quantities are checked on the server side rather than only in the
 * adapter. Every click that sends a request is followed by await, because replies are posted back
 * to the main looper.
 */
package com.elnofen.hai360.shoppingcart;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.shoppingcart.CartSupport.addToCart;
import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.order.CreateOrderActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The cart against the stand-in server. */
@RunWith(AppTestRunner.class)
public class ShoppingCartTest {

    /** The count of a goods in the user's cart on the server, 0 when it is not there. */
    static int serverCount(String user, String goodsId) {
        // Adds up counts across all groups and lines: a goods listed twice with counts 1 and 2
        // gives 3, and a goods that is absent gives 0.
        int n = 0;
        for (JsonElement group : SERVER.cart(user)) {
            for (JsonElement line : group.getAsJsonObject().getAsJsonArray("goods")) {
                if (goodsId.equals(line.getAsJsonObject().get("goods_id").getAsString())) n += line.getAsJsonObject().get("count").getAsInt();
            }
        }
        return n;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until loading has finished and the adapter exists, so callers can use mOrderAdapter
     * straight away.
     */
    static ShoppingCartActivity open() {
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        await(() -> !a.isLoading() && a.mOrderAdapter != null);
        return a;
    }

    @Test
    public void cartIsCheckedRepricedChangedDeletedAndCheckedOut() {
        // A fresh user starts with an empty cart, so everything below comes from the two adds
        // alone.
        String user = CartSupport.newUser();
        addToCart("1001", 1);
        addToCart("1014", 1);
        ShoppingCartActivity a = open();
        CartAdapter adapter = a.mOrderAdapter;
        // two merchants: a header row and a goods row each
        assertEquals(4, adapter.getCount());
        View header = adapter.getView(0, null, a.mPinnedSectionListView);
        assertEquals("东京优选", text(header, R.id.order_merchant));
        assertEquals("木棉水润唇膏", text(adapter.getView(3, null, a.mPinnedSectionListView), R.id.order_goods_title));

        // Ticking the merchant box checks its goods; the server's check result must arrive before
        // submit is enabled.
        header.findViewById(R.id.order_box).performClick();
        await(() -> a.mCheckShoppingcartResultBean != null && a.findViewById(R.id.submit_shoppingcart).isEnabled());
        // After the plus tap below, this total must double to ￥396.0, which is 2 × 198.0.
        assertEquals("￥198.0", text(a.findViewById(R.id.info_view), R.id.shoppingcart_price));

        adapter.getView(1, null, a.mPinnedSectionListView).findViewById(R.id.add_number).performClick();
        // Waiting on both the server count and the new total ensures that both the count update
        // and the re-check have returned.
        await(() -> serverCount(user, "1001") == 2 && text(a.findViewById(R.id.info_view), R.id.shoppingcart_price).equals("￥396.0"));
        adapter.getView(1, null, a.mPinnedSectionListView).findViewById(R.id.reduce_number).performClick();
        await(() -> serverCount(user, "1001") == 1);

        // A long press on the goods row opens a delete confirmation, and the negative button must
        // leave the goods in the server cart.
        adapter.getView(3, null, a.mPinnedSectionListView).findViewById(R.id.to_detail).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(1, serverCount(user, "1014"));
        adapter.getView(3, null, a.mPinnedSectionListView).findViewById(R.id.to_detail).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // After confirming, only one merchant remains, so the adapter is down to 2 rows: its
        // header and its goods.
        await(() -> serverCount(user, "1014") == 0 && adapter.getCount() == 2);

        a.findViewById(R.id.submit_shoppingcart).performClick();
        // peekNextStartedActivity waits without consuming the intent; the next line then pops it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
        // The checked goods travel as a Serializable extra named "goods"; after the add and the
        // reduce, one goods remains at count 1.
        CheckShoppingcartResultBean goods = (CheckShoppingcartResultBean) next.getSerializableExtra("goods");
        assertEquals(1, goods.getGoodsCount());
        assertEquals(1, goods.orderBeans.get(0).shoppingcartGoodsBeans.get(0).count);
    }

    @Test
    public void emptyCartShowsRecommendationsAndBanner() {
        // A fresh user has an empty cart, so the screen shows the empty view with recommendations.
        CartSupport.newUser();
        ShoppingCartActivity a = open();
        // The banner text leaves its default value only once the banner reply has arrived.
        await(() -> a.mRecommendAdapter != null && !text(a.findViewById(R.id.empty_cart_more), R.id.empty_cart_more_text).equals("更多精彩"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_nil_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recommend_view).getVisibility());
        assertTrue(a.mRecommendAdapter.getGoods(0) != null);
        // The tag is keyed by the view's own id; a non-null tag means the banner data was attached
        // to the view.
        assertTrue(a.findViewById(R.id.empty_cart_more).getTag(R.id.empty_cart_more) != null);
    }

    @Test
    public void loggedOutCartAsksForLogin() {
        // With no login, the prompt shows without any request to wait for.
        App.loginInfo = null;
        ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.unlogin_view).getVisibility());
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
