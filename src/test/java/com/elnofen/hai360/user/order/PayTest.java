/*
 * Drives unpaid orders through payment from three screens (order detail, order list and create
 * order) and checks the intent each one starts for PayResultActivity. The Alipay entry
 * com.alipay.f.b and WXAPIFactory give a pay answer that each test sets, and the @After method
 * puts both back to a cancelled answer. The shared pay helper picks a row in the payment dialog
 * and hands back the started result intent. The static user field ties the order helpers to the
 * server's order records. A last test drives the web pay screen's WebView history, its buttons and
 * its home button.
 */
package com.elnofen.hai360.user.order;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.PaymentBean;
import com.elnofen.hai360.shoppingcart.CartSupport;
import com.elnofen.hai360.user.OrderType;
import com.elnofen.hai360.user.PaymentSeletorDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Alipay and WeChat pay an unpaid order through their stand-ins from the order detail, the order list and
 * create order, and end at the pay result screen; the web pay screen and its buttons.
 */
@RunWith(AppTestRunner.class)
public class PayTest {

    /**
     * Both answers are global settings that the tests switch to paid, so without this reset a
     * later test would start from paid answers and its unpaid asserts would fail.
     */
    @After
    public void standInsAnswerUnpaidAgain() {
        com.alipay.f.b.setResult("6001", "用户中途取消");
        WXAPIFactory.setPayResult(-2, "用户取消支付");
    }

    /**
     * Set by unpaidOrder or by the create-order test; payStatus reads this user, so one of those
     * must run first.
     */
    private static String user;

    /** A fresh user with one unpaid order; returns the order number. */
    private static String unpaidOrder() throws Exception {
        user = CartSupport.userWithOrders(1);
        return SERVER.orders(user).get(0).getAsJsonObject().get("order_no").getAsString();
    }

    /**
     * Reads the server's record of the first order, not the client's answer; the tests expect 0
     * while unpaid.
     */
    private static int payStatus() {
        return SERVER.orders(user).get(0).getAsJsonObject().get("pay_status").getAsInt();
    }

    /** Takes the payment of that class in the shown payment dialog; returns the pay result screen that follows. */
    private static Intent pay(Activity a, String type) {
        // The pay button only opens the dialog, so rows can be read only once it is the latest
        // shown dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof PaymentSeletorDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.payment_item_list);
        // Clicks every row whose PaymentBean type matches; a type no row carries clicks nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (type.equals(((PaymentBean) list.getItemAtPosition(i)).type)) list.performItemClick(null, i, 0);
        }
        // Choosing a payment must close the dialog and start PayResultActivity; the intent is
        // taken off the queue so the next pay call sees only its own start.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        return result;
    }

    @Test
    public void detailPaysByAlipayAndWechatUnpaidUntilTheStandInsPay() throws Exception {
        String no = unpaidOrder();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("goods_no", no)).setup().get();
        // The pay button is pressed only after the detail screen has its payment list.
        await(() -> d.paymentListBean != null);
        d.findViewById(R.id.order_to_pay).performClick();
        Intent result = pay(d, "ALIPAY");
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(result.getBooleanExtra("status", true));
        assertEquals("用户中途取消", result.getStringExtra("reason"));
        // 重新支付 on the failure screen opens the payment choice again
        shadowOf(d).receiveResult(result, Activity.RESULT_OK, null);
        result = pay(d, "WEIXIN");
        assertFalse(result.getBooleanExtra("status", true));
        // The WeChat reason joins the message with its code: setPayResult(-2, "用户取消支付") gives
        // "用户取消支付，交易状态码:-2".
        assertEquals("用户取消支付，交易状态码:-2", result.getStringExtra("reason"));
        assertEquals(0, payStatus());

        // From here Alipay answers 9000 and WeChat answers 0, and each later pay must report
        // success.
        com.alipay.f.b.setResult("9000", "");
        WXAPIFactory.setPayResult(0, "");
        // Each payment starts with its own press of the pay button.
        d.findViewById(R.id.order_to_pay).performClick();
        result = pay(d, "ALIPAY");
        assertTrue(result.getBooleanExtra("status", false));
        // A successful result carries the order number the detail screen was opened with.
        assertEquals(no, result.getStringExtra("order_no"));
        d.findViewById(R.id.order_to_pay).performClick();
        result = pay(d, "WEIXIN");
        assertTrue(result.getBooleanExtra("status", false));
    }

    @Test
    public void listPaysByWechatAndAlipayUnpaidUntilTheStandInsPay() throws Exception {
        unpaidOrder();
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("order_type", OrderType.UNPAYMENT)).setup().get();
        // The pull-to-refresh wrapper is not a ListView itself, so its rows are read from the
        // inner adapter view.
        ListView rows = (ListView) ((com.solrebex.pull.lib.PullToRefreshListView) a.findViewById(R.id.order_list)).getAdapterView();
        // The main looper is idled on every poll so the loaded order's row, with its pay button,
        // gets laid out.
        await(() -> {
            ShadowLooper.idleMainLooper();
            return rows.findViewById(R.id.order_to_pay) != null;
        });
        // Each pair is a pay type and the reason its cancelled answer must give.
        String[][] unpaid = {{"WEIXIN", "用户取消支付，交易状态码:-2"}, {"ALIPAY", "用户中途取消"}};
        for (String[] each : unpaid) {
            rows.findViewById(R.id.order_to_pay).performClick();
            Intent result = pay(a, each[0]);
            assertFalse(result.getBooleanExtra("status", true));
            assertEquals(each[1], result.getStringExtra("reason"));
        }
        assertEquals(0, payStatus());

        WXAPIFactory.setPayResult(0, "");
        com.alipay.f.b.setResult("9000", "");
        // The button is looked up again each round; the order stays unpaid on the server, so its
        // row keeps the button.
        for (String type : new String[] {"WEIXIN", "ALIPAY"}) {
            rows.findViewById(R.id.order_to_pay).performClick();
            assertTrue(pay(a, type).getBooleanExtra("status", false));
        }
    }

    @Test
    public void createOrderPaysByWechatUnpaidUntilTheStandInPays() {
        Intent result = null;
        // Round -2 is cancelled and round 0 paid; each round makes a new user and opens a fresh
        // create-order screen.
        for (int code : new int[] {-2, 0}) {
            WXAPIFactory.setPayResult(code, "");
            user = CreateOrderTest.user(true);
            CreateOrderActivity a = CreateOrderTest.open();
            await(() -> a.mAddressBean != null && a.payTypeAdapter.getCount() > 0);
            for (int i = 0; i < a.payTypeAdapter.getCount(); i++) {
                if ("WEIXIN".equals(a.payTypeAdapter.getPayment(i).type)) {
                    // WeChat is chosen by clicking the box in the row view the adapter builds for
                    // it.
                    a.payTypeAdapter.getView(i, null, null).findViewById(R.id.pay_type_box).performClick();
                }
            }
            a.findViewById(R.id.submit_order).performClick();
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            result = shadowOf(a).getNextStartedActivity();
            assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
            // The default is the opposite of the expected value: for code 0 it expects true with
            // default false, and for -2 it expects false with default true, so a missing extra
            // always fails.
            assertEquals(code == 0, result.getBooleanExtra("status", code != 0));
            // The server still records the order as unpaid even after the paid answer in round 0.
            assertEquals(0, payStatus());
        }
        // 查看订单 on the pay result opens the detail of the order paid, named by its pay order number.
        PayResultActivity paid = PayResultTest.open(result);
        paid.findViewById(R.id.succeed_to_order).performClick();
        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get();
        await(() -> shown.mOrderBean != null);
        // The opened detail must show this user's first order.
        assertEquals(SERVER.orders(user).get(0).getAsJsonObject().get("order_no").getAsString(), shown.mOrderBean.orderNo);
    }

    @Test
    public void webPayLoadsItsUrlAndItsButtonsAct() {
        String url = SERVER.rootUrl() + "/pay/PAY1.html";
        WebPayActivity a = Robolectric.buildActivity(WebPayActivity.class, new Intent().putExtra("APP_URL", url)).setup().get();
        ShadowWebView web = shadowOf(a.webview);
        assertEquals(url, web.getLastLoadedUrl());
        // Back is disabled on the first page, with no history behind it.
        assertFalse(a.back.isEnabled());

        // a link on the page: the WebView keeps both pages in its history and loads the second
        web.performSuccessfulPageLoadClientCallbacks();
        // Both pages go into the shadow's history before the client is told of the link, so back
        // is enabled once the load runs.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "?step=2");
        web.getWebViewClient().shouldOverrideUrlLoading(a.webview, url + "?step=2");
        // The new page's load is posted, so the looper is idled before the URL is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(url + "?step=2", web.getLastLoadedUrl());
        assertTrue(a.back.isEnabled());
        a.back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        a.forward.performClick();
        assertEquals(1, web.getGoForwardInvocations());

        a.refresh.performClick();
        assertEquals(1, web.getReloadInvocations());

        // A single ACTION_DOWN on the home layout is enough to start Hai360Activity and finish
        // this screen.
        long t = SystemClock.uptimeMillis();
        a.findViewById(R.id.home_layout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Hai360Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
