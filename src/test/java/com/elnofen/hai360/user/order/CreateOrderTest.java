/*
 * Tests the create-order screen against the server behind SERVER, with every order built from a
 * fresh user's real cart. user sets up the account, an optional address and a cart line; open runs
 * the same checkout request as the cart screen and passes its result in as the goods extra. Child
 * screens (remark input, coupon selector) are built with started from the intent the order screen
 * recorded, and their result is handed back with returnResult. started only peeks at that intent
 * while returnResult consumes it, so for each launch started must come first.
 */
package com.elnofen.hai360.user.order;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.shoppingcart.CartSupport.addToCart;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.shoppingcart.CartSupport.call;
import static com.elnofen.hai360.user.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.CheckShoppingcartResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.shoppingcart.CartSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Create order against the stand-in server, with the goods checked out of a fresh user's cart. */
@RunWith(AppTestRunner.class)
public class CreateOrderTest {

    /** A fresh user with 1001 (198 yuan) in the cart, and a default address unless told otherwise; returns the account. */
    static String user(boolean address) {
        String user = CartSupport.newUser();
        // Passing false leaves the user with no address, which the refusal test needs.
        if (address) {
            call(cb -> RequestSender.requestAddressAdd("李四", "100000", "13912345678", 1, 101, 10101, "长安街1号", true, cb));
        }
        addToCart("1001", 1);
        return user;
    }

    /** Checks the whole cart out as the cart screen does and opens create order with the result. */
    static CreateOrderActivity open() {
        ShoppingCartResultBean cart = (ShoppingCartResultBean) call(RequestSender::requestShoppingCart);
        // Every line is checked so buildCheckedJson covers the whole cart, as a full checkout on
        // the cart screen would.
        cart.setAllChecked(true);
        CheckShoppingcartResultBean goods = (CheckShoppingcartResultBean) call(cb -> RequestSender.requestCouponCheckout(cart.buildCheckedJson(), null, 1, cb));
        return Robolectric.buildActivity(CreateOrderActivity.class, new Intent().putExtra("goods", goods)).setup().get();
    }

    /** Runs the screen a click started with its own result fed back. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Peeking leaves the intent queued for returnResult; asserting the class first fails
        // clearly if the click opened a different screen.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void returnResult(Activity from, Activity to) {
        // Takes the queued launch intent and feeds back the child's result code and intent, so the
        // child must have set its result before this call.
        Intent request = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(request, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void orderWithRemarkAndCouponIsSubmittedUnpaidAndPaymentStarts() {
        String user = user(true);
        CreateOrderActivity a = open();
        // The address is loaded after the screen opens, so the name is only read once mAddressBean
        // is set.
        await(() -> a.mAddressBean != null);
        assertEquals("李四", text(a, R.id.accept_name));
        assertEquals(1, a.mOrderGoodsListAdapter.getGroupCount());
        assertEquals("樱花宝贝婴儿奶粉一段 800g", a.mOrderGoodsListAdapter.getShoppingcartGoods(0, 0).name);
        // the sign-up coupon (10 off) is the server's suggestion
        assertEquals("1张 -￥10.0", text(a, R.id.sel_coupon));
        // The total is checked against costPrice rather than a fixed sum; e.g. a cost of 198.0
        // needs ￥188.0, since float concatenation keeps the .0.
        float full = a.mCheckShoppingcartResultBean.costPrice;
        assertEquals("￥" + (full - 10), text(a, R.id.order_cost_price));

        // Child 1 of group 0 is built directly and its remark button clicked; child 0 holds the
        // goods line.
        a.mOrderGoodsListAdapter.getChildView(0, 1, true, null, null).findViewById(R.id.order_remark).performClick();
        InputMsgActivity remark = started(a, InputMsgActivity.class);
        ((TextView) remark.findViewById(R.id.edit_text)).setText("请尽快发货");
        remark.findViewById(R.id.right).performClick();
        returnResult(a, remark);

        a.findViewById(R.id.sel_coupon).performClick();
        CouponSeletorActivity coupons = started(a, CouponSeletorActivity.class);
        ((TextView) coupons.findViewById(R.id.coupon_num)).setText("WELCOME20");
        coupons.findViewById(R.id.use_btn).performClick();
        await(() -> "WELCOME20".equals(coupons.mCouponAdapter.getCoupon(0).code));
        ((ListView) coupons.findViewById(R.id.coupon_list)).performItemClick(null, 0, 0);
        coupons.findViewById(R.id.btnOk).performClick();
        returnResult(a, coupons);
        // The coupon text updates only after the returned choice is processed, so it is awaited
        // before the total is checked.
        await(() -> text(a, R.id.sel_coupon).equals("1张 -￥20.0"));
        assertEquals("￥" + (full - 20), text(a, R.id.order_cost_price));

        // Pay type row 1 selects ALIPAY, as asserted next.
        a.payTypeAdapter.getView(1, null, null).findViewById(R.id.pay_type_box).performClick();
        assertEquals("ALIPAY", a.payClass);
        a.findViewById(R.id.submit_order).performClick();
        // Both the order result and the started screen are awaited, since submitting runs a
        // request before the pay result screen opens.
        await(() -> a.mOrderResultBean != null && shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // A false status extra opens the result screen as a failed payment, matching the
        // pay_status 0 stored below.
        assertFalse(result.getBooleanExtra("status", true));
        JsonObject order = SERVER.orders(user).get(0).getAsJsonObject();
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals(20, order.get("coupon_amount").getAsDouble(), 0.001);
        assertEquals("请尽快发货", order.get("postscript").getAsString());
        // An empty cart shows the order took the checked-out goods from it.
        assertEquals(0, SERVER.cart(user).size());
    }

    @Test
    public void submitWithoutAddressIsRefused() {
        String user = user(false);
        CreateOrderActivity a = open();
        // A pay type is chosen first so the only thing missing is the address.
        a.payTypeAdapter.getView(0, null, null).findViewById(R.id.pay_type_box).performClick();
        a.findViewById(R.id.submit_order).performClick();
        await(() -> "请添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SERVER.orders(user).size());
        // The cart still holds its one line, so a refused submit leaves it untouched.
        assertEquals(1, SERVER.cart(user).size());
    }
}
