/*
 * Drives GoodsDetailActivity under Robolectric and checks what it changes in StubServer's cart and
 * favourites for the test user. setUp logs out before every test, so tests that need an account
 * call login first. open builds the activity from a goods_id extra and waits until the detail bean
 * has arrived, and only then can choose tap spec values through the ParamView adapters.
 * serverCartCount and favourite read the server's own state, so the assertions see what the app
 * sent rather than what its screen shows. Screens the app starts are taken from the shadow's
 * started-intent queue and, where a test needs them, built from those intents.
 */
package com.elnofen.hai360.goods;

import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.ConfigPreferences;
import com.elnofen.hai360.user.AccountSupport;
import com.elnofen.hai360.user.LoginActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail, add to cart, favourites and share against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class GoodsDetailTest {
    /** Goods 1008 has one spec, 包装: 单包 (sku 1008001, 109 yuan) and 两包 (sku 1008002, 199 yuan). */
    static final String SPEC_GOODS = "1008";

    @Before
    public void setUp() {
        // Runs before every test so that no test inherits a session from an earlier one.
        logOut();
    }

    /** Also forgets the saved credentials (kept across tests), with which a request answered -16 logs in again. */
    public static void logOut() {
        App.loginInfo = null;
        ConfigPreferences.getInstance().setUser("");
        ConfigPreferences.getInstance().setTemp("");
    }

    static void login() {
        AccountSupport.login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
    }

    static GoodsDetailActivity open(String goodsId) {
        Intent intent = new Intent().putExtra("goods_id", goodsId);
        // setup() takes the activity through create, start and resume, with the intent's goods_id
        // as its only input.
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // await polls until the response has filled mGoodsDetailResultBean, so callers can read
        // the views that depend on it.
        await(() -> a.mGoodsDetailResultBean != null);
        return a;
    }

    /** Opens the spec panel and taps the value at position of spec row. */
    static void choose(GoodsDetailActivity a, int row, int position) {
        // The button is tapped only while the panel is hidden, so a panel that is already open,
        // for example one opened by the add-to-cart button, is left as it is.
        if (a.mParamsContentView.getVisibility() != View.VISIBLE) {
            a.findViewById(R.id.detail_params_btn).performClick();
        }
        ParamView view = a.mParamsViews[row];
        // The adapter builds the value cell with the ParamView as its parent, and then its
        // params_text is clicked. For example, row 0 at position 1 on goods 1008 picks 两包.
        view.paramAdapter.getView(position, null, view).findViewById(R.id.params_text).performClick();
    }

    /** The count of a line in the server's cart (0 when absent), found by its product or goods id. */
    static int serverCartCount(String lineId) {
        return count(StubServer.current().cart(StubServer.TEST_USER), lineId);
    }

    /**
     * Walks cart JSON of any shape. Arrays and object fields are searched and their results
     * summed. An object that has a count field and a matching id returns that count without
     * descending further. Matches in several places add up, and no match gives 0.
     */
    private static int count(JsonElement e, String lineId) {
        int n = 0;
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) n += count(c, lineId);
        } else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has("count") && lineId.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("count").getAsInt();
            }
            for (java.util.Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) n += count(c.getValue(), lineId);
        }
        return n;
    }

    static boolean favourite(String sku) {
        // Looks for the exact "sku_id":"<sku>" pair in the JSON text. This relies on
        // JsonElement.toString printing compactly with string ids. The closing quote keeps 1030001
        // from matching a longer id such as 10300010.
        return StubServer.current().favorites(StubServer.TEST_USER).toString().contains("\"sku_id\":\"" + sku + "\"");
    }

    @Test
    public void detailShowsGoodsAndSpecChoiceChangesSkuAndPrice() throws Exception {
        GoodsDetailActivity a = open("1033");
        assertEquals("远航轻跑运动鞋", text(a, R.id.detail_title));
        assertTrue(text(a, R.id.detail_price).startsWith("￥599"));
        Gallery gallery = (Gallery) a.findViewById(R.id.detail_galley);
        assertEquals(6, gallery.getAdapter().getCount());

        // Goods 1033 has two spec rows, and picking position 1 in each gives the key
        // 1033-0-1_1033-1-1. As the expected value shows, each part joins the goods id, the row
        // and the position, and the rows are separated by an underscore.
        choose(a, 0, 1);
        choose(a, 1, 1);
        assertEquals("1033-0-1_1033-1-1", a.fragment1.selectedParams.key);
        assertEquals("白色、41", text(a, R.id.detail_seleted_info));

        // The photo viewer opens at the tapped photo.
        gallery.performItemClick(null, 1, 0);
        Intent photos = shadowOf(a).getNextStartedActivity();
        // The viewer is built from the captured intent so that its gallery can be checked. Its
        // selected position must equal the tapped position, 1.
        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, photos).setup().get();
        assertEquals(1, ((Gallery) viewer.findViewById(R.id.photo_galley)).getSelectedItemPosition());
    }

    @Test
    public void otherSpecShowsItsPriceAndSoldOutSpecCannotBeBought() throws Exception {
        GoodsDetailActivity a = open(SPEC_GOODS);
        choose(a, 0, 1);
        // Picking position 1 on goods 1008 moves the panel price from the first sku's 109 to the
        // second sku's 199.
        assertEquals("￥199.0", text(a, R.id.detail_params_price));

        GoodsDetailActivity lipstick = open("1013");
        // On goods 1013 the value at position 2 must block buying, so both the panel's add button
        // and the bottom add-to-cart button are checked.
        choose(lipstick, 0, 2);
        assertFalse(lipstick.findViewById(R.id.btn_goodsdetail_jion_to_shopping).isEnabled());
        assertFalse(lipstick.findViewById(R.id.detail_add_shoppingcart).isEnabled());
    }

    @Test
    public void pullingUpShowsDescriptionBrandAndTips() throws Exception {
        GoodsDetailActivity a = open("1001");
        // Scrolls the detail page to its bottom first. The drag that follows runs from y 400 to 0,
        // an upward swipe of 400 px, with every event stamped with the same time t.
        a.findViewById(R.id.detail_scroll).scrollTo(0, 100000);
        View drag = a.getDragLayout();
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        // The test waits for the tabs because they are filled after the drag, and three are
        // expected.
        await(() -> tabs.getTabCount() == 3);
        assertEquals("品牌故事", tabs.getTabAt(1).getText().toString());
        StringBuilder pages = new StringBuilder();
        // Fragments are collected breadth-first. Child fragments are appended to the list being
        // walked, so pages nested at any depth are visited. Null entries are skipped.
        List<android.support.v4.app.Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            android.support.v4.app.Fragment f = all.get(i);
            if (f == null) continue;
            if (f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
            View web = f.getView() == null ? null : f.getView().findViewById(R.id.webview);
            // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the HTML
            // each page loaded can be joined and searched.
            if (web != null && shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null) {
                pages.append(shadowOf((WebView) web).getLastLoadDataWithBaseURL().data);
            }
        }
        // The title, the delivery text and the brand story may sit in different pages, which is
        // why they are searched in the joined string.
        assertTrue(pages.toString(), pages.indexOf("樱花宝贝婴儿奶粉一段 800g") >= 0 && pages.indexOf("直邮") >= 0
                && pages.indexOf(a.mGoodsDetailResultBean.story) >= 0);
    }

    @Test
    public void loggedInAddToCartAddsChosenSkuAndQuantity() throws Exception {
        login();
        GoodsDetailActivity a = open(SPEC_GOODS);
        // Reading the count first makes the check relative: the +2 holds whatever the cart already
        // contained.
        int before = serverCartCount("1008002");
        a.findViewById(R.id.detail_add_shoppingcart).performClick();
        // Tapping add-to-cart first opens the spec panel instead of adding at once.
        assertEquals(View.VISIBLE, a.mParamsContentView.getVisibility());
        choose(a, 0, 1);
        EditText number = (EditText) a.mNumberView.findViewById(R.id.number_edit);
        shadowOf(a).setCurrentFocus(number);
        number.setText("2");
        a.findViewById(R.id.btn_goodsdetail_jion_to_shopping).performClick();
        // The success toast marks the handled reply, and waiting for it keeps the cart read below
        // from running ahead of the request.
        await(() -> "商品已成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, serverCartCount("1008002"));
        // The badge must show the app's cached total item count, which is read through
        // App.getCartInfo().
        assertEquals("" + App.getCartInfo().getTotalItemCount(), text(a, R.id.detail_shoppingcart_num));
    }

    @Test
    public void loggedOutAddToCartOpensLogin() throws Exception {
        GoodsDetailActivity a = open(SPEC_GOODS);
        a.findViewById(R.id.detail_add_shoppingcart).performClick();
        // When logged out, the same button starts LoginActivity instead of opening the panel.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteThenUnfavouriteChangesServerFavourites() throws Exception {
        login();
        GoodsDetailActivity a = open("1030");
        View store = a.findViewById(R.id.layout_img_store);
        store.performClick();
        // Waits both for the server to hold the favourite and for mIsStoreRequest to turn false,
        // so the label is read after the response has been handled.
        await(() -> favourite("1030001") && !a.mIsStoreRequest);
        assertEquals(a.getString(R.string.stored), text(a, R.id.text_detail_store));
        // A second tap removes the favourite, and the label returns to R.string.store.
        store.performClick();
        await(() -> !favourite("1030001") && !a.mIsStoreRequest);
        assertEquals(a.getString(R.string.store), text(a, R.id.text_detail_store));
    }

    @Test
    public void loggedOutFavouriteFinishesAfterLogin() throws Exception {
        GoodsDetailActivity a = open("1015");
        a.findViewById(R.id.layout_img_store).performClick();
        // The login screen is built from the intent the favourite tap started. After logging in,
        // the pending favourite is expected to go through without another tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(StubServer.TEST_USER);
        ((EditText) login.findViewById(R.id.password)).setText(StubServer.TEST_PASSWORD);
        login.findViewById(R.id.login).performClick();
        await(() -> favourite("1015001") && !a.mIsStoreRequest);
        assertEquals(a.getString(R.string.stored), text(a, R.id.text_detail_store));
        // Once stored, the same tap must remove the favourite from the server.
        a.findViewById(R.id.layout_img_store).performClick();
        await(() -> !favourite("1015001"));
    }

    @Test
    public void shareHandsTitleAndLinkOn() throws Exception {
        GoodsDetailActivity a = open("1001");
        a.findViewById(R.id.share).performClick();
        // The share menu is shown in a PopupWindow, and its first child is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        Intent shared = shadowOf(a).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT, and without one the started intent
        // carries the extras itself. Both cases are handled, so the check holds either way.
        Intent inner = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        // String.valueOf prints the Bundle's contents, which are then searched for the title and
        // for h5URL.
        String text = String.valueOf((inner == null ? shared : inner).getExtras());
        assertTrue(text, text.contains("樱花宝贝婴儿奶粉一段 800g"));
        assertTrue(text, text.contains(a.mGoodsDetailResultBean.h5URL));
    }
}
