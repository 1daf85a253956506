package com.elnofen.hai360.shoppingcart;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static org.junit.Assert.assertTrue;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.user.AccountSupport;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared steps of the cart and checkout tests: a fresh user with its own cart, through the app's requests. */
public final class CartSupport {

    /** Sends one request and waits for its reply, which must succeed. */
    public static BaseResultBean call(Consumer<RequestSender.Callback> request) {
        // A failed reply fails the test with the reply's msg as the message.
        BaseResultBean reply = AccountSupport.send(request);
        assertTrue(reply.msg, reply.isSucceed());
        return reply;
    }

    /** Registers a new mobile user, logs it in and returns its account; its cart is empty. */
    public static String newUser() {
        String mobile = AccountSupport.newMobile();
        call(cb -> RequestSender.requestValidCode(mobile, "reg", cb));
        // The code is the one the server last recorded for "reg", so the code request must come
        // first.
        call(cb -> RequestSender.requestRegister(mobile, "abc123", null, null, SERVER.lastSmsCode(mobile, "reg"), cb));
        App.loginInfo = (LoginResultBean) call(cb -> RequestSender.requestLogin(mobile, "abc123", cb));
        // Cleared so no cart of an earlier user remains. Tests wait for it to be set again.
        App.setCartInfo(null);
        return mobile;
    }

    /** Puts n of a goods without specs into the logged-in user's cart. */
    public static void addToCart(String goodsId, int n) {
        call(cb -> RequestSender.addToShoppingCart(goodsId, n, true, cb));
    }

    /** A fresh user with n unpaid orders of one goods each, submitted through the app's request; returns the user. */
    public static String userWithOrders(int n) throws Exception {
        String user = newUser();
        // Single quotes and unquoted keys are accepted by org.json's lenient parser.
        JSONObject info = new JSONObject("{contact_name:'李四',contact_mobile:'13900000001',contact_address:'测试路1号',"
                + "contact_province_id:1,contact_city_id:101,contact_district_id:10101,pay_type:11}");
        JSONArray goods = new JSONArray("[{sku_id:'1019',count:1}]");
        // Each submit makes its own order of one sku 1019. n = 0 leaves the user with none.
        for (int i = 0; i < n; i++) call(cb -> RequestSender.requestOrderSubmit(info, goods, null, 0, cb));
        return user;
    }
}
