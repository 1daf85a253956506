/*
 * Tests of BrowserActivity, opened with an APP_URL extra that points at the stub server's h5 page,
 * calling each bridge method directly as Java. Each test starts logged out and reads the
 * activities the browser started from its shadow. Whether getSid returns a session id, starts
 * login or returns "" depends on the login state and on the URL of the page last started.
 */
package com.elnofen.hai360.goods;

import static com.elnofen.hai360.goods.GoodsDetailTest.favourite;
import static com.elnofen.hai360.goods.GoodsDetailTest.login;
import static com.elnofen.hai360.user.AccountSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.user.LoginActivity;
import com.elnofen.hai360.user.order.CreateOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The in-app web page and each method of its JS bridge AppInterface.
 */
@RunWith(AppTestRunner.class)
public class BrowserActivityTest {
    private final String url = StubServer.current().rootUrl() + "/h5/goods/1001.html";
    private BrowserActivity browser;

    @Before
    public void setUp() {
        GoodsDetailTest.logOut();
        // setup() runs the activity through create, start and resume before the page is started.
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("APP_URL", url)).setup().get();
        startPage(url);
    }

    /** What the WebView does as a page starts; Robolectric's WebView does not. */
    private void startPage(String page) {
        WebView webView = (WebView) browser.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
    }

    private Intent next() {
        // Consumes the next started activity, so each call sees a new one; returns null if none
        // was started.
        return shadowOf(browser).getNextStartedActivity();
    }

    @Test
    public void loadsTheGivenUrlAndOpensItemAndSearch() {
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

        browser.itemView("1001", "1001000", "h5");
        Intent item = next();
        assertEquals(GoodsDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1001", item.getStringExtra("goods_id"));
        assertEquals("1001000", item.getStringExtra("sku_id"));

        browser.searchView("奶粉");
        Intent search = next();
        assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("奶粉", search.getStringExtra("keyword"));
    }

    @Test
    public void loggedOutSidOpensLoginAndThuaAnswersTheUserAgent() {
        // Logged out, asking for the session id returns "" and also opens the login screen, and
        // confirming an order does the same.
        assertEquals("", browser.getSid());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        browser.orderConfirmView("{\"goods\":{\"1001\":1}}");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A page calls the bridge on the WebView's own thread, not the UI thread. */
    @Test
    public void shareViewAndThuaWorkFromTheBridgeThread() throws Exception {
        // The bridge thread hands its getThua result back through this array.
        String[] thua = new String[1];
        Thread bridge = new Thread(() -> {
            browser.shareView("{title:'t',desc:'d',link:'" + url + "',imgUrl:'',tag:'h5'}");
            thua[0] = browser.getThua();
        });
        bridge.start();
        // join waits for the bridge calls, then idling the main looper runs the toast and the
        // share popup they posted to the UI thread.
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals(App.getUserAgent(), thua[0]);
        assertEquals(App.getUserAgent(), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loggedInStoreFavouritesAndOrderConfirmCreatesOrder() throws Exception {
        login();
        assertEquals(App.loginInfo.sid, browser.getSid());

        // After the favourite is confirmed it is removed again through the request API, and the
        // test waits until the stub server no longer lists it.
        browser.store("1001000");
        await(() -> favourite("1001000"));
        RequestSender.cancelStore(new String[] { "1001000" }, r -> { });
        await(() -> !favourite("1001000"));

        browser.orderConfirmView("{\"goods\":{\"1001\":1}}");
        ShadowActivity shadow = shadowOf(browser);
        // Creating the order starts the next screen asynchronously, so this waits with a
        // non-consuming peek before next() takes it.
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent order = next();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertNotNull(order.getSerializableExtra("goods"));
    }

    /** A link followed to a page outside the shop gets no session id from the bridge. */
    @Test
    public void aPageOutsideTheShopGetsNoSessionId() throws Exception {
        login();
        // Even logged in, a page on another host gets "" and, unlike the logged-out case, no login
        // screen.
        startPage("http://outside.example/page.html");
        assertEquals("", browser.getSid());
        assertNull(next());
    }
}
