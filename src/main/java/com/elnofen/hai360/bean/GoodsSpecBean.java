/*
 * Represents one sku entry of a goods spec list: its id, stock text, image index strings and a map
 * from each spec name to its value. parseFromJson reads the spec values under the names passed in.
 * It returns null when sku_id, store_num or any named spec is missing, while a missing img array
 * just leaves the index list empty.
 */
package com.elnofen.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsSpecBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = -1L;

    public String msku;

    public String mStore_num;

    public boolean isStore=false;

    /**
     * key是规格名, value是规格值
     */
    public Map<String,String> mSpecMaps = new HashMap<String,String>();

    /**
     * Index strings, not URLs. They are positions in the parent spec's mGoodsImages list.
     */
    public List<String> mGoodsImagesIndex = new ArrayList<String>();

    /**
     * 解析一个sku的数据
     * @param response body json
     * @param spec_names List<String>
     */
    public static GoodsSpecBean parseFromJson(JSONObject response,List<String> spec_names) {
        GoodsSpecBean result = null;
        GoodsSpecBean self = new GoodsSpecBean();

        result = self;
        try {
            self.msku = response.getString("sku_id");
            self.mStore_num=response.getString("store_num");
            try{
                JSONArray imgs=response.getJSONArray("img");
                if(imgs!=null){
                    for(int i=0;i<imgs.length();i++){
                        // Each img entry must be a JSON string. A non-string throws inside the
                        // inner try, which stops the image list there but keeps the indices
                        // already added.
                        self.mGoodsImagesIndex.add((String) imgs.get(i));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(spec_names!=null) {
                for (int i = 0; i < spec_names.size(); i++) {
                    String name = spec_names.get(i);
                    // Each spec name is used directly as a JSON key. A single missing name makes
                    // the whole bean null.
                    String value = response.getString(spec_names.get(i));
                    self.mSpecMaps.put(name, value);
                }
            }

        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Values follow HashMap iteration order, not the order of the spec names given at parse time.
     */
    public String getSpecValuesString(){
        String result="";
        for (Map.Entry<String,String> sp:mSpecMaps.entrySet()){
            result+=sp.getValue()+",";
        }
        // Removes the trailing comma; an empty mSpecMaps gives an empty string.
        if(result.length()>0){
            result=result.substring(0,result.length()-1);
        }
        return  result;
    }

    /**
     * Concatenates without any separator, so ["1","12"] becomes "112".
     */
    public String getImagesIndexString(){
        String result="";
        for(int i=0;i<mGoodsImagesIndex.size();i++){
            result+=mGoodsImagesIndex.get(i);
        }
        return result;
    }

}
