/*
 * Parses one goods entry in a logistics node, reading each key in its own try so a missing or
 * malformed key just leaves that field at its default.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class LogisticsNodeGoodsBean extends FieldDumpBean implements Serializable {

	private static final long serialVersionUID = -1L;

	public int spu_id;
	public int sku_id;
	public String pic_url;
	public String title;
	public int num;
	
	
	public static LogisticsNodeGoodsBean fromJson(JSONObject json){
		LogisticsNodeGoodsBean rst = null;
		try{
			rst = new LogisticsNodeGoodsBean();
			try{
				rst.spu_id = json.getInt("spu_id");
			}catch(Exception e){}
			try{
				rst.sku_id = json.getInt("sku_id");
			}catch(Exception e){}
			try{
				rst.pic_url = json.getString("pic_url");
			}catch(Exception e){}
			try{
				rst.title = json.getString("title");
			}catch(Exception e){}
			try{
				// num is read as a string and parsed, so a non-numeric value leaves it at 0.
				rst.num = Integer.parseInt(json.getString("num"));
			}catch(Exception e){}
		}catch(Exception e){
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}
}
