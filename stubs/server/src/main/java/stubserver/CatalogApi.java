// Stand-in for the app's shop server: the public catalogue and marketing methods (server.md 4.3), computed from
// the catalogue: categories, ads, floors, timed sales, recommendations, keywords, search with filters, sorting and
// paging, goods detail, hot goods, the discover feed, link lookup and cart recommendations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.Catalog.Goods;
import stubserver.Catalog.Merchant;
import stubserver.Store.Favorite;
import stubserver.Store.User;

import static stubserver.Call.fail;
import static stubserver.Json.money;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class CatalogApi {
    private static final int[] PRICE_STEPS = {0, 100, 200, 500};

    static void register(Map<String, Function<Call, Object>> api) {
        api.put("app_goods.get_all_category_new", c -> c.store.catalog.categoriesJson());
        api.put("marketing_ad.get_ad", c -> c.store.catalog.ads(c.str("ad_area")));
        api.put("marketing_ad.get_ad_list_group_by_cid", CatalogApi::adGroups);
        api.put("marketing_ad.get_ad_sales", CatalogApi::sales);
        api.put("marketing_goods.get_recommend_goods_list", CatalogApi::recommendGoods);
        api.put("marketing_goods.get_active_pkg", CatalogApi::activePackage);
        api.put("marketing_recommend.get_keyword_list", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.catalog.data.getAsJsonArray("keywords")) out.add(obj("name", e.getAsString()));
            return out;
        });
        api.put("app_goods.search_goods", CatalogApi::search);
        api.put("app_goods.get_detail", CatalogApi::detail);
        api.put("app_goods.get_spu_hot_sale", CatalogApi::hotSale);
        api.put("app_goods.get_lasttime_goods", CatalogApi::lastTimeGoods);
        api.put("app_goods.get_link_goods_info", CatalogApi::linkGoods);
        api.put("app_cart.random_hot", CatalogApi::randomHot);
    }

    private static Object adGroups(Call c) {
        Catalog cat = c.store.catalog;
        JsonArray out = new JsonArray();
        if ("search_act".equals(c.str("ad_area"))) {
            JsonArray categories = new JsonArray();
            for (JsonElement e : cat.data.getAsJsonArray("category_recommend")) {
                Catalog.Category category = cat.categories.get(e.getAsInt());
                categories.add(cat.adJson(obj("title", category.name, "pic", "cat" + category.id, "url", String.valueOf(category.id),
                        "view", "category", "param", String.valueOf(category.id)), "search_act"));
            }
            out.add(obj("data", cat.ads("search_act")));
            out.add(obj("data", categories));
            return out;
        }
        for (JsonElement e : cat.data.getAsJsonArray("floors")) {
            JsonObject f = e.getAsJsonObject();
            JsonArray ads = new JsonArray();
            for (Goods g : cat.goodsList(f.getAsJsonArray("goods"))) ads.add(cat.goodsAd(g, "floor_" + str(f, "cid", "")));
            out.add(obj("cid", num(f, "cid", 0), "cid_title", str(f, "title", ""), "cid_extra", str(f, "color", "#333333"),
                    "view", str(f, "view", ""), "link", str(f, "link", ""), "extra_text_1", str(f, "extra", ""), "data", ads));
        }
        return out;
    }

    /** Timed sales: used = running with more than a day left, over = ending within a day, begin = not started, all = running. */
    private static Object sales(Call c) {
        Catalog cat = c.store.catalog;
        String filter = c.str("ad_filter");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cat.data.getAsJsonArray("sales")) {
            JsonObject ad = cat.adJson(e.getAsJsonObject(), "sales_" + filter);
            long start = ad.get("start_time").getAsLong(), end = ad.get("end_time").getAsLong();
            boolean running = start <= now && now < end;
            boolean match = "begin".equals(filter) ? start > now
                    : "over".equals(filter) ? running && end - now <= 24 * 3600
                    : "used".equals(filter) ? running && end - now > 24 * 3600 : running;
            if (match) list.add(ad);
        }
        list.sort(Comparator.comparingLong(a -> "begin".equals(filter) ? a.get("start_time").getAsLong() : a.get("end_time").getAsLong()));
        return Catalog.page(list, c.num("page", 1), c.num("page_size", 30));
    }

    private static JsonObject recommendInfo(Catalog cat, JsonObject r) {
        String code = str(r, "code", "");
        return obj("htag", "recommend_" + code, "code", num(r, "code", 0), "title", str(r, "title", ""), "description", str(r, "description", ""),
                "pic_url", cat.img("recommend" + code), "url", cat.host + "/h5/recommend/" + code + ".html");
    }

    private static JsonObject recommend(Call c) {
        JsonObject r = c.store.catalog.recommend(c.str("recommend_code"));
        if (r == null) throw fail("活动不存在或已结束");
        return r;
    }

    private static Object recommendGoods(Call c) {
        Catalog cat = c.store.catalog;
        JsonObject r = recommend(c);
        List<Goods> all = new ArrayList<>();
        for (JsonElement g : r.getAsJsonArray("groups")) all.addAll(cat.goodsList(g.getAsJsonObject().getAsJsonArray("goods")));
        String htag = "recommend_" + str(r, "code", "");
        return obj("count", all.size(), "goods_list", cat.goodsJson(Catalog.page(all, c.num("page", 1), c.num("page_size", 30)), htag),
                "recommend_info", recommendInfo(cat, r));
    }

    /** Goods groups, paged over the goods; a group cut by a page boundary continues on the next page under its name. */
    private static Object activePackage(Call c) {
        Catalog cat = c.store.catalog;
        JsonObject r = recommend(c);
        List<Object[]> all = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("groups")) {
            for (Goods g : cat.goodsList(e.getAsJsonObject().getAsJsonArray("goods"))) all.add(new Object[]{e.getAsJsonObject(), g});
        }
        String htag = "recommend_" + str(r, "code", "");
        Map<JsonObject, JsonArray> groups = new LinkedHashMap<>();
        for (Object[] item : Catalog.page(all, c.num("page", 1), c.num("page_size", 30))) {
            groups.computeIfAbsent((JsonObject) item[0], k -> new JsonArray()).add(cat.goodsJson((Goods) item[1], htag));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<JsonObject, JsonArray> e : groups.entrySet()) {
            list.add(obj("goods_group_name", str(e.getKey(), "name", ""), "goods_group_extra_text", str(e.getKey(), "extra", ""),
                    "goods_group_data", e.getValue()));
        }
        return obj("count", all.size(), "goods_list", list, "recommend_info", recommendInfo(cat, r));
    }

    private static Object search(Call c) {
        Catalog cat = c.store.catalog;
        String keyword = URLDecoder.decode(c.str("keyword"), StandardCharsets.UTF_8);
        List<Goods> base = cat.search(keyword, c.num("cid", -1));
        int brand = c.num("brand_id", -1), merchant = c.num("merchant_id", -1), min = c.num("min_price", -1), max = c.num("max_price", -1);
        List<Goods> result = new ArrayList<>();
        Map<Integer, JsonObject> merchants = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
        boolean[] steps = new boolean[PRICE_STEPS.length];
        for (Goods g : base) {
            merchants.putIfAbsent(g.merchant.id, obj("th_merchant_id", g.merchant.id, "name", g.merchant.name, "logo", cat.img("merchant" + g.merchant.id)));
            brands.putIfAbsent(g.brand, obj("brand_id", g.brand, "name", cat.brandName(g.brand), "logo", cat.img("brand" + g.brand)));
            for (int i = PRICE_STEPS.length - 1; i >= 0; i--) {
                if (g.price >= PRICE_STEPS[i]) {
                    steps[i] = true;
                    break;
                }
            }
            if ((brand < 0 || g.brand == brand) && (merchant < 0 || g.merchant.id == merchant)
                    && (min < 0 || g.price >= min) && (max < 0 || g.price <= max)) result.add(g);
        }
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            if (steps[i]) prices.add(PRICE_STEPS[i] + "-" + (i + 1 < PRICE_STEPS.length ? String.valueOf(PRICE_STEPS[i + 1]) : ""));
        }
        Catalog.sort(result, c.str("sort"));
        String htag = keyword.isEmpty() ? "category_" + c.num("cid", -1) : "search";
        return obj("goods_list", cat.goodsJson(Catalog.page(result, c.num("page", 1), c.num("page_size", 30)), htag),
                "merchant_list", new ArrayList<>(merchants.values()), "brand_list", new ArrayList<>(brands.values()),
                "price_list", prices, "count", result.size());
    }

    private static Object detail(Call c) {
        Goods g = c.store.catalog.goods(c.str("goods_id"));
        if (g == null) throw fail("商品不存在");
        g.visit++;
        int favorites = 0;
        for (User u : c.store.users.values()) {
            for (Favorite f : u.favorites.values()) {
                Catalog.Variant v = c.store.catalog.variant(f.sku);
                if (v != null && v.goods == g) favorites++;
            }
        }
        return c.store.catalog.detailJson(g, favorites);
    }

    private static Object hotSale(Call c) {
        Catalog cat = c.store.catalog;
        Goods g = cat.goods(c.str("spu_id"));
        if (g == null) throw fail("商品不存在");
        List<Goods> list = new ArrayList<>();
        for (Goods x : cat.search("", g.cat.top().id)) if (x != g) list.add(x);
        Catalog.sort(list, "sale_down");
        JsonArray out = new JsonArray();
        for (Goods x : list.subList(0, Math.min(6, list.size()))) {
            Merchant m = x.merchant;
            out.add(obj("merchant_id", String.valueOf(m.id), "spu_id", String.valueOf(x.id), "sku_id", x.first().sku(), "img", cat.img("g" + x.id),
                    "title", x.name, "rmb_sell_price", money(x.first().price), "sell_price", money(cat.foreign(x.first().price, m)),
                    "logogram", m.logan));
        }
        return obj("htag", "hot_sale_" + g.id, "goods", out);
    }

    /** Discover feed: goods listed no later than `lasttime` (seconds), newest first. */
    private static Object lastTimeGoods(Call c) {
        Catalog cat = c.store.catalog;
        long last = Json.dbl(c.p, "lasttime", 0) > 0 ? (long) Json.dbl(c.p, "lasttime", 0) : System.currentTimeMillis() / 1000;
        List<Goods> list = new ArrayList<>();
        for (Goods g : cat.search("", c.num("category_level1", 0))) if (g.listedAt <= last) list.add(g);
        list.sort(Comparator.comparingLong((Goods g) -> g.listedAt).reversed());
        JsonArray out = new JsonArray();
        for (Goods g : Catalog.page(list, c.num("page", 1), c.num("page_size", 30))) {
            Merchant m = g.merchant;
            out.add(obj("sku", g.first().sku(), "name", g.name, "goods_no", String.valueOf(g.id), "sell_price", money(cat.foreign(g.first().price, m)),
                    "currency_symbol", m.logan, "sell_price_rmb", money(g.first().price), "market_price_rmb", money(g.market),
                    "store_nums", g.stock(), "paiyunimg", cat.img("g" + g.id), "sale", g.sale, "is_tuan", 0,
                    "buy_num_limit", String.valueOf(g.buyMax), "last_time", g.listedAt, "browse_num", String.valueOf(g.visit + g.sale),
                    "htag", "find"));
        }
        return out;
    }

    private static Object linkGoods(Call c) {
        Catalog cat = c.store.catalog;
        String url = c.str("url");
        for (Goods g : cat.goods.values()) {
            String source = cat.sourceUrl(g);
            if (url.equals(source) || url.contains(source.substring(source.indexOf("://") + 3))) {
                return obj("is_self_sale", g.merchant.selfSale, "sku_id", g.first().sku(), "spu_id", String.valueOf(g.id), "source_url", source);
            }
        }
        throw fail("没有找到该链接对应的商品");
    }

    private static Object randomHot(Call c) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : c.store.catalog.search("", -1)) if (g.stock() > 0) list.add(g);
        Catalog.sort(list, "sale_down");
        list = new ArrayList<>(list.subList(0, Math.min(12, list.size())));
        Collections.shuffle(list, c.store.random);
        return c.store.catalog.goodsJson(list.subList(0, Math.min(6, list.size())), "cart_recommend");
    }
}
