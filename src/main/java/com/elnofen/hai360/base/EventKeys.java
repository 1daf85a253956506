/*
 * Defines the string keys for user-interaction events, grouped under comments by screen or
 * feature. Most values start with a prefix shared by their group, such as detail_, ordercheck_ or
 * settings_. Every member is a public static final String set from a literal, so the compiler
 * copies the value into each class that reads it, and a changed value reaches those classes only
 * after they are recompiled. The class holds no state and no methods. No two constants share a
 * value, and new keys should keep it that way.
 */
package com.elnofen.hai360.base;

/**
 * Turns off the IDE's unused-declaration warning for this class, so a key that nothing reads is
 * not flagged.
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class EventKeys {
	// 商品详情页面事件
	public static final String detailShare = "detail_share";
	// The detail_ keys continue at the end of the class with detailBack and the three after it, so
	// the full detail-page set spans both blocks.
	public static final String detailFilter = "detail_filter";
	public static final String detailGoHome = "detail_go_to_home";
	public static final String detailGoSearch = "detail_go_to_search";
	public static final String detailLookHotGoods = "detail_look_hot_goods";

	// 核对订单事件
	public static final String orderCheckChoiceCoupon = "ordercheck_choice_coupon";
	public static final String orderCheckGoPay = "ordercheck_go_pay";
	public static final String orderCheckAddAddress = "ordercheck_add_adr";
	public static final String orderCheckBack = "ordercheck_back";
	public static final String orderCheckDesc = "ordercheck_desc";

	// Compare orderCheckCouponChoice with orderCheckChoiceCoupon above: their values hold the same
	// words in a different order, so check the value when picking one.
	public static final String orderCheckCouponChoice = "ordercheck_coupon_choice";
	public static final String orderCheckCouponOk = "ordercheck_coupon_ok";
	public static final String orderCheckCouponUsed = "ordercheck_coupon_used";
	public static final String orderCheckCouponBack = "ordercheck_coupon_back";

	// 我的事件
	public static final String userCoupon = "user_coupon";
	public static final String userOrders = "user_orders";
	public static final String userLogin = "user_login";
	public static final String userSettings = "user_settings";
	public static final String userAddress = "user_addr";
	public static final String userCollection = "user_collection";

	// 登录事件
	public static final String login = "login";
	// The bare login value is also the start of every login_ value, so a prefix match on login
	// catches the whole group; tab and its tab_ keys behave the same way.
	public static final String loginRegister = "login_register";
	public static final String loginBack = "login_back";
	public static final String loginForget = "login_forget";

	// 注册事件
	public static final String registerSubmit = "register_submit";
	public static final String registerBack = "register_back";

	// 退出
	public static final String exit = "exit";

	// 购物车事件
	public static final String cartOrderDelete = "cart_order_del";
	public static final String emptyCartAdClick = "empty_cart_ad_click";
	public static final String emptyCartHotItemClick = "empty_cart_hot_item_click";

	// 订单页面事件
	public static final String orderAllDetail = "order_all_detail";
	public static final String orderUnpayPay = "order_unpay_pay";
	public static final String orderCancel = "order_cancel";
	public static final String orderLogistics = "order_logistics";
	public static final String orderBack = "order_back";

	// 优惠卷事件
	public static final String couponBack = "coupon_back";
	public static final String couponUsedList = "coupon_used_list";
	public static final String couponOutTimeList = "coupon_outtime_list";
	public static final String couponNormalList = "coupon_normal_list";

	// 我的收藏事件
	public static final String collectionDownList = "collection_down_list";
	public static final String collectionList = "collection_list";
	public static final String collectionUnused = "collection_unused";

	// 系统设置事件
	public static final String settingsMsgAlert = "settings_msg_alert";
	public static final String settingsLogout = "settings_logout";
	public static final String settingsAbout = "settings_about";
	public static final String settingsClearCache = "settings_clear_cache";
	public static final String settingsFeedback = "settings_feedback";
	public static final String settingsContactUs = "settings_contactus";
	public static final String settingsEvaluation = "settings_evaluation";

	// 地址事件
	public static final String addressListBack = "addrs_list_back";
	// The back key just above starts with addrs_, while the other keys in this group start with
	// address_, so matching on address_ leaves it out.
	public static final String addressListEdit = "address_list_edit";
	public static final String addressChecked = "address_checked";
	public static final String addressDelete = "address_del";
	public static final String addressDefault = "address_default";

	// 身份信息事件
	public static final String idSave = "id_save";
	public static final String idCancel = "id_cancel";

	// open belongs to no group and carries no prefix.
	public static final String open = "open";

	/** tab切换 * */
	public static final String tab = "tab";
	public static final String tabHome = "tab_home";
	public static final String tabFind = "tab_find";
	public static final String tabCategory = "tab_category";
	public static final String tabShoppingCart = "tab_shoppingcart";
	public static final String tabUserCenter = "tab_usercenter";

	/** 搜索 * */
	public static final String searchOn = "search_on";
	public static final String searchHistory = "search_history";
	public static final String searchHot = "search_hot";
	public static final String searchHome = "search_home";
	public static final String searchGoodsDetail = "search_goodsdetail";

	/** 首页 * */
	public static final String homeChannel = "home_channel";

	/** 首页广告 * */
	public static final String adHome = "ad_home";

	/** 楼层广告 * */
	public static final String adFloor = "ad_floor";

	/** 分类 * */
	public static final String categoryLevel1 = "category_level1";
	public static final String categoryLevel2 = "category_level2";
	public static final String categorySearch = "category_search";

	/** 列表页 * */
	public static final String listClick = "list_click";
	public static final String listBack = "list_back";
	public static final String listOrder = "list_order";

	/** 商品详情页 * */
	public static final String detailBack = "detail_back";
	public static final String detailCloseFilter = "detail_close_filter";
	public static final String detailJoinCart = "detail_join_cart";
	public static final String detailGoCart = "detail_go_cart";
}
