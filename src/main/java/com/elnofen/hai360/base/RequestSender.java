/*
 * Turns each app action into a server request without blocking the caller. Every public static
 * method creates a fresh request object from the api package, fills it from its arguments through
 * setters or public fields, and hands it, together with the caller's Callback, to a new
 * AsyncRequestThread that is started at once. The methods return void, so a result can reach the
 * caller only as a BaseResultBean passed to Callback.onResponse. No method checks its arguments
 * for null, empty or out-of-range values. No state is kept between calls, and nothing here orders,
 * waits for or cancels requests that are already running.
 */
package com.elnofen.hai360.base;

import com.elnofen.hai360.api.AddressDeleteRequest;
import com.elnofen.hai360.api.AddressDetailRequest;
import com.elnofen.hai360.api.AddressSaveRequest;
import com.elnofen.hai360.api.AddressSaveRequest2;
import com.elnofen.hai360.api.AdCollectGoodsRequest;
import com.elnofen.hai360.api.AdSalesRequest;
import com.elnofen.hai360.api.AsyncRequestThread;
import com.elnofen.hai360.api.AvatarUploadRequest;
import com.elnofen.hai360.api.BindMobileRequest;
import com.elnofen.hai360.api.CartAddRequest;
import com.elnofen.hai360.api.CartCheckRequest;
import com.elnofen.hai360.api.CategoryRequest;
import com.elnofen.hai360.api.ChannelRequest;
import com.elnofen.hai360.api.CheckShoppingcartRequest;
import com.elnofen.hai360.api.ConfigRequest;
import com.elnofen.hai360.api.CouponCheckRequest;
import com.elnofen.hai360.api.CouponCheckoutRequest;
import com.elnofen.hai360.api.CouponListRequest;
import com.elnofen.hai360.api.EmailRequest;
import com.elnofen.hai360.api.FeedbackRequest;
import com.elnofen.hai360.api.FloorRequest;
import com.elnofen.hai360.api.GdtConversionRequest;
import com.elnofen.hai360.api.GetValidCodeRequest;
import com.elnofen.hai360.api.GetValidTypeRequest;
import com.elnofen.hai360.api.GoodsDetailRequest;
import com.elnofen.hai360.api.GoodsFindRequest;
import com.elnofen.hai360.api.GoodsLinkRequest;
import com.elnofen.hai360.api.GoodsListRequest;
import com.elnofen.hai360.api.HotGoodsRequest;
import com.elnofen.hai360.api.HotKeywordRequest;
import com.elnofen.hai360.api.LoginRequest;
import com.elnofen.hai360.api.MessageSettingRequest;
import com.elnofen.hai360.api.MyIdListRequest;
import com.elnofen.hai360.api.OrderCommentRequest;
import com.elnofen.hai360.api.OrderDetailRequest;
import com.elnofen.hai360.api.OrderListRequest;
import com.elnofen.hai360.api.OrderNumsRequest;
import com.elnofen.hai360.api.OrderPackageRequest;
import com.elnofen.hai360.api.OrderProgressRequest;
import com.elnofen.hai360.api.OrderStatusRequest;
import com.elnofen.hai360.api.OrderSubmitRequest;
import com.elnofen.hai360.api.PagedListRequest;
import com.elnofen.hai360.api.PayOrderQueryRequest;
import com.elnofen.hai360.api.PaymentListRequest;
import com.elnofen.hai360.api.PaymentRequest;
import com.elnofen.hai360.api.PaymentSubmitRequest;
import com.elnofen.hai360.api.PhoneValidateRequest;
import com.elnofen.hai360.api.RecommendGoodsRequest;
import com.elnofen.hai360.api.RegisterRequest;
import com.elnofen.hai360.api.ResetPasswordRequest;
import com.elnofen.hai360.api.ScoreRequest;
import com.elnofen.hai360.api.SearchAdRequest;
import com.elnofen.hai360.api.ShoppingCartAddRequest;
import com.elnofen.hai360.api.ShoppingCartListRequest;
import com.elnofen.hai360.api.ShoppingCartRequest;
import com.elnofen.hai360.api.SkuDetailRequest;
import com.elnofen.hai360.api.SkuRemoveRequest;
import com.elnofen.hai360.api.SkuStockRequest;
import com.elnofen.hai360.api.SkuSubscribeRequest;
import com.elnofen.hai360.api.SliderRequest;
import com.elnofen.hai360.api.StoreRequest;
import com.elnofen.hai360.api.SystemInfoRequest;
import com.elnofen.hai360.api.UserInfoRequest;
import com.elnofen.hai360.api.ValidMobileRequest;
import com.elnofen.hai360.api.VersionGuideRequest;
import com.elnofen.hai360.api.VoucherRequest;
import com.elnofen.hai360.api.IdCardUploadRequest;
import com.elnofen.hai360.bean.BaseResultBean;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestSender {
    /**
     * The account string is stored through setUserId, and the password goes into the request
     * unchanged; this method does no trimming or hashing.
     */
    public static void requestLogin(String account, String password, Callback callback) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(account);
        loginRequest.setPassword(password);
        new AsyncRequestThread(loginRequest, callback).start();
    }

    public static void requestPhoneValidate(String mobile, Callback callback) {
        PhoneValidateRequest phoneValidateRequest = new PhoneValidateRequest();
        phoneValidateRequest.setMobile(mobile);
        new AsyncRequestThread(phoneValidateRequest, callback).start();
    }

    /**
     * Sends a ConfigRequest with no fields set. The callback is the only input, so every call
     * builds the same request.
     */
    public static void requestCaptcha(Callback callback) {
        ConfigRequest configRequest = new ConfigRequest();
        new AsyncRequestThread(configRequest, callback).start();
    }

    /**
     * All five strings are positional and share one type, so the compiler cannot catch a swap.
     * mobile goes to setAccount, pass to setPassword, captcha to setVerifyCode, verifySessionId to
     * setVerifySessionId and validCode to setValidCode. Note that the parameter order (captcha,
     * verifySessionId, validCode) differs from the order of the setter calls.
     */
    public static void requestRegister(String mobile, String pass, String captcha, String verifySessionId, String validCode, Callback callback) {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setAccount(mobile);
        registerRequest.setPassword(pass);
        registerRequest.setValidCode(validCode);
        registerRequest.setVerifyCode(captcha);
        registerRequest.setVerifySessionId(verifySessionId);
        new AsyncRequestThread(registerRequest, callback).start();
    }

    /**
     * No field is set on this request; which user it concerns is not chosen in this method.
     */
    public static void requestUserInfo(Callback callback) {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        new AsyncRequestThread(userInfoRequest, callback).start();
    }

    /**
     * The contact argument goes into setEmail, so whatever contact detail the caller passes is
     * sent in the email field.
     */
    public static void sendFeedback(String content, String contact, Callback callback) {
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setEmail(contact);
        feedbackRequest.setContent(content);
        new AsyncRequestThread(feedbackRequest, callback).start();
    }

    /**
     * Callers page through addresses by calling again with the next page number. Each call builds
     * a new request, so no page position is remembered between calls.
     */
    public static void requestAddressList(int page, Callback callback) {
        PagedListRequest pagedListRequest = new PagedListRequest();
        pagedListRequest.setPage(page);
        new AsyncRequestThread(pagedListRequest, callback).start();
    }

    /**
     * This differs from requestAddressList in two ways: the page is fixed at 1 and markDefault is
     * called. Passing 1 to requestAddressList therefore does not give the same request.
     */
    public static void requestDefaultAddress(Callback callback) {
        PagedListRequest pagedListRequest = new PagedListRequest();
        pagedListRequest.setPage(1);
        // markDefault is called on a fresh object that nothing else holds, so the flag cannot
        // carry over into a later requestAddressList call.
        pagedListRequest.markDefault();
        new AsyncRequestThread(pagedListRequest, callback).start();
    }

    /**
     * province, city and area are int codes passed straight through. The String arguments
     * acceptName, zip and contact appear in the signature in a different order from the setter
     * calls below, and because all three are Strings, a call that swaps them still compiles.
     */
    public static void requestAddressAdd(String acceptName, String zip, String contact, int province, int city, int area, String address, boolean isDefaultAddress, Callback callback) {
        AddressSaveRequest2 addressSaveRequest2 = new AddressSaveRequest2();
        addressSaveRequest2.setContact(contact);//电话
        addressSaveRequest2.setAcceptName(acceptName);//收货人姓名
        addressSaveRequest2.setZip(zip);//邮编
        addressSaveRequest2.setProvince(province);//省份
        addressSaveRequest2.setCity(city);//城市
        addressSaveRequest2.setArea(area);//区域
        addressSaveRequest2.setAddress(address);//地址
        addressSaveRequest2.setDefaultAddress(isDefaultAddress);//是否设为默认
        new AsyncRequestThread(addressSaveRequest2, callback).start();
    }

    /**
     * This builds an AddressSaveRequest that carries addressId. requestAddressAdd builds an
     * AddressSaveRequest2 with the same fields but no id. The default flag also goes through
     * different setters, setDefault here and setDefaultAddress there. Pick the method by whether
     * an existing address id is at hand.
     */
    public static void requestAddressUpdate(String addressId, String acceptName, String zip, String contact, int province, int city, int area, String address, boolean isDefaultAddress, Callback callback) {
        AddressSaveRequest addressSaveRequest = new AddressSaveRequest();
        addressSaveRequest.setContact(contact);//电话
        addressSaveRequest.setAcceptName(acceptName);//收货人姓名
        addressSaveRequest.setZip(zip);//邮编
        addressSaveRequest.setProvince(province);//省份
        addressSaveRequest.setCity(city);//城市
        addressSaveRequest.setArea(area);//区域
        addressSaveRequest.setAddress(address);//地址
        addressSaveRequest.setDefault(isDefaultAddress);//是否设为默认
        // addressId is set last. It is the only value that separates this request from an add, and
        // it goes in through setAddressNo, the same setter name that requestAddressDetail and
        // deleteAddress use.
        addressSaveRequest.setAddressNo(addressId);
        new AsyncRequestThread(addressSaveRequest, callback).start();
    }

    /**
     * Fetches one address by its number; the same string identifies the address for deleteAddress
     * and, as addressId, for requestAddressUpdate.
     */
    public static void requestAddressDetail(String addressNo, Callback callback) {
        AddressDetailRequest addressDetailRequest = new AddressDetailRequest();
        addressDetailRequest.setAddressNo(addressNo);//地址编号
        new AsyncRequestThread(addressDetailRequest, callback).start();
    }

    public static void deleteAddress(String addressNo, Callback callback) {
        AddressDeleteRequest addressDeleteRequest = new AddressDeleteRequest();
        addressDeleteRequest.setAddressNo(addressNo);
        new AsyncRequestThread(addressDeleteRequest, callback).start();
    }

    /**
     * front and backFile are handed to the request as File objects. This method neither opens them
     * nor checks that they exist, so a missing file can only come to light after this method has
     * returned.
     */
    public static void uploadFiles(String acceptName, String idcardNumber, File front, File backFile, Callback callback) {
        IdCardUploadRequest idCardUploadRequest = new IdCardUploadRequest();
        idCardUploadRequest.setAcceptName(acceptName);
        idCardUploadRequest.setIdcardNumber(idcardNumber);
        idCardUploadRequest.setFrontPic(front);
        idCardUploadRequest.setBackPic(backFile);
        new AsyncRequestThread(idCardUploadRequest, callback).start();
    }

    /**
     * requestCategories, requestSearchAd, requestChannels and requestFloors each send a request
     * with no fields set, so repeated calls build identical requests.
     */
    public static void requestCategories(Callback callback) {
        CategoryRequest categoryRequest = new CategoryRequest();
        new AsyncRequestThread(categoryRequest, callback).start();
    }

    public static void requestSearchAd(Callback callback) {
        SearchAdRequest searchAdRequest = new SearchAdRequest();
        new AsyncRequestThread(searchAdRequest, callback).start();
    }

    public static void requestChannels(Callback  callback) {
        ChannelRequest channelRequest = new ChannelRequest();
        new AsyncRequestThread(channelRequest, callback).start();
    }

    /**
     * The type argument becomes the ad area, and any String is accepted.
     */
    public static void requestSlider(String type, Callback callback) {
        SliderRequest sliderRequest = new SliderRequest();
        sliderRequest.setAdArea(type);
        new AsyncRequestThread(sliderRequest, callback).start();
    }

    public static void requestFloors(Callback callback) {
        FloorRequest floorRequest = new FloorRequest();
        new AsyncRequestThread(floorRequest, callback).start();
    }

    /**
     * requestRecommendGoods and requestAdCollectGoods take the same arguments and set them the
     * same way; the request class is the only difference between the two.
     */
    public static void requestRecommendGoods(int page, String recommendCode, Callback callback) {
        RecommendGoodsRequest recommendGoodsRequest = new RecommendGoodsRequest();
        recommendGoodsRequest.setPage(page);
        recommendGoodsRequest.setRecommendCode(recommendCode);
        new AsyncRequestThread(recommendGoodsRequest, callback).start();
    }

    public static void requestAdCollectGoods(int page, String recommendCode, Callback callback) {
        AdCollectGoodsRequest hotCollectGoodsRequest = new AdCollectGoodsRequest();
        hotCollectGoodsRequest.setPage(page);
        hotCollectGoodsRequest.setRecommendCode(recommendCode);
        new AsyncRequestThread(hotCollectGoodsRequest, callback).start();
    }

    /**
     * Sets only cid, page, keyword and sort. The brand, merchant and price fields that
     * searchGoodsFiltered fills are left at GoodsListRequest's own values.
     */
    public static void searchGoods(int page, String keyword, int cid, String sort, Callback callback) {
        GoodsListRequest goodsListRequest = new GoodsListRequest();
        goodsListRequest.setCid(cid);
        goodsListRequest.setPage(page);
        goodsListRequest.setKeyword(keyword);
        goodsListRequest.setSort(sort);
        new AsyncRequestThread(goodsListRequest, callback).start();
    }

    /**
     * The int filters are easy to misplace because merchantId sits between priceMin and priceMax.
     * For example, searchGoodsFiltered(2, "tea", 5, sort, 7, 100, 3, 500, cb) sets brandId 7,
     * minPrice 100, merchantId 3 and maxPrice 500. Nothing here checks that priceMin is at most
     * priceMax.
     */
    public static void searchGoodsFiltered(int page, String keyword, int cid, String sort, int brandId, int priceMin, int merchantId, int priceMax, Callback callback) {
        GoodsListRequest goodsListRequest = new GoodsListRequest();
        goodsListRequest.setCid(cid);
        goodsListRequest.setPage(page);
        goodsListRequest.setKeyword(keyword);
        goodsListRequest.setSort(sort);
        goodsListRequest.setBrandId(brandId);
        goodsListRequest.setMinPrice(priceMin);
        goodsListRequest.setMerchantId(merchantId);
        goodsListRequest.setMaxPrice(priceMax);
        new AsyncRequestThread(goodsListRequest, callback).start();
    }

    public static void requestGoodsDetail(String goodsId, Callback callback) {
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest();
        goodsDetailRequest.setGoodsId(goodsId);
        new AsyncRequestThread(goodsDetailRequest, callback).start();
    }

    public static void requestHotKeywords(Callback callback) {
        HotKeywordRequest hotKeywordRequest = new HotKeywordRequest();
        new AsyncRequestThread(hotKeywordRequest, callback).start();
    }

    /**
     * This is one of two add-to-cart methods. This one fills a ShoppingCartAddRequest through
     * setItemKey, setQuantity and setIsGoods, while addToCart fills a CartAddRequest through
     * setId, setNum and setGoods from the same three kinds of argument.
     */
    public static void addToShoppingCart(String goodsId, int quantity, boolean isGoods, Callback callback) {
        ShoppingCartAddRequest shoppingCartAddRequest = new ShoppingCartAddRequest();
        shoppingCartAddRequest.setItemKey(goodsId);//goodsId
        shoppingCartAddRequest.setQuantity(quantity);//数量
        shoppingCartAddRequest.setIsGoods(isGoods);
        new AsyncRequestThread(shoppingCartAddRequest, callback).start();
    }

    public static void deleteCartGoods(String combineId, boolean flag, Callback callback) {
        // the flag is not passed on to the request
        ShoppingCartRequest shoppingCartRequest = new ShoppingCartRequest();
        shoppingCartRequest.setCombineId(combineId);
        new AsyncRequestThread(shoppingCartRequest, callback).start();
    }

    public static void requestShoppingCart(Callback callback) {
        ShoppingCartListRequest shoppingCartListRequest = new ShoppingCartListRequest();
        new AsyncRequestThread(shoppingCartListRequest, callback).start();
    }

    public static void requestMyIdList(Callback callback) {
        MyIdListRequest myIdListRequest = new MyIdListRequest();
        new AsyncRequestThread(myIdListRequest, callback).start();
    }

    /**
     * The selected and unselected goods go in one request, so both halves of the cart's split
     * travel together rather than only the ticked items.
     */
    public static void requestCartCheck(JSONObject selected, JSONObject unselected, Callback callback) {
        CartCheckRequest cartCheckRequest = new CartCheckRequest();
        cartCheckRequest.setSelectedGoodsInfo(selected);//已选的goods信息
        cartCheckRequest.setUnselectedGoodsInfo(unselected);//未选择的goods信息
        new AsyncRequestThread(cartCheckRequest, callback).start();
    }

    /**
     * needCouponSuggest is an int, not a boolean, and is passed through unchanged. couponCodes
     * carries several codes as a JSONArray, while checkCoupon sends a single code.
     */
    public static void requestCouponCheckout(JSONObject selected, JSONArray couponCodes, int needCouponSuggest, Callback callback) {
        CouponCheckoutRequest couponCheckoutRequest = new CouponCheckoutRequest();
        couponCheckoutRequest.setSelectedGoodsInfo(selected);//已选的goods信息
        couponCheckoutRequest.setCouponCodes(couponCodes);//优惠券编号
        couponCheckoutRequest.setNeedCouponSuggest(needCouponSuggest);
        new AsyncRequestThread(couponCheckoutRequest, callback).start();
    }

    /**
     * Unlike most methods here, this one fills the request by assigning its public fields
     * directly. timeKey is a long supplied by the caller and sent as given; this method does not
     * create it.
     */
    public static void requestOrderSubmit(JSONObject orderInfo, JSONArray orderGoodsInfo, JSONArray orderCouponInfo, long timeKey, Callback callback) {
        OrderSubmitRequest ordersubmitRequest = new OrderSubmitRequest();
        ordersubmitRequest.orderInfo = orderInfo;
        ordersubmitRequest.orderGoodsInfo = orderGoodsInfo;
        ordersubmitRequest.orderCouponInfo = orderCouponInfo;
        ordersubmitRequest.timeKey = timeKey;
        new AsyncRequestThread(ordersubmitRequest, callback).start();
    }

    /**
     * orderType and orderNo are set together with page. isNew is an int assigned straight to a
     * public field rather than through a setter.
     */
    public static void requestOrderList(int page, int orderType, String orderNo, int isNew, Callback callback) {
        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.setPage(page);
        orderListRequest.setOrderNo(orderNo);
        orderListRequest.setOrderType(orderType);
        orderListRequest.isNew = isNew;
        new AsyncRequestThread(orderListRequest, callback).start();
    }

    public static void requestOrderNums(Callback callback) {
        OrderNumsRequest orderListRequest = new OrderNumsRequest();
        new AsyncRequestThread(orderListRequest, callback).start();
    }

    /**
     * The order number is the only value set, and it is set on an OrderDetailRequest.
     */
    public static void cancelOrder(String orderNo, Callback callback) {
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        orderDetailRequest.setOrderNo(orderNo);//订单号
        new AsyncRequestThread(orderDetailRequest, callback).start();
    }

    public static void requestOrderProgress(String orderNo, Callback callback) {
        OrderProgressRequest orderProgressRequest = new OrderProgressRequest();
        orderProgressRequest.setOrderNo(orderNo);//订单号
        new AsyncRequestThread(orderProgressRequest, callback).start();
    }

    /**
     * Builds a CartAddRequest: the goods id goes to setId, the count to setNum and the flag to
     * setGoods.
     */
    public static void addToCart(String goodsId, int num, boolean isGoods, Callback callback) {
        CartAddRequest cartAddRequest = new CartAddRequest();
        cartAddRequest.setId(goodsId);//goods id
        cartAddRequest.setNum(num);//数量
        cartAddRequest.setGoods(isGoods);
        new AsyncRequestThread(cartAddRequest, callback).start();
    }

    /**
     * orderNoList is one String rather than a collection, so the caller must already have combined
     * the sub-order numbers into that single value.
     */
    public static void submitPayment(String payOrderNo, String orderNoList, Callback callback) {
        PaymentSubmitRequest paymentSubmitRequest = new PaymentSubmitRequest();
        paymentSubmitRequest.setPayOrderNo(payOrderNo);//支付订单号
        paymentSubmitRequest.setOrderNoList(orderNoList);//子订单号集合
        new AsyncRequestThread(paymentSubmitRequest, callback).start();
    }

    /**
     * requestOrderProgress and requestOrderStatus each take only an order number; the request
     * class they build is the only difference between them.
     */
    public static void requestOrderStatus(String orderNo, Callback callback) {
        OrderStatusRequest orderListRequest = new OrderStatusRequest();
        orderListRequest.setOrderNo(orderNo);//订单号
        new AsyncRequestThread(orderListRequest, callback).start();
    }

    /**
     * Both flags are positional booleans, receiveMessage first and logistics second. A call that
     * swaps them compiles and stores each value in the other setting.
     */
    public static void requestMessageSetting(boolean receiveMessage, boolean logistics, Callback callback) {
        MessageSettingRequest messageSettingRequest = new MessageSettingRequest();
        messageSettingRequest.setReceiveMessage(receiveMessage);//是否接收信息
        messageSettingRequest.setLogistics(logistics);//是否发送物流信息
        new AsyncRequestThread(messageSettingRequest, callback).start();
    }

    public static void requestSystemInfo(Callback callback) {
        SystemInfoRequest systemInfoRequest = new SystemInfoRequest();
        new AsyncRequestThread(systemInfoRequest, callback).start();
    }

    /**
     * No image data passes through here: the request is built with no fields set, and the callback
     * is the only argument.
     */
    public static void uploadAvatar(Callback callback) {
        //头像上传
        AvatarUploadRequest avatarUploadRequest = new AvatarUploadRequest();
        new AsyncRequestThread(avatarUploadRequest, callback).start();
    }

    /**
     * type is a String sent alongside the page, and any value is accepted.
     */
    public static void requestCouponList(int page, String type, Callback callback) {
        CouponListRequest couponListRequest = new CouponListRequest();
        couponListRequest.setPage(page);
        couponListRequest.setType(type);
        new AsyncRequestThread(couponListRequest, callback).start();
    }

    /**
     * The amounts arrive as float RMB values for the delivery fee and the total. selectedGoodsInfo
     * is a String here, whereas requestCartCheck and requestCouponCheckout take the selected goods
     * as a JSONObject, so the caller must turn the goods info into text first.
     */
    public static void checkCoupon(String couponCode, float deliveryPriceRmb, float totalCostRmb, String selectedGoodsInfo, Callback callback) {
        CouponCheckRequest couponCheckRequest = new CouponCheckRequest();
        couponCheckRequest.setCode(couponCode);
        couponCheckRequest.setDeliveryPriceRmb(deliveryPriceRmb);//配送费
        couponCheckRequest.setTotalCostRmb(totalCostRmb);//总计
        couponCheckRequest.setSelectedGoodsInfo(selectedGoodsInfo);//选中的goodsId
        new AsyncRequestThread(couponCheckRequest, callback).start();
    }

    public static void requestScoreList(int page, Callback callback) {
        ScoreRequest scoreRequest = new ScoreRequest();
        scoreRequest.setPage(page);
        new AsyncRequestThread(scoreRequest, callback).start();
    }

    /**
     * requestValidCode sends a mobile number and a type, and requestValidType sends a user id and
     * a type. In both, type is a String passed as given.
     */
    public static void requestValidCode(String mobile, String type, Callback callback) {
        GetValidCodeRequest getValidCodeRequest = new GetValidCodeRequest();
        getValidCodeRequest.setMobile(mobile);
        getValidCodeRequest.setType(type);
        new AsyncRequestThread(getValidCodeRequest, callback).start();
    }

    public static void requestValidType(String userId, String type, Callback callback) {
        GetValidTypeRequest getValidTypeRequest = new GetValidTypeRequest();
        getValidTypeRequest.setUserId(userId);
        getValidTypeRequest.setType(type);
        new AsyncRequestThread(getValidTypeRequest, callback).start();
    }

    /**
     * Only the user id and the new password are set; this request carries no field for the old
     * password.
     */
    public static void resetPassword(String userId, String newPassword, Callback callback) {
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
        resetPasswordRequest.setUserId(userId);
        resetPasswordRequest.setNewPassword(newPassword);
        new AsyncRequestThread(resetPasswordRequest, callback).start();
    }

    /**
     * validCode is the second argument and type the third. Both are Strings, so a call that swaps
     * them still compiles.
     */
    public static void validateMobile(String mobile, String validCode, String type, Callback callback) {
        ValidMobileRequest validMobileRequest = new ValidMobileRequest();
        validMobileRequest.setMobile(mobile);
        validMobileRequest.setType(type);
        validMobileRequest.setValidCode(validCode);
        new AsyncRequestThread(validMobileRequest, callback).start();
    }

    /**
     * type is an int here, while the other verification methods take type as a String.
     */
    public static void sendEmail(String  email, int type, Callback callback) {
        EmailRequest emailRequest = new EmailRequest();
        emailRequest.setEmail(email);
        emailRequest.setType(type);
        new AsyncRequestThread(emailRequest, callback).start();
    }

    public static void requestStore(int page, String tabType, Callback callback) {
        StoreRequest storeRequest = new StoreRequest();
        storeRequest.setPage(page);
        storeRequest.setTabType(tabType);
        new AsyncRequestThread(storeRequest, callback).start();
    }

    /**
     * Takes a single sku id. cancelStore takes an array, so several ids can go in one request.
     */
    public static void addStore(String skuId, Callback callback) {
        SkuRemoveRequest skuRemoveRequest = new SkuRemoveRequest();
        skuRemoveRequest.setSkuId(skuId);
        new AsyncRequestThread(skuRemoveRequest, callback).start();
    }

    public static void cancelStore(String[] skuIds, Callback callback) {
        SkuStockRequest skuStockRequest = new SkuStockRequest();
        skuStockRequest.setSkuIds(skuIds);
        new AsyncRequestThread(skuStockRequest, callback).start();
    }

    /**
     * userId is passed in explicitly; most other methods here set no user field.
     */
    public static void subscribeSku(String userId, String skuId, Callback callback) {
        SkuSubscribeRequest skuSubscribeRequest = new SkuSubscribeRequest();
        skuSubscribeRequest.setSkuId(skuId);
        skuSubscribeRequest.setUserId(userId);
        new AsyncRequestThread(skuSubscribeRequest, callback).start();
    }

    /**
     * skuIds is a single String here, not an array as in cancelStore, so any list of ids must
     * arrive as one string.
     */
    public static void requestSkuDetail(String skuIds, Callback callback) {
        SkuDetailRequest skuDetailRequest = new SkuDetailRequest();
        skuDetailRequest.setSkuIds(skuIds);
        new AsyncRequestThread(skuDetailRequest, callback).start();
    }

    public static void getAdSalesList(int page, String adFilter, Callback callback) {
        AdSalesRequest adSalesRequest = new AdSalesRequest();
        adSalesRequest.setPage(page);
        adSalesRequest.setAdFilter(adFilter);
        new AsyncRequestThread(adSalesRequest, callback).start();
    }

    /**
     * lastTime is a long and is set along with the page; orderType and categoryLevel1 are ints.
     * The setters run in a different order from the parameters, but each argument still reaches
     * the matching setter.
     */
    public static void findGoods(int page, int orderType, int categoryLevel1, long lastTime, Callback callback) {
        GoodsFindRequest goodsFindRequest = new GoodsFindRequest();
        goodsFindRequest.setPage(page);
        goodsFindRequest.setCategoryLevel1(categoryLevel1);
        goodsFindRequest.setOrderType(orderType);
        goodsFindRequest.setLastTime(lastTime);
        new AsyncRequestThread(goodsFindRequest, callback).start();
    }

    /**
     * The whole goods URL is sent as one string; this method does not parse it.
     */
    public static void requestGoodsLink(String goodsUrl, Callback callback) {
        GoodsLinkRequest goodsLinkRequest = new GoodsLinkRequest();
        goodsLinkRequest.setGoodsUrl(goodsUrl);//网址
        new AsyncRequestThread(goodsLinkRequest, callback).start();
    }

    /**
     * Both values are assigned to public fields directly. paymentId is an int chosen by the
     * caller.
     */
    public static void requestPay(String orderNo, int paymentId, Callback callback) {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.orderNo = orderNo;
        paymentRequest.paymentId = paymentId;
        new AsyncRequestThread(paymentRequest, callback).start();
    }

    /**
     * Only the pay order number is set, and it is set on a PayOrderQueryRequest.
     */
    public static void requestWechatPay(String payOrderNo, Callback callback) {
        PayOrderQueryRequest payOrderQueryRequest = new PayOrderQueryRequest();
        payOrderQueryRequest.setPayOrderNo(payOrderNo);
        new AsyncRequestThread(payOrderQueryRequest, callback).start();
    }

    public static void requestVoucher(Callback callback) {
        VoucherRequest voucherRequest = new VoucherRequest();
        new AsyncRequestThread(voucherRequest, callback).start();
    }

    /**
     * All nine values are Strings in a fixed positional order, so a call that swaps two of them
     * still compiles. signKey and encryptKey are handed to the request unchanged; this method
     * neither signs nor encrypts anything itself.
     */
    public static void reportGdtConversion(String appid, String convType, String appType, String uid, String muid, String convTime, String clientIp, String signKey, String encryptKey, Callback callback) {
        GdtConversionRequest gdtConversionRequest = new GdtConversionRequest();
        gdtConversionRequest.setAppid(appid);
        gdtConversionRequest.setConvType(convType);
        gdtConversionRequest.setAppType(appType);
        gdtConversionRequest.setUid(uid);
        gdtConversionRequest.setMuid(muid);
        gdtConversionRequest.setConvTime(convTime);
        gdtConversionRequest.setClientIp(clientIp);
        gdtConversionRequest.setSignKey(signKey);
        gdtConversionRequest.setEncryptKey(encryptKey);
        new AsyncRequestThread(gdtConversionRequest, callback).start();
    }

    /**
     * cartItem is a single String, so any structure it has must be built by the caller.
     */
    public static void checkShoppingCart(String cartItem, Callback callback) {
        CheckShoppingcartRequest checkShoppingcartRequest = new CheckShoppingcartRequest();
        checkShoppingcartRequest.setCartItem(cartItem);
        new AsyncRequestThread(checkShoppingcartRequest, callback).start();
    }

    public static void requestVersionGuide(Callback callback) {
        VersionGuideRequest versionGuideRequest = new VersionGuideRequest();
        new AsyncRequestThread(versionGuideRequest, callback).start();
    }

    /**
     * Unlike every other method in this class, this one takes the callback first and spuId second.
     */
    public static void requestHotGoods(Callback callback, int spuId) {
        HotGoodsRequest hotGoodsRequest = new HotGoodsRequest();
        hotGoodsRequest.setSpuId(spuId);
        new AsyncRequestThread(hotGoodsRequest, callback).start();
    }

    public static void bindMobile(String mobile, Callback callback) {
        BindMobileRequest bindMobileRequest = new BindMobileRequest();
        bindMobileRequest.setMobile(mobile);
        new AsyncRequestThread(bindMobileRequest, callback).start();
    }

    public static void requestPaymentList(String orderId, Callback callback) {
        PaymentListRequest paymentListRequest = new PaymentListRequest();
        paymentListRequest.setOrderId(orderId);
        new AsyncRequestThread(paymentListRequest, callback).start();
    }

    /**
     * commentId is an int and type a String; both are set on the request together with the order
     * id.
     */
    public static void commentOrder(String orderId, int commentId, String type, Callback callback) {
        OrderCommentRequest orderCommentRequest = new OrderCommentRequest();
        orderCommentRequest.setOrderId(orderId);
        orderCommentRequest.setCommentId(commentId);
        orderCommentRequest.setType(type);
        new AsyncRequestThread(orderCommentRequest, callback).start();
    }

    /**
     * Both ids are Strings set on one request; passing only one of them is not possible through
     * this method.
     */
    public static void requestOrderPackage(String orderId, String packageId, Callback callback) {
        OrderPackageRequest orderPackageRequest = new OrderPackageRequest();
        orderPackageRequest.setOrderId(orderId);
        orderPackageRequest.setPackageId(packageId);
        new AsyncRequestThread(orderPackageRequest, callback).start();
    }

    /**
     * This interface has a single method, so a lambda or method reference can serve as the
     * callback. Each instance receives the BaseResultBean for the one request it was passed with;
     * which thread calls onResponse is decided by AsyncRequestThread, not here.
     */
    public interface Callback {
        void onResponse(BaseResultBean resp);
    }
}
