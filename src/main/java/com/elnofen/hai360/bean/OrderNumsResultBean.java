/*
 * Parses the user's order counters from the data object: the counts from unpay_count and
 * deliver_count, plus a point total.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class OrderNumsResultBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = -3039987424653809145L;

    public int unpaymentNums;

    public int unreceiveNums;
    
    public int point;

    public static OrderNumsResultBean fromJson(JSONObject json) {
        OrderNumsResultBean rst = new OrderNumsResultBean();
        rst.parseCommon(json);
        // All three keys are required and one missing makes the result null, while a failed status
        // returns the bean with every count at 0.
        if (rst.isSucceed()) {
            try {
                json = json.getJSONObject("data");
                rst.unpaymentNums = json.getInt("unpay_count");

                rst.unreceiveNums = json.getInt("deliver_count");
                
                rst.point = json.getInt("point");

            } catch (JSONException e) {
                e.printStackTrace();
                rst = null;
            }

        }
        return rst;
    }
}
