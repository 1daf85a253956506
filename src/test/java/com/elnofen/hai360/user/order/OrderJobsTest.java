/*
 * Exercises the order list, detail and logistics screens and compares them with the orders SERVER
 * stores. seedUser logs in the fixed test account and stores the login on App.loginInfo, while
 * userWithOrders makes fresh users with unpaid orders. The helpers unwrap the pull-to-refresh list
 * to its adapter and find row views through the OrderBean tagged on order_click. The logistics
 * test and the list receipt test both change SHIPPING, and name order runs them after the tests
 * that read it: confirming receipt must come last since it moves the order to status 5.
 */
package com.elnofen.hai360.user.order;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.text;
import static com.elnofen.hai360.shoppingcart.CartSupport.userWithOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.shoppingcart.CartSupport;
import com.elnofen.hai360.user.OrderType;
import com.elnofen.hai360.user.PaymentSeletorDialog;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Order list, order detail, logistics log. Unpaid orders are made for a fresh user; the seed user's
 * paid order 100000000002 is the only one with logistics, so the tests that change it run last (name order).
 */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderJobsTest {
    /**
     * The seed account's order with logistics nodes, shared by the read-only tests and by the two
     * that change it.
     */
    private static final String SHIPPING = "100000000002";

    private static String seedUser() {
        // Storing the login result on App.loginInfo lets later requests act as this user without
        // going through the login screen.
        App.loginInfo = (LoginResultBean) CartSupport.call(
                cb -> RequestSender.requestLogin(StubServer.TEST_USER, StubServer.TEST_PASSWORD, cb));
        return StubServer.TEST_USER;
    }

    private static JsonObject serverOrder(String user, String no) {
        for (JsonElement e : SERVER.orders(user)) {
            if (e.getAsJsonObject().get("order_no").getAsString().equals(no)) return e.getAsJsonObject();
        }
        // Fails the test with the missing order number instead of returning null.
        throw new AssertionError(no);
    }

    private static String newestOrder(String user) {
        // Takes entry 0 of the server's list, which the tests treat as the order just made.
        return SERVER.orders(user).get(0).getAsJsonObject().get("order_no").getAsString();
    }

    private static OrderListActivity openList(int type) {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("order_type", type)).setup().get();
        // The list is filled asynchronously, so the activity is only returned once an adapter is
        // set.
        await(() -> adapter(a) != null);
        return a;
    }

    private static ListView listView(Activity a) {
        // The pull-to-refresh widget holds the real ListView, which getAdapterView returns.
        return (ListView) ((PullToRefreshListView) a.findViewById(R.id.order_list)).getAdapterView();
    }

    private static OrderListAdapter adapter(Activity a) {
        Object ad = listView(a).getAdapter();
        // With header or footer views a ListView wraps its adapter in HeaderViewListAdapter, so
        // the wrapped one is taken out before the cast.
        return (OrderListAdapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    /**
     * Order numbers in the adapter's order, for comparison with the server's list.
     */
    private static List<String> shown(Activity a) {
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < adapter(a).getCount(); i++) nos.add(adapter(a).getOrder(i).orderNo);
        return nos;
    }

    /** The list row of an order, as the list lays it out. */
    private static View row(Activity a, String no) {
        ListView lv = listView(a);
        // Idling lets the list lay out its rows; only rows that are laid out are searched, so an
        // order off screen ends in the AssertionError.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View tagged = lv.getChildAt(i).findViewById(R.id.order_click);
            // The order_click view carries the row's OrderBean as its tag, which is how a row is
            // matched to an order number.
            if (tagged != null && no.equals(((OrderBean) tagged.getTag()).orderNo)) return lv.getChildAt(i);
        }
        throw new AssertionError("no row for " + no);
    }

    private static void confirmLatestAlert() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listShowsTheServersOrdersOfEachTab() {
        String user = seedUser();
        OrderListActivity a = null;
        for (int type : new int[] {OrderType.ALL, OrderType.UNPAYMENT, OrderType.UNRECEIVED}) {
            List<String> expected = new ArrayList<>();
            for (JsonElement e : SERVER.orders(user)) {
                JsonObject o = e.getAsJsonObject();
                // order_status comes as a string and is parsed; 2 or less counts as still open.
                boolean open = Integer.parseInt(o.get("order_status").getAsString()) <= 2;
                int paid = o.get("pay_status").getAsInt();
                // ALL expects every order; the other tabs expect open orders whose pay_status
                // equals the tab value minus one.
                if (type == OrderType.ALL || open && paid == type - 1) expected.add(o.get("order_no").getAsString());
            }
            a = openList(type);
            assertEquals(expected, shown(a));
        }
        // a is the last tab opened, UNRECEIVED, so SHIPPING must be in it with its logistics
        // button shown.
        assertEquals(View.VISIBLE, row(a, SHIPPING).findViewById(R.id.look_wl).getVisibility());
    }

    @Test
    public void listPagesOn() throws Exception {
        // 31 orders is one more than the 30 the first page holds, so exactly one more arrives on
        // load.
        String user = userWithOrders(31);
        OrderListActivity a = openList(OrderType.UNPAYMENT);
        assertEquals(30, adapter(a).getCount());
        a.onLoadMore();
        await(() -> adapter(a).getCount() == 31);
        JsonArray all = SERVER.orders(user);
        // The added row is the server's order at index 30, so paging keeps the server's order.
        assertEquals(all.get(30).getAsJsonObject().get("order_no").getAsString(), adapter(a).getOrder(30).orderNo);
        // The fresh user's orders are all unpaid, so the received tab is empty and shows its empty
        // view.
        OrderListActivity none = openList(OrderType.UNRECEIVED);
        assertEquals(View.VISIBLE, none.findViewById(R.id.result_nil_view).getVisibility());
    }

    @Test
    public void listCancelsAfterItsDialogAndPayOpensThePaymentChoice() throws Exception {
        String user = userWithOrders(1);
        String no = newestOrder(user);
        OrderListActivity a = openList(OrderType.ALL);
        row(a, no).findViewById(R.id.order_to_pay).performClick();
        // The payment choice opens asynchronously, so the latest dialog is awaited until it is the
        // payment selector.
        await(() -> ShadowDialog.getLatestDialog() instanceof PaymentSeletorDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // The selector lists three payment ways.
        assertEquals(3, ((ListView) pay.findViewById(R.id.payment_item_list)).getAdapter().getCount());
        pay.dismiss();

        row(a, no).findViewById(R.id.order_cancel).performClick();
        // The order is still not cancelled here, which shows the cancel waits for the dialog's
        // confirmation.
        assertNotEquals("3", serverOrder(user, no).get("order_status").getAsString());
        confirmLatestAlert();
        // Status 3 on the server marks the cancel, after which the row hides its pay button.
        await(() -> "3".equals(serverOrder(user, no).get("order_status").getAsString()));
        await(() -> row(a, no).findViewById(R.id.order_to_pay).getVisibility() == View.GONE);
    }

    @Test
    public void detailShowsAddressGoodsAndLogisticsOfTheServersOrder() {
        String user = seedUser();
        JsonObject o = serverOrder(user, SHIPPING);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("goods_no", SHIPPING)).setup().get();
        await(() -> d.mOrderBean != null);
        assertEquals(o.get("accept_name").getAsString(), text(d, R.id.accept_name));
        // 已通过 is compared with the status view on the detail screen.
        assertEquals("已通过", text(d, R.id.status));
        assertEquals(o.get("order_status_cn").getAsString(), text(d, R.id.title));

        ExpandableListView tree = (ExpandableListView) d.findViewById(R.id.tree);
        OrderExpandableAdapter goods = (OrderExpandableAdapter) tree.getExpandableListAdapter();
        JsonArray lines = o.getAsJsonArray("goods_info");
        // One child more than the goods lines, for the row after the goods.
        assertEquals(lines.size() + 1, goods.getChildrenCount(0));
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(lines.get(i).getAsJsonObject().getAsJsonObject("goods_map").get("name").getAsString(),
                    goods.getGoods(0, i).name);
        }

        // The first entry of order_comments is shown as the progress title.
        JsonObject newest = o.getAsJsonArray("order_comments").get(0).getAsJsonObject();
        assertEquals(newest.get("content").getAsString(), text(d, R.id.order_progress_title));
        // progress_bar counts ten per step; e.g. 70 gives 7 steps drawn as done.
        assertEquals(o.get("progress_bar").getAsInt() / 10, doneSteps((GridView) d.findViewById(R.id.order_detail_progress_grid)));
    }

    @Test
    public void detailRepaysAndCancels() throws Exception {
        String user = userWithOrders(1);
        String no = newestOrder(user);
        OrderListActivity list = openList(OrderType.ALL);
        row(list, no).findViewById(R.id.order_click).performClick();
        // A row click starts the detail screen for a result, built here from that recorded intent.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        // The pay button is only clicked once the payment list has loaded.
        await(() -> d.paymentListBean != null);
        d.findViewById(R.id.order_to_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentSeletorDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // R.id.right cancels the order after the confirm dialog; the screen then finishes with
        // RESULT_OK and the server holds status 3.
        d.findViewById(R.id.right).performClick();
        confirmLatestAlert();
        await(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("3", serverOrder(user, no).get("order_status").getAsString());
    }

    @Test
    public void logisticsLogShowsNodesAndItsActionsChangeTheOrder() {
        String user = seedUser();
        OrderListActivity list = openList(OrderType.UNRECEIVED);
        row(list, SHIPPING).findViewById(R.id.look_wl).performClick();
        // The look_wl click starts the logistics screen; a detail screen is also opened for
        // SHIPPING so its progress grid can be checked after the changes.
        Intent open = shadowOf(list).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("goods_no", SHIPPING)).setup().get();
        await(() -> detail.mOrderBean != null);
        LogisticsLogActivity log = Robolectric.buildActivity(LogisticsLogActivity.class, open).setup().get();
        ExpandableListView tree = (ExpandableListView) log.findViewById(R.id.expandablelistview_tree);
        // One group per server comment, with the first group matching the first comment.
        assertEquals(nodes(user).size(), tree.getExpandableListAdapter().getGroupCount());
        assertEquals(nodes(user).get(0), log.mLogisticsLogAdapter.getOrder(0).content);

        // continue buying the goods out of stock
        expandOnly(tree, "缺货");
        // findViewById on the tree finds the button in the expanded node, which is why expandOnly
        // collapses the others first.
        tree.findViewById(R.id.btn_continue_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The new node is awaited, then compared with the server's first comment to show the log
        // reloaded from it.
        await(() -> log.mLogisticsLogAdapter.getOrder(0).content.contains("继续购买"));
        assertEquals(nodes(user).get(0), log.mLogisticsLogAdapter.getOrder(0).content);

        // confirm the package that is being delivered
        expandOnly(tree, "派送");
        tree.findViewById(R.id.btn_confirm_goods).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> log.mLogisticsLogAdapter.getOrder(0).content.contains("已确认收货"));
        assertEquals(nodes(user).get(0), log.mLogisticsLogAdapter.getOrder(0).content);
        int progress = serverOrder(user, SHIPPING).get("progress_bar").getAsInt();
        // Confirming the delivered package leaves progress at 70 on the server.
        assertEquals(70, progress);
        // The same progress must show on the log strip, the open detail grid and the list's order
        // bean, without reopening any of them.
        assertEquals(progress / 10, doneSteps(log.mLogisticsProgressAdapter, tree));
        assertEquals(progress / 10, doneSteps((GridView) detail.findViewById(R.id.order_detail_progress_grid)));
        assertEquals(progress, adapter(list).getOrder(shown(list).indexOf(SHIPPING)).logisticses_progress_status);
    }

    @Test
    public void receiptIsConfirmedFromTheList() {
        String user = seedUser();
        OrderListActivity a = openList(OrderType.UNRECEIVED);
        row(a, SHIPPING).findViewById(R.id.order_complated).performClick();
        // Status 5 on the server marks receipt confirmed from the list, after which the row hides
        // its logistics button.
        await(() -> "5".equals(serverOrder(user, SHIPPING).get("order_status").getAsString()));
        await(() -> row(a, SHIPPING).findViewById(R.id.look_wl).getVisibility() == View.GONE);
    }

    private static List<String> nodes(String user) {
        List<String> out = new ArrayList<>();
        // Comment contents in the server's order, which the log is expected to follow.
        for (JsonElement e : serverOrder(user, SHIPPING).getAsJsonArray("order_comments")) {
            out.add(e.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    /** Expands the one node whose text holds the word, collapsing the others, and lays the list out. */
    private static void expandOnly(ExpandableListView tree, String word) {
        // The tree's context is the logistics activity, whose adapter gives each node's content.
        LogisticsLogActivity a = (LogisticsLogActivity) tree.getContext();
        for (int g = 0; g < a.mLogisticsLogAdapter.getGroupCount(); g++) {
            if (a.mLogisticsLogAdapter.getOrder(g).content.contains(word)) tree.expandGroup(g);
            else tree.collapseGroup(g);
        }
        // Idling lays out the expanded children so their buttons can be found.
        ShadowLooper.idleMainLooper();
    }

    private static int doneSteps(GridView grid) {
        // The grid's adapter is cast to BaseAdapter so both progress displays share the count
        // below.
        return doneSteps((android.widget.BaseAdapter) grid.getAdapter(), grid);
    }

    /** The steps of the strip drawn as finished (green). */
    private static int doneSteps(android.widget.BaseAdapter strip, android.view.ViewGroup parent) {
        int done = 0;
        for (int i = 0; i < strip.getCount(); i++) {
            TextView t = (TextView) strip.getView(i, null, parent).findViewById(R.id.tv_logistics_position_explain);
            // Each step view is built fresh with no view to reuse, and a step counts as done when
            // its text has the color #60ac1e.
            if (t.getCurrentTextColor() == Color.parseColor("#60ac1e")) done++;
        }
        return done;
    }
}
