// Stand-in for the app's shop server: cart, checkout, orders, pay orders and favourites (server.md 4.4-4.6).
// Pay orders are created but never marked paid: the app never confirms a payment to the server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stubserver.Catalog.Goods;
import stubserver.Catalog.Merchant;
import stubserver.Catalog.Variant;
import stubserver.Json.ApiException;
import stubserver.Store.CartLine;
import stubserver.Store.Coupon;
import stubserver.Store.Favorite;
import stubserver.Store.Node;
import stubserver.Store.Order;
import stubserver.Store.OrderLine;
import stubserver.Store.PayOrder;
import stubserver.Store.User;

import static stubserver.Call.fail;
import static stubserver.Json.money;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class TradeApi {
    /** Customs limit of one order with more than one item. */
    private static final double ORDER_LIMIT = 1000;

    static void register(Map<String, Function<Call, Object>> api) {
        api.put("app_cart.get_my_cart", c -> cartJson(c.store, c.user()));
        api.put("app_cart.join_cart", TradeApi::joinCart);
        api.put("app_cart.del_cart_goods", TradeApi::deleteCartGoods);
        api.put("app_cart.submit_cart", TradeApi::submitCart);
        api.put("app_order_new.pre_order_submit", TradeApi::preOrderSubmit);
        api.put("app_order_new.horder", c -> directCheckout(c, Json.nested(c.p, "cartitem")));
        api.put("app_cart.direct_buy_limit", c -> directCheckout(c, obj(c.str("type"), obj(c.str("id"), c.num("num", 1)))));
        api.put("app_cart.get_public_coupon_info", TradeApi::publicCoupon);
        api.put("app_order_new.submit_order", TradeApi::submitOrder);
        api.put("app_order_new.get_my_order_list", TradeApi::orderList);
        api.put("app_order_new.cannel_order", TradeApi::cancelOrder);
        api.put("app_order.complete_order", TradeApi::completeOrder);
        api.put("app_order.get_order_trade", c -> c.store.nodesJson(order(c, "order_no")));
        api.put("app_order_new.apply_confirm", TradeApi::applyConfirm);
        api.put("app_order_new.confirm_receiving", TradeApi::confirmReceiving);
        api.put("app_order_new.get_payment", c -> {
            unpaid(order(c, "order_id"));
            return c.store.catalog.paymentsJson();
        });
        api.put("app_order.create_pay_order_no", TradeApi::createPayOrder);
        api.put("app_order_new.get_weixin_param", TradeApi::weixinParam);
        api.put("app_order.pay", c -> obj("pay_url", c.store.catalog.host + "/pay/" + payOrder(c).no + ".html"));
        api.put("app_favorites.submit_favorite", TradeApi::submitFavorite);
        api.put("app_favorites.cancel_favorite", TradeApi::cancelFavorite);
        api.put("app_favorites.get_is_favorite_list", TradeApi::isFavoriteList);
        api.put("app_favorites.get_favorites_list", TradeApi::favoritesList);
        api.put("app_favorites.get_is_favorite", c -> {
            Variant v = c.store.catalog.variant(c.str("sku_id"));
            return obj("is_favorite", v != null && c.user().favorites.containsKey(v.sku()) ? 1 : 0);
        });
    }

    // ---- cart ------------------------------------------------------------------------------------------------

    static String preOrderNo(User u, Merchant m) {
        return "PRE" + u.no + "M" + m.id;
    }

    static String lineDisable(Variant v, int count) {
        if (!v.goods.valid) return "商品已下架";
        if (v.stock <= 0) return "商品已售罄";
        if (count > v.stock) return "库存不足，仅剩" + v.stock + "件";
        if (count > v.goods.buyMax) return "每人限购" + v.goods.buyMax + "件";
        return "";
    }

    static JsonObject lineJson(Catalog cat, CartLine l) {
        Variant v = l.variant;
        Goods g = v.goods;
        Merchant m = g.merchant;
        return obj("fix_weight", g.weight, "sell_price", money(cat.foreign(v.price, m)), "weight", g.weight, "combine_id", l.combineId,
                "id", v.lineId(), "store_nums", v.stock, "name", g.name, "is_tuan", 0, "is_del", g.valid ? 0 : 1,
                "currency_info", obj("s_logan", m.logan, "s_name", m.currency), "sell_price_rmb", money(v.price),
                "sum", money(cat.foreign(v.price * l.count, m)), "sum_rmb", money(v.price * l.count), "i_mid", String.valueOf(m.id),
                "i_currency", m.currency, "paiyunimg", cat.img("g" + g.id), "spec_array", v.specText(), "disable_msg", lineDisable(v, l.count),
                "goods_id", String.valueOf(g.id), "count", l.count, "pre_", "G" + g.id, "is_self_sale", m.selfSale);
    }

    /** Prices of one selection: per merchant and merged (server.md CartGroupObj and CheckResultObj). */
    static final class Priced {
        final Map<Merchant, List<CartLine>> shown = new LinkedHashMap<>();
        final Map<Merchant, List<CartLine>> selected = new LinkedHashMap<>();
        double goods, tax, freight, weight, save, coupon;
        Coupon chosen;
        String problem = "";

        Priced(List<CartLine> shownLines, List<CartLine> selectedLines) {
            for (CartLine l : shownLines) shown.computeIfAbsent(l.variant.goods.merchant, k -> new ArrayList<>()).add(l);
            for (CartLine l : selectedLines) selected.computeIfAbsent(l.variant.goods.merchant, k -> new ArrayList<>()).add(l);
            if (selectedLines.isEmpty()) problem = "请选择要结算的商品";
            for (Merchant m : selected.keySet()) {
                double g = goods(m);
                goods += g;
                tax += Store.tax(g);
                freight += Catalog.freight(g);
                String msg = groupDisable(m);
                if (problem.isEmpty() && !msg.isEmpty()) problem = m.name + "：" + msg;
                for (CartLine l : selected.get(m)) {
                    weight += l.variant.goods.weight * l.count;
                    save += (l.variant.goods.market - l.variant.price) * l.count;
                    String lm = lineDisable(l.variant, l.count);
                    if (problem.isEmpty() && !lm.isEmpty()) problem = l.variant.goods.name + "：" + lm;
                }
            }
        }

        double goods(Merchant m) {
            double sum = 0;
            for (CartLine l : selected.getOrDefault(m, List.of())) sum += l.variant.price * l.count;
            return Json.round2(sum);
        }

        String groupDisable(Merchant m) {
            List<CartLine> lines = selected.getOrDefault(m, List.of());
            int items = 0;
            for (CartLine l : lines) items += l.count;
            return goods(m) > ORDER_LIMIT && items > 1 ? "海关规定单笔订单超过1000元需分开下单" : "";
        }

        /** The merchant whose goods carry the coupon: the one with the largest amount. */
        Merchant couponMerchant() {
            Merchant best = null;
            for (Merchant m : selected.keySet()) if (best == null || goods(m) > goods(best)) best = m;
            return best;
        }

        void useCoupon(Coupon c) {
            chosen = c;
            coupon = c == null ? 0 : Math.min(c.value, goods);
        }

        double total() {
            return Json.round2(goods + tax + freight);
        }
    }

    static JsonArray groupsJson(Store s, User u, Priced p) {
        JsonArray out = new JsonArray();
        Merchant couponMerchant = p.couponMerchant();
        for (Map.Entry<Merchant, List<CartLine>> e : p.shown.entrySet()) {
            Merchant m = e.getKey();
            JsonArray products = new JsonArray(), goods = new JsonArray();
            for (CartLine l : e.getValue()) (l.variant.idx == 0 ? goods : products).add(lineJson(s.catalog, l));
            double g = p.goods(m), tax = Store.tax(g), freight = Catalog.freight(g), weight = 0;
            for (CartLine l : p.selected.getOrDefault(m, List.of())) weight += l.variant.goods.weight * l.count;
            double coupon = m == couponMerchant ? p.coupon : 0;
            out.add(obj("volume_weight_cost", money(weight), "sum", money(s.catalog.foreign(g, m)), "sum_rmb", money(g),
                    "merchant_name", m.name, "pre_order_no", preOrderNo(u, m),
                    "currency_info", obj("s_name", m.currency, "s_rate", String.valueOf(m.rate)),
                    "selected_goods_total_weight", Json.round2(weight), "selected_goods_tax", money(tax),
                    "seleceted_goods_delivery_price_rmb", money(freight), "disable_msg", p.groupDisable(m),
                    "selected_goods_total_cost_rmb", money(g + tax + freight), "i_mid", m.id, "send_point", (int) g,
                    "coupon_amount", money(coupon), "total_cost_rmb_after_coupon", money(g + tax + freight - coupon),
                    "product", products, "goods", goods));
        }
        return out;
    }

    static JsonArray cartJson(Store s, User u) {
        List<CartLine> buyable = new ArrayList<>();
        for (CartLine l : u.cart) if (lineDisable(l.variant, l.count).isEmpty()) buyable.add(l);
        return groupsJson(s, u, new Priced(u.cart, buyable));
    }

    private static Object joinCart(Call c) {
        User u = c.user();
        JsonElement info = Json.nested(c.p, "cart_info");
        if (info == null || !info.isJsonObject()) throw fail("请选择商品");
        for (Map.Entry<String, JsonElement> kind : info.getAsJsonObject().entrySet()) {
            for (Map.Entry<String, JsonElement> item : kind.getValue().getAsJsonObject().entrySet()) {
                Variant v = c.store.catalog.lineVariant(item.getKey(), "goods".equals(kind.getKey()));
                if (v == null) throw fail("goods".equals(kind.getKey()) ? "请选择商品规格" : "商品不存在");
                CartLine line = null;
                for (CartLine l : u.cart) if (l.variant == v) line = l;
                int count = (line == null ? 0 : line.count) + Math.max(1, item.getValue().getAsInt());
                String problem = lineDisable(v, count);
                if (!problem.isEmpty()) throw fail(problem);
                if (line == null) {
                    line = new CartLine();
                    line.combineId = c.store.next("C");
                    line.variant = v;
                    u.cart.add(line);
                }
                line.count = count;
            }
        }
        c.message = "已加入购物车";
        return cartJson(c.store, u);
    }

    private static Object deleteCartGoods(Call c) {
        User u = c.user();
        if (!u.cart.removeIf(l -> l.combineId.equals(c.str("combine_id")))) throw fail("该商品不在购物车中");
        c.message = "已删除";
        return cartJson(c.store, u);
    }

    /** Reads {"pre_order_no":{"combine_id":count}} and sets those counts on the user's cart lines; returns the lines named. */
    private static List<CartLine> applyCounts(User u, JsonElement info) {
        List<CartLine> named = new ArrayList<>();
        if (info == null || !info.isJsonObject()) return named;
        for (Map.Entry<String, JsonElement> group : info.getAsJsonObject().entrySet()) {
            if (!group.getValue().isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> item : group.getValue().getAsJsonObject().entrySet()) {
                for (CartLine l : u.cart) {
                    if (l.combineId.equals(item.getKey())) {
                        if (item.getValue().getAsInt() > 0) l.count = item.getValue().getAsInt();
                        named.add(l);
                    }
                }
            }
        }
        return named;
    }

    private static List<String> codes(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** CheckResultObj for a selection: prices, coupons (usable, selected) and payment methods. */
    static JsonObject checkout(Call c, User u, Priced p, List<String> couponCodes, boolean suggest) {
        long now = System.currentTimeMillis();
        Coupon chosen = null;
        for (Coupon cp : u.coupons) {
            boolean usable = "unused".equals(cp.status) && !cp.expired(now) && p.goods >= cp.limit && p.goods > 0;
            if (!usable) continue;
            if (couponCodes.contains(cp.code) && (chosen == null || !couponCodes.contains(chosen.code))) chosen = cp;
            else if (couponCodes.isEmpty() && suggest && (chosen == null || cp.value > chosen.value)) chosen = cp;
        }
        p.useCoupon(chosen);
        JsonArray coupons = new JsonArray();
        for (Coupon cp : u.coupons) {
            if (!"unused".equals(cp.status) || cp.expired(now)) continue;
            JsonObject j = Store.couponJson(cp, now);
            j.addProperty("useable", p.goods >= cp.limit && p.goods > 0 ? 1 : 0);
            j.addProperty("selected", cp == chosen ? 1 : 0);
            coupons.add(j);
        }
        boolean pass = p.problem.isEmpty();
        c.message = pass ? "可以提交订单" : p.problem;
        JsonObject cost = obj("tax", money(p.tax), "delivery_price_rmb", money(p.freight), "total_cost_rmb", money(p.total()),
                "total_weight", Json.round2(p.weight), "send_point", (int) p.goods, "is_pass_order_submit", pass,
                "total_goods_amount", money(p.goods), "save_money_rmb", money(p.save),
                "total_cost_rmb_after_coupon", money(p.total() - p.coupon), "coupon_amount", money(p.coupon));
        return obj("merge_order_cost", cost, "cart_order_list", groupsJson(c.store, u, p), "coupon_list", coupons,
                "payment", c.store.catalog.paymentsJson());
    }

    private static Object submitCart(Call c) {
        User u = c.user();
        List<CartLine> selected = applyCounts(u, Json.nested(c.p, "selected_goods_info"));
        applyCounts(u, Json.nested(c.p, "unselected_goods_info"));
        return checkout(c, u, new Priced(u.cart, selected), List.of(), false);
    }

    private static Object preOrderSubmit(Call c) {
        User u = c.user();
        List<CartLine> selected = applyCounts(u, Json.nested(c.p, "selected_goods_info"));
        return checkout(c, u, new Priced(selected, selected), codes(Json.nested(c.p, "coupon_codes")), "1".equals(c.str("is_need_coupon_suggest")));
    }

    /** A one-off selection outside the cart: {"goods":{"<goods_id>":n}} or {"product":{"<product_id>":n}}. */
    private static Object directCheckout(Call c, JsonElement items) {
        User u = c.user();
        List<CartLine> lines = new ArrayList<>();
        if (items != null && items.isJsonObject()) {
            for (Map.Entry<String, JsonElement> kind : items.getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> item : kind.getValue().getAsJsonObject().entrySet()) {
                    Variant v = c.store.catalog.lineVariant(item.getKey(), "goods".equals(kind.getKey()));
                    if (v == null) throw fail("商品不存在");
                    CartLine l = new CartLine();
                    l.combineId = "D" + v.lineId();
                    l.variant = v;
                    l.count = Math.max(1, item.getValue().getAsInt());
                    lines.add(l);
                }
            }
        }
        return checkout(c, u, new Priced(lines, lines), List.of(), true);
    }

    private static Object publicCoupon(Call c) {
        User u = c.user();
        String code = c.str("code");
        long now = System.currentTimeMillis();
        List<CartLine> selected = applyCounts(u, Json.nested(c.p, "selected_goods_info"));
        double goods = selected.isEmpty() ? Json.dbl(c.p, "total_cost_rmb", 0) - Json.dbl(c.p, "delivery_price_rmb", 0)
                : new Priced(selected, selected).goods;
        Coupon coupon = null;
        for (Coupon cp : u.coupons) if (cp.code.equalsIgnoreCase(code)) coupon = cp;
        JsonObject template = null;
        for (JsonElement e : c.store.catalog.data.getAsJsonArray("public_coupons")) {
            if (str(e.getAsJsonObject(), "code", "").equalsIgnoreCase(code)) template = e.getAsJsonObject();
        }
        if (coupon == null && template == null) throw fail("优惠券不存在");
        if (coupon != null && !"unused".equals(coupon.status)) throw fail("该优惠券已使用");
        if (coupon != null && coupon.expired(now)) throw fail("该优惠券已过期");
        double limit = coupon != null ? coupon.limit : Json.dbl(template, "limit", 0);
        if (goods < limit) throw fail("订单金额满" + money(limit) + "元才能使用该优惠券");
        if (coupon == null) {
            coupon = c.store.addCoupon(u, str(template, "code", code), str(template, "name", ""), Json.dbl(template, "value", 0), limit,
                    num(template, "type", 1), now + num(template, "days", 30) * Store.DAY);
        }
        c.message = "优惠券可以使用";
        JsonObject j = Store.couponJson(coupon, now);
        j.addProperty("useable", 1);
        j.addProperty("selected", 1);
        return j;
    }

    // ---- orders ----------------------------------------------------------------------------------------------

    private static Object submitOrder(Call c) {
        User u = c.user();
        Store s = c.store;
        long timeKey = (long) Json.dbl(c.p, "time_key", 0);
        if (timeKey != 0 && u.timeKeys.contains(timeKey)) throw new ApiException(400, "订单已提交，请勿重复提交");
        JsonElement info = Json.nested(c.p, "order_info");
        JsonObject orderInfo = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        JsonElement items = Json.nested(c.p, "order_goods_info");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) throw fail("请选择要购买的商品");
        List<CartLine> lines = new ArrayList<>();
        List<CartLine> fromCart = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) {
            String id = str(e.getAsJsonObject(), "sku_id", "");
            int count = Math.max(1, num(e.getAsJsonObject(), "count", 1));
            CartLine line = null;
            for (CartLine l : u.cart) if (l.variant.lineId().equals(id)) line = l;
            if (line != null) fromCart.add(line);
            Variant v = line != null ? line.variant : s.catalog.lineVariant(id, true);
            if (v == null) v = s.catalog.lineVariant(id, false);
            if (v == null) throw fail("商品不存在");
            CartLine l = new CartLine();
            l.variant = v;
            l.count = count;
            lines.add(l);
        }
        Priced p = new Priced(lines, lines);
        if (!p.problem.isEmpty()) throw fail(p.problem);
        Store.Address address = orderAddress(s, u, orderInfo);
        Coupon coupon = null;
        long now = System.currentTimeMillis();
        for (String code : codes(Json.nested(c.p, "order_coupon_info"))) {
            for (Coupon cp : u.coupons) {
                if (coupon == null && cp.code.equals(code) && "unused".equals(cp.status) && !cp.expired(now) && p.goods >= cp.limit) coupon = cp;
            }
        }
        p.useCoupon(coupon);
        Merchant couponMerchant = p.couponMerchant();
        PayOrder pay = new PayOrder();
        pay.no = dated(s, "PAY");
        pay.paymentId = num(orderInfo, "pay_type", -1);
        for (Map.Entry<Merchant, List<CartLine>> e : p.selected.entrySet()) {
            List<OrderLine> orderLines = new ArrayList<>();
            for (CartLine l : e.getValue()) {
                OrderLine ol = new OrderLine();
                ol.variant = l.variant;
                ol.count = l.count;
                ol.price = l.variant.price;
                orderLines.add(ol);
                l.variant.stock -= l.count;
                l.variant.goods.sale += l.count;
            }
            String no = dated(s, "");
            Order o = s.newOrder(u, no, orderLines, address, now);
            // The app sends the remarks as {"merchant id": note}, one per order group.
            JsonElement notes = orderInfo.get("postscript");
            o.postscript = notes != null && notes.isJsonObject() ? str(notes.getAsJsonObject(), String.valueOf(e.getKey().id), "")
                    : str(orderInfo, "postscript", "");
            o.payType = pay.paymentId;
            if (e.getKey() == couponMerchant && coupon != null) {
                o.coupon = Math.min(p.coupon, o.goodsAmount);
                o.couponName = coupon.name;
                o.couponCode = coupon.code;
            }
            pay.orders.add(o.no);
            pay.amount += o.payable();
        }
        if (coupon != null) {
            coupon.status = "used";
            coupon.useTime = Json.time(now);
        }
        for (CartLine ordered : fromCart) {
            for (CartLine l : lines) {
                if (l.variant == ordered.variant) ordered.count -= l.count;
            }
        }
        u.cart.removeIf(l -> l.count <= 0);
        s.payOrders.put(pay.no, pay);
        if (timeKey != 0) u.timeKeys.add(timeKey);
        c.message = "订单提交成功";
        return obj("pay_order_no", pay.no, "total_cost", money(pay.amount), "order_no_list", pay.orders, "risk_item", s.riskJson(u, address));
    }

    /** An order or pay order number: prefix, today's date, the next sequence number. */
    private static String dated(Store s, String prefix) {
        return s.next(prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** The delivery address: the contact_* keys of order_info (server.md 4.5), else the default address. */
    private static Store.Address orderAddress(Store s, User u, JsonObject info) {
        if (str(info, "contact_name", "").isEmpty()) {
            Store.Address a = u.defaultAddress();
            if (a == null) throw fail("请填写收货地址");
            return a;
        }
        Store.Address a = new Store.Address();
        a.no = "";
        a.name = str(info, "contact_name", "");
        a.mobile = str(info, "contact_mobile", "");
        a.zip = str(info, "contact_zipcode", "");
        a.address = str(info, "contact_address", "");
        a.province = num(info, "contact_province_id", 0);
        a.city = num(info, "contact_city_id", 0);
        a.area = num(info, "contact_district_id", 0);
        if (!s.catalog.regionNames.containsKey(a.province) || !s.catalog.regionNames.containsKey(a.city)) throw fail("收货地址不完整");
        return a;
    }

    /** order_type: 1 = unpaid, 2 = paid and not yet received, anything else = all; a pay order number names its first order. */
    private static Object orderList(Call c) {
        User u = c.user();
        String no = c.str("order_no");
        PayOrder pay = c.store.payOrders.get(no);
        if (pay != null) no = pay.orders.get(0);
        int type = c.num("order_type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (Order o : u.orders) {
            if (!no.isEmpty() && !o.no.equals(no)) continue;
            boolean open = o.status != 3 && o.status != 4 && o.status != 5;
            if (type == 1 && !(open && o.payStatus == 0)) continue;
            if (type == 2 && !(open && o.payStatus == 1)) continue;
            list.add(c.store.orderJson(u, o));
        }
        if (!no.isEmpty() && list.isEmpty()) throw fail("订单不存在");
        return obj("htag", "order_list", "order_list", Catalog.page(list, c.num("page", 1), c.num("page_size", 30)));
    }

    private static Order order(Call c, String key) {
        Order o = c.user().order(c.str(key));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static Order unpaid(Order o) {
        if (o.status == 3 || o.status == 4) throw fail("订单已取消");
        if (o.payStatus == 1) throw fail("订单已付款");
        return o;
    }

    private static Object cancelOrder(Call c) {
        User u = c.user();
        Order o = unpaid(order(c, "order_no"));
        o.status = 3;
        o.progress = 0;
        for (OrderLine l : o.lines) {
            l.variant.stock += l.count;
            l.variant.goods.sale -= l.count;
        }
        for (Coupon cp : u.coupons) {
            if (!o.couponCode.isEmpty() && cp.code.equals(o.couponCode)) {
                cp.status = "unused";
                cp.useTime = "";
            }
        }
        c.store.addNode(o, "订单已取消", "cancel", System.currentTimeMillis());
        c.message = "订单已取消";
        return new JsonObject();
    }

    private static void complete(Store s, User u, Order o) {
        o.status = 5;
        for (Node n : o.nodes) n.confirm = 0;
        s.addNode(o, "已确认收货，交易完成", "completed", System.currentTimeMillis());
        s.addPoints(u, (int) o.goodsAmount, "订单" + o.no + "确认收货", 2, System.currentTimeMillis());
        o.progress = Store.progress(o);
    }

    private static Object completeOrder(Call c) {
        Order o = order(c, "order_no");
        if (o.status == 3 || o.status == 4) throw fail("订单已取消");
        if (o.payStatus == 0) throw fail("订单尚未付款");
        if (o.status == 5) throw fail("订单已确认收货");
        complete(c.store, c.user(), o);
        c.message = "确认收货成功";
        return new JsonObject();
    }

    private static Object applyConfirm(Call c) {
        Order o = order(c, "order_id");
        int id = c.num("comment_id", -1);
        Node node = null;
        for (Node n : o.nodes) if (n.id == id && n.apply == 1) node = n;
        if (node == null) throw fail("该操作已处理");
        node.apply = 0;
        boolean go = "continue".equals(c.str("type"));
        Node reply = c.store.addNode(o, go ? "您已选择继续购买，商品到货后将尽快发出" : "您已取消缺货商品的购买，款项将原路退回",
                go ? "continue" : "refund", System.currentTimeMillis());
        reply.packageId = node.packageId;
        c.message = go ? "已选择继续购买" : "已取消购买";
        return new JsonObject();
    }

    private static Object confirmReceiving(Call c) {
        Order o = order(c, "order_id");
        String pkg = c.str("package_id");
        boolean found = false;
        for (Node n : o.nodes) {
            if (n.confirm == 1 && n.packageId.equals(pkg)) {
                n.confirm = 0;
                found = true;
            }
        }
        if (!found) throw fail("包裹不存在或已确认收货");
        Node received = c.store.addNode(o, "包裹" + pkg + "已确认收货", "received", System.currentTimeMillis());
        received.packageId = pkg;
        Set<String> packages = new HashSet<>(), done = new HashSet<>();
        for (Node n : o.nodes) {
            if (n.packageId.isEmpty()) continue;
            packages.add(n.packageId);
            if ("received".equals(n.action) || "refund".equals(n.action)) done.add(n.packageId);
        }
        if (done.containsAll(packages)) complete(c.store, c.user(), o);
        o.progress = Store.progress(o);
        c.message = "确认收货成功";
        return new JsonObject();
    }

    private static Object createPayOrder(Call c) {
        Order o = unpaid(order(c, "order_no"));
        int paymentId = c.num("payment_id", -1);
        if (c.store.catalog.payment(paymentId) == null) throw fail("请选择支付方式");
        PayOrder pay = new PayOrder();
        pay.no = dated(c.store, "PAY");
        pay.orders.add(o.no);
        pay.paymentId = paymentId;
        pay.amount = o.payable();
        o.payType = paymentId;
        c.store.payOrders.put(pay.no, pay);
        return obj("pay_order_no", pay.no, "real_pay_amount", money(pay.amount));
    }

    private static PayOrder payOrder(Call c) {
        PayOrder pay = c.store.payOrders.get(c.str("pay_order_no"));
        if (pay == null || c.user().order(pay.orders.get(0)) == null) throw fail("支付单不存在");
        return pay;
    }

    private static Object weixinParam(Call c) {
        PayOrder pay = payOrder(c);
        // The prepay id here is random text, and the sign is an upper-case MD5 of the pay order
        // number, nonce, prepay id and time with no merchant key. WeChat Pay's app payment instead
        // needs a prepay id issued by WeChat's unified order call, and a sign over the sorted
        // payment fields plus the merchant key, so WeChat would reject these values.
        String nonce = c.store.token(16), prepay = "wx" + c.store.token(14);
        long time = System.currentTimeMillis() / 1000;
        return obj("nonce_str", nonce, "prepay_id", prepay, "time", String.valueOf(time),
                "sign", Store.md5(pay.no + nonce + prepay + time).toUpperCase());
    }

    // ---- favourites ------------------------------------------------------------------------------------------

    private static Object submitFavorite(Call c) {
        User u = c.user();
        Variant v = c.store.catalog.variant(c.str("sku_id"));
        if (v == null) throw fail("商品不存在");
        if (u.favorites.containsKey(v.sku())) throw new ApiException(1001, "您已收藏过该商品");
        Favorite f = new Favorite();
        f.sku = v.sku();
        f.price = v.price;
        f.time = System.currentTimeMillis();
        u.favorites.put(f.sku, f);
        c.message = "收藏成功";
        return new JsonObject();
    }

    /** Reads the `sku_ids` key: JSON text {"sku_ids":[...]}. */
    private static List<String> skuIds(Call c) {
        JsonElement e = Json.nested(c.p, "sku_ids");
        if (e != null && e.isJsonObject()) e = e.getAsJsonObject().get("sku_ids");
        return codes(e);
    }

    private static Object cancelFavorite(Call c) {
        User u = c.user();
        boolean removed = false;
        for (String sku : skuIds(c)) {
            Variant v = c.store.catalog.variant(sku);
            if (v != null && u.favorites.remove(v.sku()) != null) removed = true;
        }
        if (!removed) throw new ApiException(700, "您未收藏该商品");
        c.message = "已取消收藏";
        return new JsonObject();
    }

    private static Object isFavoriteList(Call c) {
        User u = c.user();
        JsonArray out = new JsonArray();
        for (String sku : skuIds(c)) {
            Variant v = c.store.catalog.variant(sku);
            if (v != null && u.favorites.containsKey(v.sku())) out.add(sku);
        }
        return out;
    }

    private static Object favoritesList(Call c) {
        User u = c.user();
        String tab = c.str("tab_type");
        List<Favorite> list = new ArrayList<>();
        int dropped = 0;
        for (Favorite f : u.favorites.values()) {
            Variant v = c.store.catalog.variant(f.sku);
            boolean drop = Store.dropped(c.store.catalog, f), failed = v == null || !v.goods.valid;
            if (drop) dropped++;
            if (v != null && ("depreciate".equals(tab) ? drop : "failure".equals(tab) ? failed : true)) list.add(f);
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        JsonArray data = new JsonArray();
        for (Favorite f : Catalog.page(list, c.num("page", 1), c.num("pagesize", 30))) data.add(c.store.favoriteJson(u, f));
        return obj("htag", "favorite_" + (tab.isEmpty() ? "all" : tab), "depreciatecount", dropped, "favorite_data", obj("data", data));
    }
}
