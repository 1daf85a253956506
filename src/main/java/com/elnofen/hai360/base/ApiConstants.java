/*
 * Gathers the settings that the app's server calls share: a page size, a version value, the base
 * URLs and one string per server method, each written as a module name, a dot and a method name.
 * The static initializers run once, in textual order, when the class is first used, so each value
 * reflects the system properties and the result of App.getVersionName() at that moment. Apart from
 * DEFAULT_PAGE_SIZE and appIdentifier, the fields are public and not final, so any code can
 * reassign one and every later reader sees the new value.
 */
package com.elnofen.hai360.base;

public class ApiConstants {
    /**
     * This is the page size. With page numbers starting at 1, as in requestDefaultAddress, page 3
     * covers items 61 to 90.
     */
    public static final int DEFAULT_PAGE_SIZE = 30;
    /**
     * Computed once during class initialization. Because the field is final, a later change in
     * what App.getVersionName() returns is not reflected here.
     */
    public static final String appIdentifier = App.getVersionName();
    public static String apiBaseUrl = "http://api.shop.example/api/v1/";
    /**
     * Both base URLs end in a slash and differ only in scheme: http for apiBaseUrl and https for
     * apiBaseUrlSecure.
     */
    public static String apiBaseUrlSecure = "https://api.shop.example/api/v1/";
    /**
     * The base URLs that HttpUtils posts to, in release and in test mode. The system property
     * hai360.server, where it is set, points both at another server (the stand-in on this machine).
     */
    public static String RELEASE_URL = System.getProperty("hai360.server", apiBaseUrlSecure);
    /**
     * Without the property, RELEASE_URL takes the https address and TEST_URL the http one. The
     * property is read only once, at class initialization, so setting it afterwards changes
     * neither field. These two declarations must stay below the URL fields they default to,
     * because reading a static field by simple name before its declaration does not compile.
     */
    public static String TEST_URL = System.getProperty("hai360.server", apiBaseUrl);
    /**
     * Each name from here on joins a module and a method with a dot; in this one the module is
     * sso_account and the method is login.
     */
    public static String apiLogin = "sso_account.login";
    public static String apiValidMobileNum = "app_account.valid_mobile_num";
    public static String apiCaptcha = "sso_account.capacha";
    public static String apiRegister = "app_account.reg";
    public static String apiLogout = "sso_account.logout";
    public static String apiForgetPassword = "sso_account.forgetpassword";
    public static String apiFeedback = "app_setting.feedback";
    //APP_SETTING
    public static String apiAddAddress = "app_setting.add_address";
    public static String apiAddressList = "app_setting.get_address_list";
    public static String apiSetDefaultAddress = "app_setting.set_default_address";
    public static String apiDeleteAddress = "app_setting.delete_address";
    public static String apiUploadIdcard = "app_setting.upload_idcard";
    public static String apiAllCategories = "app_goods.get_all_category_new";
    public static String apiCategoryRecommend = "marketing_goods.get_category_recommend";
    public static String apiAd = "marketing_ad.get_ad";
    public static String apiAdListByCid = "marketing_ad.get_ad_list_group_by_cid";
    public static String apiRecommendGoodsList = "marketing_goods.get_recommend_goods_list";
    public static String apiSearchGoods = "app_goods.search_goods";
    public static String apiGoodsDetail = "app_goods.get_detail";
    public static String apiKeywordList = "marketing_recommend.get_keyword_list";
    //APP_CART
    public static String apiJoinCart = "app_cart.join_cart";
    public static String apiMyCart = "app_cart.get_my_cart";
    //APP_SETTING
    public static String apiIdcardList = "app_setting.get_idcard_list";
    public static String apiSubmitCart = "app_cart.submit_cart";
    public static String apiPreOrderSubmit = "app_order_new.pre_order_submit";
    public static String apiDelCartGoods = "app_cart.del_cart_goods";
    public static String apiSubmitOrder = "app_order_new.submit_order";
    public static String apiMyOrderList = "app_order_new.get_my_order_list";
    public static String apiMyData = "app_setting.get_my_data";
    public static String apiCancelOrder = "app_order_new.cannel_order";
    public static String apiOrderTrade = "app_order.get_order_trade";
    public static String apiDirectBuyLimit = "app_cart.direct_buy_limit";
    public static String apiPay = "app_order.pay";
    public static String apiCompleteOrder = "app_order.complete_order";

    public static String apiUpdateInfo = "app_setting.get_update_info";
    public static String apiSetReceiveMessage = "app_setting.set_receive_message";
    public static String apiUploadHeadIco = "app_setting.upload_user_head_ico";
    public static String apiCouponList = "app_user.get_coupon_list";
    public static String apiPublicCouponInfo = "app_cart.get_public_coupon_info";
    public static String apiPointList = "app_user.get_point_list";
    public static String apiActivePkg = "marketing_goods.get_active_pkg";
    public static String apiGetValidCode = "app_account.getvalidcode";
    public static String apiGetValidType = "app_account.getvalidtype";
    public static String apiEditPassword = "app_account.editpassword";
    public static String apiFavoritesList = "app_favorites.get_favorites_list";
    public static String apiSubmitFavorite = "app_favorites.submit_favorite";
    public static String apiCancelFavorite = "app_favorites.cancel_favorite";
    public static String apiIsFavorite = "app_favorites.get_is_favorite";
    public static String apiIsFavoriteList = "app_favorites.get_is_favorite_list";
    public static String apiAdSales = "marketing_ad.get_ad_sales";
    public static String apiLasttimeGoods = "app_goods.get_lasttime_goods";
    public static String apiLinkGoodsInfo = "app_goods.get_link_goods_info";
    public static String apiValidMobile = "app_account.validmobile";
    public static String apiSendEmail = "app_account.sendemail";
    public static String apiWeixinParam = "app_order_new.get_weixin_param";
    public static String apiCreatePayOrderNo = "app_order.create_pay_order_no";
    public static String apiRandomHot = "app_cart.random_hot";
    public static String apiGdtReport = "app_api.gdt_report";
    public static String apiHorder = "app_order_new.horder";
    public static String apiSysConfig = "app_setting.get_sys_config";
    public static String apiSpuHotSale = "app_goods.get_spu_hot_sale";
    /**
     * This holds the same string as apiValidMobileNum, so either field names the same server
     * method as long as neither has been reassigned.
     */
    public static String apiCheckMobileNum = "app_account.valid_mobile_num";
    /**
     * Names from both the app_order and app_order_new modules appear here, for example apiPay and
     * apiPayment, so the field chosen decides which module a call names.
     */
    public static String apiPayment = "app_order_new.get_payment";
    public static String apiApplyConfirm = "app_order_new.apply_confirm";
    public static String apiConfirmReceiving = "app_order_new.confirm_receiving";
}
