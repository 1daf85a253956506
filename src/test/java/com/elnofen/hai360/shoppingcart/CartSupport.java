package com.elnofen.hai360.shoppingcart;

import static org.junit.Assert.assertTrue;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;

import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Shared steps of the cart and checkout tests: a fresh user with its own cart, through the app's requests. */
public final class CartSupport {
    public static final StubServer SERVER = StubServer.current();

    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Sends one request and waits for its reply. */
    public static BaseResultBean call(Consumer<RequestSender.Callback> request) {
        BaseResultBean[] reply = new BaseResultBean[1];
        request.accept(r -> reply[0] = r);
        await(() -> reply[0] != null);
        assertTrue(reply[0].msg, reply[0].isSucceed());
        return reply[0];
    }

    /** Registers a new mobile user, logs it in and returns its account; its cart is empty. */
    public static String newUser() {
        String mobile = "137" + (10000000 + new Random().nextInt(90000000));
        call(cb -> RequestSender.requestValidCode(mobile, "reg", cb));
        call(cb -> RequestSender.requestFiveFields(mobile, "abc123", null, null, SERVER.lastSmsCode(mobile, "reg"), cb));
        App.loginInfo = (LoginResultBean) call(cb -> RequestSender.requestPair(mobile, "abc123", cb));
        App.setCartInfo(null);
        return mobile;
    }

    /** Puts n of a goods without specs into the logged-in user's cart. */
    public static void addToCart(String goodsId, int n) {
        call(cb -> RequestSender.addToShoppingCart(goodsId, n, true, cb));
    }
}
