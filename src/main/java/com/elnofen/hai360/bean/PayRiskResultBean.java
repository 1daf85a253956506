/*
 * Reads pay order number, total cost and a risk item from the data block of a successful reply;
 * risk_item is handed to RistItemBean.parseFromJson.
 */
package com.elnofen.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRiskResultBean extends BaseResultBean {
    public String payOrderNo;
    public String totalCost;
    public String riskMessage;
    public String riskCode;
    public RistItemBean riskItem;

    public PayRiskResultBean() {
    }


    public static PayRiskResultBean parse(JSONObject response) {
        PayRiskResultBean result = new PayRiskResultBean();
        result.parseCommon(response);
        if (result.isSucceed()) {
            try {
                JSONObject dataObject = response.getJSONObject("data");
                result.payOrderNo = dataObject.getString("pay_order_no");
                result.totalCost = dataObject.getString("total_cost");
                result.riskItem = RistItemBean.parseFromJson(dataObject.getJSONObject("risk_item"));
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key, including risk_item, makes the whole parse return null;
                // riskMessage and riskCode are not filled by this parse.
                result = null;
            }
        }
        return result;
    }
}
