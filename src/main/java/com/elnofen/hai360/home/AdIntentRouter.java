/*
 * Turns an AdBean into a screen launch. getTypeCode maps the bean's adviewName string to a numeric
 * code. openAd then builds the Intent for the matching activity and copies adviewValue, and for
 * sku also adviewValue1, into extras. When isPush is true, every branch sets
 * FLAG_ACTIVITY_NEW_TASK and a "push" extra. Any name that maps to code 0 sends the
 * "action_reciver" broadcast and opens Hai360Activity.
 */
package com.elnofen.hai360.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.goods.AdCollectGoodsActivity;
import com.elnofen.hai360.goods.AdCollectGoodsNewActivity;
import com.elnofen.hai360.goods.BrowserActivity;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.goods.GoodsListActivity;
import com.elnofen.hai360.home.model.GlobalActivity;
import com.elnofen.hai360.home.model.GodActivity;
import com.elnofen.hai360.home.model.NewOddActivity;
import com.elnofen.hai360.user.order.OrderDetailActivity;

public class AdIntentRouter {
    /**
     * Compared by exact, case-sensitive equality in getTypeCode, so "Goods" or "goods " falls
     * through to code 0.
     */
    private static String typeGoods = "goods";
    private static String typeRecommendGoods = "recommend_goods";
    private static String typeRecommendGoods1 = "recommend_goods_1";
    private static String typeRecommendGoods2 = "recommend_goods_2";
    private static String typeRecommendGoods3 = "recommend_goods_3";
    private static String typeRecommendGoods4 = "recommend_goods_4";
    private static String typeSku = "sku";
    private static String typeH5 = "h5";
    private static String typeKeyword = "keyword";
    private static String typeCategory = "category";
    private static String typeOrderDetail = "order_detail";

    /**
     * The codes do not follow the field order: "recommend_goods_1" gives 2 but "recommend_goods"
     * gives 4. A null or unmatched type gives 0, because none of the constants is null.
     */
    public static int getTypeCode(String type) {
        if (TextUtils.equals(typeGoods, type)) {
            return 1;
        } else if (TextUtils.equals(typeRecommendGoods1, type)) {
            return 2;
        } else if (TextUtils.equals(typeSku, type)) {
            return 3;
        } else if (TextUtils.equals(typeRecommendGoods, type)) {
            return 4;
        } else if (TextUtils.equals(typeRecommendGoods2, type)){
            return 5;
        } else if (TextUtils.equals(typeRecommendGoods3, type)) {
            return 6;
        } else if (TextUtils.equals(typeRecommendGoods4, type)) {
            return 7;
        } else if (TextUtils.equals(typeH5, type)) {
            return 8;
        } else if (TextUtils.equals(typeKeyword, type)) {
            return 9;
        } else if (TextUtils.equals(typeCategory, type)) {
            return 10;
        } else if (TextUtils.equals(typeOrderDetail, type)) {
            return 11;
        }
        return 0;
    }

    /**
     * getTypeCode is evaluated again for each else-if. As an example, adviewName "sku" yields 3
     * and opens GoodsDetailActivity with goods_id = adviewValue and sku_id = adviewValue1. The
     * extras are plain strings, except the category cid, which is an Integer.
     */
    public static void openAd(AdBean mAdBean, Context context, boolean isPush) {
        String type = mAdBean.adviewName;
        if (getTypeCode(type) == 1) { //goods
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", mAdBean.adviewValue);
            if (isPush) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // Context that is not an Activity. setFlags is safe here because no flag has been
                // set on this Intent before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            context.startActivity(intent);
        } else if (getTypeCode(type) == 2) { //recommend_goods_1
            // The cid is passed as the raw adviewValue string, unlike the category branch, which
            // converts it to Integer.
            Intent intent = new Intent(context, AdCollectGoodsNewActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            intent.putExtra("cid", mAdBean.adviewValue);
            context.startActivity(intent);
        } else if (getTypeCode(type) == 3) {//sku
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", mAdBean.adviewValue);
            intent.putExtra("sku_id", mAdBean.adviewValue1);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            context.startActivity(intent);
        } else if (getTypeCode(type) == 4) { //recommend_goods
            // The unsuffixed "recommend_goods" type opens AdCollectGoodsActivity with the same
            // title and cid extras as code 2.
            Intent intent = new Intent(context, AdCollectGoodsActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            intent.putExtra("cid", mAdBean.adviewValue);
            context.startActivity(intent);
        } else if (getTypeCode(type) == 5) {//recommend_goods_2
            // Codes 5, 6 and 7 pass identical extras and differ only in the target activity.
            Intent intent = new Intent(context, GodActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            intent.putExtra("cid", mAdBean.adviewValue);
            context.startActivity(intent);
        }else if (getTypeCode(type) == 6) { //recommend_goods_3
            Intent intent = new Intent(context, GlobalActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            intent.putExtra("cid", mAdBean.adviewValue);
            context.startActivity(intent);
        }else if (getTypeCode(type) == 7) { //recommend_goods_4
            Intent intent = new Intent(context, NewOddActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            intent.putExtra("title", mAdBean.title);
            intent.putExtra("cid", mAdBean.adviewValue);
            context.startActivity(intent);
        } else if (getTypeCode(type) == 8) { //h5
            Intent intent = new Intent(context, BrowserActivity.class);
            if (isPush) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("push", true);
            }
            // The web address travels under the "APP_URL" key, and the title is passed as well.
            intent.putExtra("APP_URL", mAdBean.adviewValue);
            intent.putExtra("title", mAdBean.title);
            context.startActivity(intent);
        }else if (getTypeCode(type) == 9) { //search
            Intent intent2 = new Intent(context, GoodsListActivity.class);
            if (isPush) {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("push", true);
            }
            // addFlags comes after setFlags, so a push launch keeps both NEW_TASK and
            // REORDER_TO_FRONT. The keyword also serves as the screen title.
            intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent2.putExtra("keyword", mAdBean.adviewValue);
                intent2.putExtra("title", mAdBean.adviewValue);
            context.startActivity(intent2);
        }else if (getTypeCode(type) == 10) { //cat
            Intent intent2 = new Intent(context, GoodsListActivity.class);
            if (isPush) {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("push", true);
            }
                try {
                // If adviewValue is null or not an integer, for example "abc", the
                // NumberFormatException is caught and no cid extra is added. The list still opens
                // with the title, category and action_is_home extras.
                intent2.putExtra("cid", Integer.valueOf(mAdBean.adviewValue));
                } catch (Exception ex) {

                }
                intent2.putExtra("title", mAdBean.title);
                // Passes the app-wide App.categoryResult along with action_is_home = true.
                intent2.putExtra("category", App.categoryResult);
                intent2.putExtra("action_is_home", true);
            context.startActivity(intent2);
        } else if (getTypeCode(type) == 11) {
            Intent intent2 = new Intent(context, OrderDetailActivity.class);
            if (isPush) {
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("push", true);
            }
            // The order number is sent under the "goods_no" key, and no title is passed for this
            // type.
            intent2.putExtra("goods_no", mAdBean.adviewValue);
            context.startActivity(intent2);
        }else{
            // The broadcast is sent before the launch, so receivers get it even though no specific
            // screen matched.
            context.sendBroadcast(new Intent("action_reciver"));
            Intent intent1 = new Intent(context, Hai360Activity.class);

            if (isPush) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("push", true);
            }
            context.startActivity(intent1);
        }
    }
}
