/*
 * Parses one page of the order list: reads the page's htag and passes it to OrderBean.fromJson for
 * each order, while append merges a later page into an earlier one.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
@SuppressWarnings("serial")
public class OrderListResultBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String orderHtag;
    public int page;
    public ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();

    /**
     * Adds the next page's orders after the current ones and takes its page number; fromJson
     * itself never sets page.
     */
    public void append(OrderListResultBean appendBean) {
        orderBeans.addAll(appendBean.orderBeans);
        page = appendBean.page;
    }

    /**
     * 从json解析
     * 
     * @param json
     *            json对象
     * @return 返回OrderListResultBean
     */
    public static OrderListResultBean fromJson(JSONObject json) {
        OrderListResultBean rst = new OrderListResultBean();
        rst.parseCommon(json);
        // A parse failure is only logged: the bean is still returned, keeping any orders added
        // before the error, so this method never returns null.
        if (rst.isSucceed()) {
            try {
                json = json.getJSONObject("data");
                rst.orderHtag = json.getString("htag");

                JSONArray jsonArray = json.getJSONArray("order_list");
                int count = jsonArray.length();

                for (int i = 0; i < count; i++) {
                    OrderBean bean = OrderBean.fromJson(jsonArray.getJSONObject(i), rst.orderHtag);
                    if (bean != null) {
                        rst.orderBeans.add(bean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

}
