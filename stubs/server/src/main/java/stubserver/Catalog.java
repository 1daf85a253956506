// Stand-in for the app's shop server: the catalogue (categories, goods and their variants, merchants, brands,
// ads, timed sales, recommendations, keywords, payment methods, regions), loaded from catalog.json, and the JSON
// shapes the app's parsers read for them (server.md section 5).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.dbl;
import static stubserver.Json.money;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

final class Catalog {
    static final class Merchant {
        int id;
        String name, enName, region, currency, logan, intro;
        double rate;
        int selfSale;
    }

    static final class Category {
        int id;
        String name;
        Category parent;
        final List<Category> children = new ArrayList<>();

        boolean within(int cid) {
            for (Category c = this; c != null; c = c.parent) if (c.id == cid) return true;
            return false;
        }

        Category top() {
            Category c = this;
            while (c.parent != null) c = c.parent;
            return c;
        }
    }

    static final class Goods {
        int id, brand, sale, buyMax;
        String name, tag;
        Category cat;
        Merchant merchant;
        double price, market, weight;
        boolean valid;
        final List<String> specNames = new ArrayList<>();
        final List<List<String>> specValues = new ArrayList<>();
        final List<Variant> variants = new ArrayList<>();
        int visit;
        long listedAt;

        boolean simple() {
            return specNames.isEmpty();
        }

        int stock() {
            int n = 0;
            for (Variant v : variants) n += v.stock;
            return n;
        }

        Variant first() {
            return variants.get(0);
        }
    }

    /** One buyable unit: the goods itself (idx 0, simple goods) or one spec combination (idx 1..n, a "product"). */
    static final class Variant {
        Goods goods;
        int idx;
        int[] values;
        double price;
        int stock;

        String sku() {
            return String.valueOf(goods.id * 1000 + idx);
        }

        /** The cart line id: the goods id for simple goods, the product id (= sku) otherwise. */
        String lineId() {
            return idx == 0 ? String.valueOf(goods.id) : sku();
        }

        String specText() {
            StringBuilder sb = new StringBuilder();
            for (int d = 0; values != null && d < values.length; d++) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(goods.specNames.get(d)).append(':').append(goods.specValues.get(d).get(values[d]));
            }
            return sb.toString();
        }

        String key() {
            StringBuilder sb = new StringBuilder();
            for (int d = 0; d < values.length; d++) {
                if (d > 0) sb.append('_');
                sb.append(goods.id).append('-').append(d).append('-').append(values[d]);
            }
            return sb.toString();
        }

        boolean buyable() {
            return goods.valid && stock > 0;
        }
    }

    final JsonObject data;
    final long startMillis = System.currentTimeMillis();
    final Map<Integer, Merchant> merchants = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final List<Category> topCategories = new ArrayList<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, String> regionNames = new LinkedHashMap<>();
    final Map<Integer, Integer> regionParents = new LinkedHashMap<>();
    String host = "";

    Catalog() {
        // The whole catalogue comes from the catalog.json resource on the server's classpath. If
        // the resource is absent, the reader fails on a null stream, and an I/O error becomes
        // IllegalStateException, so the server cannot start without it.
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("/stubserver/catalog.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("merchants")) {
            JsonObject o = e.getAsJsonObject();
            Merchant m = new Merchant();
            m.id = num(o, "id", 0);
            m.name = str(o, "name", "");
            m.enName = str(o, "en_name", "");
            m.region = str(o, "region", "");
            m.currency = str(o, "currency", "");
            m.logan = str(o, "logan", "");
            m.intro = str(o, "intro", "");
            m.rate = dbl(o, "rate", 1);
            m.selfSale = num(o, "self_sale", 0);
            merchants.put(m.id, m);
        }
        for (JsonElement e : data.getAsJsonArray("brands")) brands.put(num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("categories")) topCategories.add(category(e.getAsJsonObject(), null));
        int index = 0;
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = num(o, "id", 0);
            g.name = str(o, "name", "");
            g.cat = categories.get(num(o, "cat", 0));
            g.brand = num(o, "brand", 0);
            g.merchant = merchants.get(num(o, "merchant", 0));
            g.price = dbl(o, "price", 0);
            g.market = dbl(o, "market", g.price);
            g.weight = dbl(o, "weight", 0);
            g.sale = num(o, "sale", 0);
            g.buyMax = num(o, "buy_max", 10);
            g.tag = str(o, "tag", "");
            g.valid = !"false".equals(str(o, "valid", "true"));
            // Listing times are made up from the order of the goods in the file, counted in
            // seconds from startup: each entry counts as listed three hours before the one above
            // it, so the third entry gets startMillis / 1000 - 21600.
            g.listedAt = startMillis / 1000 - index++ * 3 * 3600L;
            if (o.has("specs")) {
                for (JsonElement s : o.getAsJsonArray("specs")) {
                    JsonArray a = s.getAsJsonArray();
                    g.specNames.add(a.get(0).getAsString());
                    List<String> values = new ArrayList<>();
                    for (int i = 1; i < a.size(); i++) values.add(a.get(i).getAsString());
                    g.specValues.add(values);
                }
            }
            JsonObject overrides = o.has("overrides") ? o.getAsJsonObject("overrides") : new JsonObject();
            int stock = num(o, "stock", 0);
            if (g.simple()) {
                addVariant(g, 0, null, g.price, stock);
            } else {
                int[] values = new int[g.specNames.size()];
                int idx = 1;
                do {
                    StringBuilder key = new StringBuilder();
                    for (int v : values) key.append(key.length() > 0 ? "_" : "").append(v);
                    // Per-variant price and stock come from an overrides entry keyed by the value
                    // indices joined with "_", such as "1_0" for the second value of the first
                    // spec and the first of the second. A combination without an entry takes the
                    // goods price and the shared stock.
                    JsonObject over = overrides.has(key.toString()) ? overrides.getAsJsonObject(key.toString()) : null;
                    addVariant(g, idx++, values.clone(), dbl(over, "price", g.price), num(over, "stock", stock));
                } while (next(values, g.specValues));
            }
            goods.put(g.id, g);
        }
        for (JsonElement e : data.getAsJsonArray("regions")) region(e.getAsJsonObject(), 0);
    }

    private Category category(JsonObject o, Category parent) {
        Category c = new Category();
        c.id = num(o, "id", 0);
        c.name = str(o, "name", "");
        c.parent = parent;
        categories.put(c.id, c);
        for (String key : new String[]{"leaves", "subs"}) {
            if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) c.children.add(category(e.getAsJsonObject(), c));
        }
        return c;
    }

    private void region(JsonObject o, int parent) {
        int id = num(o, "id", 0);
        regionNames.put(id, str(o, "name", ""));
        regionParents.put(id, parent);
        if (o.has("children")) for (JsonElement e : o.getAsJsonArray("children")) region(e.getAsJsonObject(), id);
    }

    private static void addVariant(Goods g, int idx, int[] values, double price, int stock) {
        Variant v = new Variant();
        v.goods = g;
        v.idx = idx;
        v.values = values;
        v.price = price;
        v.stock = stock;
        g.variants.add(v);
    }

    /** Odometer step over all spec value combinations, last dimension fastest. */
    private static boolean next(int[] values, List<List<String>> specValues) {
        for (int d = values.length - 1; d >= 0; d--) {
            if (++values[d] < specValues.get(d).size()) return true;
            values[d] = 0;
        }
        return false;
    }

    String img(String name) {
        return host + "/img/" + name + ".png";
    }

    String fill(String s) {
        return s == null ? null : s.replace("{host}", host);
    }

    Goods goods(String id) {
        try {
            return goods.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Finds the variant that a sku id names: a variant sku (goods id * 1000 + idx), or a spec value code
     * "goodsId-dim-value" (the app falls back to the first value's code when no variant is chosen yet).
     */
    Variant variant(String sku) {
        if (sku == null) return null;
        try {
            if (sku.contains("-")) {
                String[] p = sku.split("-");
                Goods g = goods(p[0]);
                if (g == null || g.simple()) return null;
                int d = Integer.parseInt(p[1]), value = Integer.parseInt(p[2]);
                for (Variant v : g.variants) if (d < v.values.length && v.values[d] == value) return v;
                return null;
            }
            long n = Long.parseLong(sku.trim());
            Goods g = goods.get((int) (n / 1000));
            if (g == null) return null;
            int idx = (int) (n % 1000);
            if (idx == 0 && !g.simple()) return g.first();
            for (Variant v : g.variants) if (v.idx == idx) return v;
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The variant a cart line id names: a goods id (simple goods) or a product id. */
    Variant lineVariant(String id, boolean isGoods) {
        if (isGoods) {
            Goods g = goods(id);
            return g == null ? null : g.simple() ? g.first() : null;
        }
        Variant v = variant(id);
        return v != null && v.idx > 0 ? v : null;
    }

    double foreign(double rmb, Merchant m) {
        return rmb / m.rate;
    }

    String brandName(int id) {
        return str(brands.get(id), "name", "");
    }

    String sourceUrl(Goods g) {
        // Source links point at made-up merchantN.example hosts; the example domain is reserved
        // and serves no shop pages.
        return "http://merchant" + g.merchant.id + ".example/item/" + g.id + ".html";
    }

    // ---- searching -------------------------------------------------------------------------------------------

    List<Goods> search(String keyword, int cid) {
        List<Goods> out = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (Goods g : goods.values()) {
            if (!g.valid) continue;
            if (cid > 0 && !g.cat.within(cid)) continue;
            if (!k.isEmpty() && !(g.name.toLowerCase().contains(k) || brandName(g.brand).toLowerCase().contains(k)
                    || g.cat.name.contains(k) || g.cat.parent.name.contains(k))) continue;
            out.add(g);
        }
        return out;
    }

    static void sort(List<Goods> list, String sort) {
        Comparator<Goods> c = null;
        if ("sale_up".equals(sort)) c = Comparator.comparingInt(g -> g.sale);
        else if ("sale_down".equals(sort)) c = Comparator.comparingInt((Goods g) -> g.sale).reversed();
        else if ("sell_price_up".equals(sort)) c = Comparator.comparingDouble(g -> g.price);
        else if ("sell_price_down".equals(sort)) c = Comparator.comparingDouble((Goods g) -> g.price).reversed();
        if (c != null) list.sort(c);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        if (page <= 0) page = 1;
        if (size <= 0) size = 30;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    List<Goods> goodsList(JsonArray ids) {
        List<Goods> out = new ArrayList<>();
        if (ids != null) for (JsonElement e : ids) {
            Goods g = goods.get(e.getAsInt());
            if (g != null) out.add(g);
        }
        return out;
    }

    JsonObject recommend(String code) {
        for (JsonElement e : data.getAsJsonArray("recommends")) {
            if (str(e.getAsJsonObject(), "code", "").equals(code == null ? "" : code.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- JSON shapes -----------------------------------------------------------------------------------------

    JsonArray categoriesJson() {
        JsonArray out = new JsonArray();
        for (Category top : topCategories) {
            JsonArray leaves = new JsonArray();
            for (Category leaf : top.children) {
                JsonArray subs = new JsonArray();
                for (Category sub : leaf.children) subs.add(obj("id", sub.id, "name", sub.name, "icon_url", img("cat" + sub.id)));
                leaves.add(obj("htag", "category_" + leaf.id, "id", leaf.id, "name", leaf.name, "icon_url", img("cat" + leaf.id),
                        "sub_category_list", subs));
            }
            out.add(obj("id", top.id, "name", top.name, "icon_url", img("cat" + top.id), "leaf_category_list", leaves));
        }
        return out;
    }

    /** GoodsObj (GoodsBean.fromJson). */
    JsonObject goodsJson(Goods g, String htag) {
        Variant v = g.first();
        Merchant m = g.merchant;
        return obj("htag", htag, "goods_id", String.valueOf(g.id), "spu_id", String.valueOf(g.id), "sku_id", v.sku(),
                "name", g.name, "sell_price", money(foreign(v.price, m)), "sell_price_rmb", money(v.price),
                "market_price_rmb", money(g.market), "market_price", money(foreign(g.market, m)),
                "store_nums", g.stock(), "sale", g.sale, "buy_num_limit", String.valueOf(g.buyMax),
                "discount", Math.round(v.price * 100 / g.market) / 10.0, "freight", money(freight(v.price)), "weight", String.valueOf(g.weight),
                "currency_symbol", m.logan, "paiyunimg", img("g" + g.id), "img", img("g" + g.id), "original_paiyunimg", img("g" + g.id),
                "active_goods_img_url", img("g" + g.id + "_wide"), "description", g.name + "，" + m.region + "直邮",
                "logogram", brandName(g.brand), "act_tag", g.tag, "is_single_style", g.simple() ? 1 : 0, "is_tuan", 0,
                "recommended_reason", brandName(g.brand) + "人气单品", "is_valid", g.valid,
                "oversea_merchat", obj("s_name", m.name, "s_region", m.region, "s_url", sourceUrl(g)));
    }

    JsonArray goodsJson(List<Goods> list, String htag) {
        JsonArray a = new JsonArray();
        for (Goods g : list) a.add(goodsJson(g, htag));
        return a;
    }

    /** Freight of one merchant's order: 10 yuan, free from 199 yuan of goods. */
    static double freight(double goodsAmount) {
        return goodsAmount <= 0 || goodsAmount >= 199 ? 0 : 10;
    }

    /** GoodsDetailObj (GoodsDetailResultBean.parseFromJson), keys in the order the parser reads them. */
    JsonObject detailJson(Goods g, int favorites) {
        Merchant m = g.merchant;
        Variant first = g.first();
        JsonObject map = new JsonObject();
        JsonArray keys = new JsonArray();
        if (!g.simple()) {
            for (Variant v : g.variants) {
                map.add(v.key(), obj("sell_price_rmb", money(v.price), "sell_price", money(foreign(v.price, m)),
                        "market_price_rmb", money(g.market), "fix_weight", g.weight, "store_nums", v.stock,
                        "source_url", sourceUrl(g), "paiyunimg", img("g" + g.id + "_" + v.idx), "msg_store", storeMsg(v),
                        "product_id", v.sku(), "sku", v.sku(), "is_valid", v.buyable(),
                        "valid_description", !g.valid ? "已下架" : v.stock <= 0 ? "已售罄" : "",
                        "freight", money(freight(v.price)), "buy_num_max", String.valueOf(Math.min(g.buyMax, Math.max(v.stock, 1)))));
            }
            for (int d = 0; d < g.specNames.size(); d++) {
                JsonArray values = new JsonArray();
                boolean colour = g.specNames.get(d).contains("色");
                for (int i = 0; i < g.specValues.get(d).size(); i++) {
                    values.add(obj("name", g.specValues.get(d).get(i), "sku", g.id + "-" + d + "-" + i,
                            "color_img", colour ? img("g" + g.id + "_c" + i) : ""));
                }
                keys.add(obj("name", g.specNames.get(d), "values", values));
            }
        }
        return obj("brand_dict", obj("story", str(brands.get(g.brand), "story", "")), "sku_id", first.sku(), "spu_id", String.valueOf(g.id),
                "recommend_reason", brandName(g.brand) + "人气单品", "sku", first.sku(),
                "tip", m.region + "直邮，预计7-15个工作日送达", "merchant", obj("intro", m.intro), "id", String.valueOf(g.id),
                "name", g.name, "goods_no", "G" + g.id, "sell_price", money(foreign(first.price, m)), "market_price_rmb", money(g.market),
                "currency_info", obj("s_logan", m.logan), "oversea_merchat", obj("s_name", m.name, "s_region", m.region),
                "store_nums", g.stock(), "paiyunimg", img("g" + g.id), "sale", g.sale,
                "content", "<p>" + g.name + "</p><p>" + str(brands.get(g.brand), "story", "") + "</p><img src=\"" + img("g" + g.id + "_detail") + "\"/>",
                "weight", g.weight, "brand_id", String.valueOf(g.brand), "visit", g.visit, "favorite", favorites,
                "buy_num_max", g.buyMax, "buy_num_min", 1, "source_url", sourceUrl(g), "act_tag", g.tag, "brand", brandName(g.brand),
                "h5_url", host + "/h5/goods/" + g.id + ".html", "freight", money(freight(first.price)), "sell_price_rmb", money(first.price),
                "is_valid", g.valid, "spec_map", obj("map", map, "keys", keys));
    }

    static String storeMsg(Variant v) {
        return !v.goods.valid ? "已下架" : v.stock <= 0 ? "已售罄" : v.stock < 10 ? "仅剩" + v.stock + "件" : "库存充足";
    }

    /** AdObj (AdBean.fromJson) from a catalog ad entry. */
    JsonObject adJson(JsonObject a, String htag) {
        JsonObject view = obj("view", str(a, "view", ""), "param", fill(str(a, "param", "")), "param1", str(a, "param1", ""));
        JsonObject ad = obj("htag", htag, "id", Math.abs((htag + str(a, "title", "")).hashCode()) % 100000, "ad_title", str(a, "title", ""), "ad_url", fill(str(a, "url", str(a, "param", ""))),
                "ad_description", str(a, "title", ""), "ad_pic_url", img(str(a, "pic", "ad")), "ad_view", view.toString());
        if (a.has("start_h")) {
            // Sale windows are hours counted from server start, not fixed dates: start_h -1 and
            // end_h 2 give a sale that began an hour before startup and ends two hours after it,
            // so the window moves with each restart.
            long now = startMillis / 1000;
            ad.addProperty("start_time", now + num(a, "start_h", 0) * 3600L);
            ad.addProperty("end_time", now + num(a, "end_h", 0) * 3600L);
            Merchant m = merchants.get(num(a, "merchant", 0));
            if (m != null) ad.addProperty("merchant_logo", img("merchant" + m.id));
        }
        return ad;
    }

    JsonArray ads(String area) {
        JsonArray out = new JsonArray();
        JsonObject all = data.getAsJsonObject("ads");
        if (all.has(area)) for (JsonElement e : all.getAsJsonArray(area)) out.add(adJson(e.getAsJsonObject(), area));
        return out;
    }

    /** Ad for a goods (floors, category recommendations). */
    JsonObject goodsAd(Goods g, String htag) {
        return adJson(obj("title", g.name, "pic", "g" + g.id, "view", "goods", "param", String.valueOf(g.id)), htag);
    }

    JsonArray paymentsJson() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("icon", img("pay" + str(p, "id", "")));
            out.add(p);
        }
        return out;
    }

    JsonObject payment(int id) {
        for (JsonElement e : data.getAsJsonArray("payments")) if (num(e.getAsJsonObject(), "id", 0) == id) return e.getAsJsonObject();
        return null;
    }
}
