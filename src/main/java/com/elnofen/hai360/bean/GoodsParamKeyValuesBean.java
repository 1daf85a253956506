/*
 * One selectable product parameter, such as a colour or a size, with its list of values. The
 * detail parser sets index to the parameter's position, then calls updateEnable so each value
 * knows whether any purchasable combination uses it. getMaxNameWidth helps size the value labels.
 */
package com.elnofen.hai360.bean;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamKeyValuesBean extends FieldDumpBean implements Serializable {
    private static final long serialVersionUID = -4072128788539165216L;

    public String name; // 参数名称

    public ArrayList<GoodsParamValueBean> goodsParamBeans = new ArrayList<GoodsParamValueBean>();

    // 参数在参数列表中的位置
    public int index;

    /**
     * Returns null when name or values is missing, or when an entry in values is not an object.
     */
    public static GoodsParamKeyValuesBean parseFromJson(JSONObject object) {
        GoodsParamKeyValuesBean bean = null;
        try {
            bean = new GoodsParamKeyValuesBean();
            bean.name = object.getString("name");
            JSONArray valuesArray = object.getJSONArray("values");
            final int size = valuesArray.length();
            for (int i = 0; i < size; ++i) {
                JSONObject item = valuesArray.getJSONObject(i);
                GoodsParamValueBean value = GoodsParamValueBean.parseFromJson(item);
                if (value != null) {
                    bean.goodsParamBeans.add(value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    public void updateEnable(GoodsParamsMapListBean maps) {
        for (int i = 0, n = goodsParamBeans.size(); i < n; ++i) {
            GoodsParamValueBean value = goodsParamBeans.get(i);
            // Without a combination map no value can be matched, so every value is disabled.
            if (maps == null) {
                value.enable = false;
            } else {
                // 第index条参数值和商品参数匹配
                boolean foundName = maps.containsValue(index, value.sku);
                value.enable = foundName;
            }
        }
    }

    /** 求得name 显示的最大长度（像素） */
    public int getMaxNameWidth() {
        int width = 0;
        // A default Paint measures at its default text size, so the result matches only labels
        // drawn at that size.
        Paint paint = new Paint();
        for (int i = 0, n = goodsParamBeans.size(); i < n; ++i) {
            GoodsParamValueBean value = goodsParamBeans.get(i);
            width = (int) Math.max(width, paint.measureText(value.name));
        }
        return width;
    }
}
