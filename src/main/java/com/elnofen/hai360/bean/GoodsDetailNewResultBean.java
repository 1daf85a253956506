/*
 * Holds one goods detail parsed from a server JSON response, plus lookups over its spec list: the
 * current sku's values, bean and image, per-value images, availability, and sku search by values.
 * The derived maps must be built in order. buildSpuSpecs fills mSpuSpecs, buildTypeImages reads
 * that to fill mTypeImages, and the type-image getters read mTypeImages. The bean is Serializable
 * and is saved to and loaded from a per-sku disk cache that expires after two hours.
 */
package com.elnofen.hai360.bean;

import android.content.Context;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.utils.ObjectCacheUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GoodsDetailNewResultBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = -1L;

	/* 缓存路径 */
	private static final String CACHE_PATH = Hai360Application.fileDir + "goods_detail_{0}.hai360";
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms, so a cached entry is at most two hours old when
	 * loadFromCache accepts it.
	 */
	private static long TIME_OUT_VALUE = 2 * 60 * 60 * 1000;

	public String spu;
    public String sku;
	public String mGoodsName;

    public String mCurrencySymbol;
    /**
     * 卖价DB人民币
     */
    public String mSalePriceRmb;
    /**
     * 实际卖价
     */
    public String mSalePrice;
    /**
     * 折扣
     */
    public String mDiscount;
    /**
     * 推荐理由
     */
    public String mRecommendReason;
    /**
     * DB售价人民币
     */
    public String mMarketPriceRmb;
    
    public String mGoodsWeight;

    public String mFrieght;

    public String mMerchantName;

    public String mMerchantArea;

    /**
     * 进口税
     */
    public String tax_description;
    /**
     * 是否收藏
     */
    public String StroedStatus;

    public boolean isStore=false;

    public String mGoodsDetailIntroduce;

    public String mMerchantIntroduce;
    /**
     * 品牌故事
     */
    public String mGoodsBrandStroy;
    /**
     * 温馨提示
     */
    public String mTips;

    /**
     * 商品所有规格
     *
     */
    public GoodsSpecResultBean mGoodsSpecType;

    public boolean is_Valid;
    /**
     *  商品不能购买时的描述
     */
    public String mGoodsValidDescription;

    /**
     * 商品库存
     */
    public String mGoodsStock;
    /**
     * 库存描述
     */
    public String mGoodsStockDescription;

    /**
     *商品最大购买量
     */
    public String mBuyMax;
    /**
     * 商品最小购买量
     */
    public String mBuyMin;
    /**
     * 商品限购
     */
    public String mBuyLimit;
    /**
     * 网站
     */
    public String mMerchantWebSite;

    /**
     * 分享h5
     */
    public String mShareLink;



    /**
     * One single-entry map per spec type, in mSpecTypes order, mapping the type name to its
     * distinct values. Each call to buildSpuSpecs appends, so calling it twice duplicates entries.
     */
    private List<Map<String, Set<String>>> mSpuSpecs = new ArrayList<Map<String, Set<String>>>();
    /**
     * Maps a spec value, such as a colour, to the set of image URLs of every sku carrying that
     * value; filled by buildTypeImages.
     */
    private Map<String, Set<String>> mTypeImages = new HashMap<String, Set<String>>();

    /**
     * Set by saveToCache just before serialising, so a reloaded bean carries the time it was
     * written.
     */
    private long cacheTime;

    /**
     * Always returns a bean with its status parsed; detail fields are read only on success. A
     * missing key in the outer try stops parsing there. Fields read before it stay set, later ones
     * stay null or false, and mGoodsSpecType, read last, stays null.
     */
    public static GoodsDetailNewResultBean parseFromJson(JSONObject response) {
        GoodsDetailNewResultBean result = null;
		GoodsDetailNewResultBean self = new GoodsDetailNewResultBean();

		self.parseStatus(response);
		result = self;

		boolean isSuccess = self.isSuccess();
        if (isSuccess) {
            try {
                JSONObject data = response.getJSONObject("data");
                JSONObject mGoodsInfo = data.getJSONObject("goods_info");

               result.spu = mGoodsInfo.getString("spu_id");
                result.sku = mGoodsInfo.getString("sku_id");
                result.mGoodsName = mGoodsInfo.getString("name");
                result.mSalePriceRmb = mGoodsInfo.getString("sell_price_rmb");
                result.mSalePrice = mGoodsInfo.getString("sell_price");
                JSONObject currency = mGoodsInfo.getJSONObject("currency_info");

                result.mCurrencySymbol = currency.getString("s_logan");

                result.mDiscount = mGoodsInfo.getString("discount");
                result.mRecommendReason = mGoodsInfo.getString("recommend_reason");

                result.mMarketPriceRmb = mGoodsInfo.getString("market_price_rmb");
                result.mGoodsWeight = mGoodsInfo.getString("weight");
                result.mFrieght = mGoodsInfo.getString("freight");
                JSONObject merchantInfoJson = mGoodsInfo.getJSONObject("merchant");
                result.mMerchantArea = merchantInfoJson.getString("country");
                result.mMerchantName = merchantInfoJson.getString("name");

                result.tax_description = mGoodsInfo.getString("tax_description");
                result.StroedStatus = mGoodsInfo.getString("is_favorite");
                result.mGoodsDetailIntroduce = mGoodsInfo.getString("content");
                //商家介绍
                JSONObject merchant = mGoodsInfo.getJSONObject("merchant");
                result.mMerchantIntroduce = merchant.getString("intro");
                // The brand story is optional: its own try means a missing brand_dict leaves
                // mGoodsBrandStroy null without aborting the rest of the parse.
                try {
                    JSONObject brand_stroy = mGoodsInfo.getJSONObject("brand_dict");
                    result.mGoodsBrandStroy = brand_stroy.getString("story");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                result.mTips = mGoodsInfo.getString("tip");
                result.mMerchantWebSite = mGoodsInfo.getString("source_url");
                result.is_Valid = mGoodsInfo.getBoolean("is_valid");
                result.mGoodsValidDescription = mGoodsInfo.getString("valid_description");

                result.mGoodsStock = mGoodsInfo.getString("store_num");
                result.mGoodsStockDescription = mGoodsInfo.getString("msg_store");
                result.mBuyMax= mGoodsInfo.getString("buy_num_max");
                result.mBuyMin= mGoodsInfo.getString("buy_num_min");
                result.mBuyLimit= mGoodsInfo.getString("buy_num_limit");

                result.mShareLink= mGoodsInfo.getString("h5_url");
                //spec
                GoodsSpecResultBean goodsSpecTypeResult= GoodsSpecResultBean.fromJson(response.getJSONObject("data").getJSONObject("formated_spec_list"));
                result.mGoodsSpecType = goodsSpecTypeResult;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 用来标示当前sku是否在sku list里面
     */
    public boolean isSkuInSpecs(){
        // A linear scan of the spec beans for one whose msku equals sku. It is false when the spec
        // data is absent or empty, or when sku is null.
        boolean isOk=false;
        if(mGoodsSpecType!=null&&mGoodsSpecType.mGoodsSpecBeans != null){
            if(mGoodsSpecType.mGoodsSpecBeans.size()>0) {
                for (int i = 0; i < mGoodsSpecType.mGoodsSpecBeans.size(); i++) {
                    String sku2 = mGoodsSpecType.mGoodsSpecBeans.get(i).msku;
                    if(sku2 != null && sku2.equals(sku)){
                        isOk=true;
                        return isOk;
                    }
                }
            }
        }
        return isOk;
    }

    /**
     * 获得商品所有规格的名字，以逗号分隔
     */
    public String getSpecTypesString(){
        // Joins the spec type names with commas: ["color","size"] gives "color,size", and an empty
        // or absent list gives "".
        String result="";
        if(mGoodsSpecType != null && mGoodsSpecType.mSpecTypes != null) {
            if(mGoodsSpecType.mSpecTypes.size()>0) {
                for (int i=0;i<mGoodsSpecType.mSpecTypes.size();i++) {
                    result+=mGoodsSpecType.mSpecTypes.get(i)+",";
                }
                result=result.substring(0,result.length()-1);
            }
        }
        return result;
    }
    /**
     * 获得一个sku的具体规格的值 如 100ML，2L
     */
    public String getSkuSpecValues(){
        // Uses the first bean whose msku equals sku. Values follow HashMap iteration, not
        // mSpecTypes order, so {color=red,size=L} may give "red,L" or "L,red".
        String result="";
        if(isSkuInSpecs()){
            for(int i=0;i<mGoodsSpecType.mGoodsSpecBeans.size();i++) {
                if (mGoodsSpecType.mGoodsSpecBeans.get(i).msku.equals(sku)) {
                    Map<String, String> sp = mGoodsSpecType.mGoodsSpecBeans.get(i).mSpecMaps;
                    if(sp!=null) {
                        if (sp.size() > 0) {
                            for (Map.Entry<String, String> entry : sp.entrySet()) {
                                result += entry.getValue() + ",";
                            }
                        }
                    }
                    break;
                }
            }
        }else{
            return result;
        }
        // If the matching bean has no spec values, result is still "", and it is returned as is.
        if(result.length()==0){
            return result;
        }
        return result.substring(0,result.length()-1);
    }

    public GoodsSpecBean getCurrentSpecBean(){
        // Returns the first bean whose msku equals sku, or null when none matches or there is no
        // spec data.
        if(isSkuInSpecs()){
            for(int i=0;i<mGoodsSpecType.mGoodsSpecBeans.size();i++) {
                if (mGoodsSpecType.mGoodsSpecBeans.get(i).msku.equals(sku)) {
                    return mGoodsSpecType.mGoodsSpecBeans.get(i);
                }
            }
        }else{
            return  null;
        }
        return null;
    }

    /**
     * 由sku获取当前的image url
     */
    public String getCurrentImageUrl(){
        // Takes the current sku's first image index as a position in mGoodsImages, so ["2","0"]
        // selects image 2. That index must parse as an int and be in range, since it is not
        // checked here. With no matching bean, the first image is used, and "" is returned when
        // there are no images.
        String result="";
        if(getCurrentSpecBean()!=null) {
            GoodsSpecBean specBean=getCurrentSpecBean();
            if(specBean.mGoodsImagesIndex==null||specBean.mGoodsImagesIndex.size()<=0){
                result="";
            }else {
                int goodsIndex = Integer.parseInt(specBean.mGoodsImagesIndex.get(0));
                if (mGoodsSpecType.mGoodsImages.size() > 0) {
                    result = mGoodsSpecType.mGoodsImages.get(goodsIndex);
                } else {
                    result="";
                }
            }
        }else{
            //如果获取不到imageindex  默认用第一张图片
            if(mGoodsSpecType==null||mGoodsSpecType.mGoodsImages==null||mGoodsSpecType.mGoodsImages.size()<=0){
                result="";
            }else{
                result=  mGoodsSpecType.mGoodsImages.get(0);
            }
        }
        return result;
    }
    /**
     * 将goods spec build 成这种形式Map<String, Set<String>>, key 是 规格name，value是规格values set
     */
    public void buildSpuSpecs(){
        // For each spec type, collects the distinct values across all beans. A bean without that
        // type adds null to the set. Beans {color=red,size=S} and {color=red,size=M} give
        // [{color=[red]}, {size=[S,M]}].
        if(mGoodsSpecType!=null&&mGoodsSpecType.mSpecTypes!=null){
            if(mGoodsSpecType.mSpecTypes.size()>0) {
                for (int i = 0; i < mGoodsSpecType.mSpecTypes.size(); i++) {
                    //存放一个规格的所有values
                    String type=mGoodsSpecType.mSpecTypes.get(i);
                    Set mSpuValueSets = new HashSet<String>();
                    Map<String,Set<String>> orderSpecMaps = new HashMap<String, Set<String>>();

                    if(mGoodsSpecType.mGoodsSpecBeans!=null&&mGoodsSpecType.mGoodsSpecBeans.size()>0){
                        for (int j = 0; j < mGoodsSpecType.mGoodsSpecBeans.size(); j++) {
                            String value=mGoodsSpecType.mGoodsSpecBeans.get(j).mSpecMaps.get(type);
                            mSpuValueSets.add(value);
                        }
                    }
                    orderSpecMaps.put(type,mSpuValueSets);
                    mSpuSpecs.add(orderSpecMaps);
                }
            }
        }
    }

    public List<Map<String, Set<String>>> getSpuSpecs(){
        return this.mSpuSpecs;
    }


    /**
     * 将每个颜色(没有颜色时用第一个规格)的值对应的图片放在set中，存在Map中
     */
    public void buildTypeImages(){
        // Requires buildSpuSpecs to have run. If mSpuSpecs is empty, nothing is built.
        Set<String> type_sets = null;
        String key=null;
        boolean hasColor=false;
        if(null != mSpuSpecs && mSpuSpecs.size() > 0){

            for(int m=0;m<mSpuSpecs.size();m++) {
                Map<String, Set<String>> spec_maps = mSpuSpecs.get(m);
                for (Map.Entry<String, Set<String>> entry : spec_maps.entrySet()) {
                    // Only the literal key "color" is recognised; the search stops at the first
                    // spec map that holds it.
                    if (entry.getKey().equals("color")) {
                        type_sets=entry.getValue();
                        key=entry.getKey();
                        hasColor=true;
                    }
                }
                if(hasColor)
                    break;
            }

            //没有颜色规格时，取第一个规格
            if(!hasColor){
                // With no colour spec, the first spec map's single entry supplies the key and its
                // values.
                Map<String, Set<String>> spec_maps = mSpuSpecs.get(0);
                for (Map.Entry<String, Set<String>> entry : spec_maps.entrySet()) {
                    type_sets=entry.getValue();
                    key=entry.getKey();
                }
            }

            if(type_sets!=null&&type_sets.size()>0){
                // For each value of the chosen spec, collects the images of every bean with that
                // value. Index strings outside mGoodsImages are skipped, and a non-numeric index
                // throws NumberFormatException.
                for(String type:type_sets){
                    Set<String> images=new HashSet<String>();
                    for(int j=0;j<mGoodsSpecType.mGoodsSpecBeans.size();j++){

                        //遍历每一个颜色，将颜色对应的图片存入set中
                        if(type!=null&&type.equals(mGoodsSpecType.mGoodsSpecBeans.get(j).mSpecMaps.get(key))){
                            List<String> imgs_index=mGoodsSpecType.mGoodsSpecBeans.get(j).mGoodsImagesIndex;
                            if(imgs_index!=null&&imgs_index.size()>0){

                                for(int k=0;k<imgs_index.size();k++) {
                                    String index=imgs_index.get(k);
                                    if(mGoodsSpecType.mGoodsImages!=null&&mGoodsSpecType.mGoodsImages.size()>0){
                                        if(Integer.parseInt(index)>=0&&Integer.parseInt(index)<mGoodsSpecType.mGoodsImages.size()) {
                                            images.add(mGoodsSpecType.mGoodsImages.get(Integer.parseInt(index)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mTypeImages.put(type,images);
                }
            }
        }
    }

    public Map<String, Set<String>> getTypeImages(){
        return this.mTypeImages;
    }

    /**
     * For each spec value, emits a one-entry map with one image from its set. The choice is
     * arbitrary because HashSet is unordered, and values with no images are left out.
     */
    public List<Map<String, String>> getTypeFirstImages(){
        Iterator it = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Set<String>> entry : mTypeImages.entrySet()) {
            it = entry.getValue().iterator();
            Map<String, String> map = new HashMap<String, String>();
            if(it.hasNext()){
                map.put(entry.getKey(),(String) it.next());
                list.add(map);
            }
        }
        return list;
    }

    public List<String> getGoodsImages(){
        // Returns the spec's own list, not a copy, and needs mGoodsSpecType to be non-null.
        return mGoodsSpecType.mGoodsImages;
    }

    public List<String> getImagesByType(String type) {
        // Returns an empty list only when mTypeImages is empty. Otherwise the type must be a key
        // there, because get returns null for an unknown key. Order follows the set's iteration.
        List<String> temp= new ArrayList<String>();
        if(mTypeImages.size()>0){
            Set<String> all_images= mTypeImages.get(type);
            for(String image:all_images){
                temp.add(image);
            }
        }
        return temp;
    }

    /**
     * Returns a list parallel to all. Each entry is "1" if some bean has both firstSpec and that
     * value among its spec values and an 11-character sku, else "0". With firstSpec "red", all
     * ["S","M"] and only a red/S sku, the result is ["1","0"]. Values are matched regardless of
     * which spec name holds them.
     */
    public List<String> getSpecAvailability(String firstSpec,List<String> all){
        List<String> result= new ArrayList<String>();
        for(int k=0;k<all.size();k++){
            String currentSpecName=all.get(k);
            String stock="0";

            con:for(int i=0;i<mGoodsSpecType.mGoodsSpecBeans.size();i++){

                List<String> value= new ArrayList<String>();
                GoodsSpecBean specBean=mGoodsSpecType.mGoodsSpecBeans.get(i);

                String msku= specBean.msku;
                for (Map.Entry<String,String> sp:specBean.mSpecMaps.entrySet()){

                    value.add(sp.getValue());
                }

                if(value.contains(firstSpec)&&value.contains(currentSpecName)&& msku.length() == 11){
                    stock="1";
                    break con;
                }
            }
            result.add(stock);
        }

        return result;
    }

    /**
     * Returns the sku of the first bean whose spec values contain every entry of values and whose
     * sku is 11 characters long. A null values list accepts the first 11-character sku, and no
     * match gives "". A null mGoodsSpecType returns "" without scanning.
     */
    public String findSkuByValues(List<String> values){
        String resultSku="";
         // 可能有不选择的情况
        if (mGoodsSpecType != null) {
            if (mGoodsSpecType.mGoodsSpecBeans.size() > 0) {
                //遍历所有sku
                int length=mGoodsSpecType.mGoodsSpecBeans.size();
                for(int i=0;i<length;i++){
                    boolean exist=true;
                    GoodsSpecBean specBean=mGoodsSpecType.mGoodsSpecBeans.get(i);
                    List<String> value= new ArrayList<String>();
                    // This local shadows the field sku; the field is not changed by the search.
                    String sku=specBean.msku;
                    for (Map.Entry<String,String> sp:specBean.mSpecMaps.entrySet()){
                        value.add(sp.getValue());
                    }

                    if(values != null) {
                        for(int j=0;j<values.size();j++) {
                            if(!value.contains(values.get(j))){
                               exist=false;
                                break;
                            }else {
                                exist=true;
                            }
                        }
                    }else{
                        exist=true;
                    }

                    if(exist&&sku.length() == 11){
                        return sku;
                    }
                }
            }
        }
        return resultSku;
    }

    /**
     * Copies the scalar detail fields only. mGoodsSpecType, isStore, mMerchantWebSite, cacheTime
     * and the derived spec and image maps keep this object's own values.
     */
    public void copyFrom(GoodsDetailNewResultBean source) {
        this.spu = source.spu;
        this.sku = source.sku;
        this.mGoodsName = source.mGoodsName;
        this.mSalePriceRmb = source.mSalePriceRmb;
        this.mSalePrice = source.mSalePrice;
        this.mCurrencySymbol   = source.mCurrencySymbol;
        this.mDiscount=source.mDiscount;
        this.mRecommendReason=source.mRecommendReason;

        this.mMarketPriceRmb = source.mMarketPriceRmb;
        this.mGoodsWeight = source.mGoodsWeight;
        this.mFrieght = source.mFrieght;
        this.mMerchantName = source.mMerchantName;
        this.mMerchantArea = source.mMerchantArea;

        this.tax_description = source.tax_description;
        this.StroedStatus = source.StroedStatus;
        this.mGoodsDetailIntroduce = source.mGoodsDetailIntroduce;
        this.mMerchantIntroduce = source.mMerchantIntroduce;
        this.mGoodsBrandStroy = source.mGoodsBrandStroy;
        this.mTips = source.mTips;
        this.is_Valid = source.is_Valid;
        this.mGoodsValidDescription = source.mGoodsValidDescription;
        this.mGoodsStock = source.mGoodsStock;

        this.mGoodsStockDescription = source.mGoodsStockDescription;
        this.mBuyMax = source.mBuyMax;
        this.mBuyMin = source.mBuyMin;
        this.mBuyLimit = source.mBuyLimit;
        this.mShareLink = source.mShareLink;
    }

    public static GoodsDetailNewResultBean loadFromCache(String sku) {
        String path = buildCachePath(sku);
        GoodsDetailNewResultBean detailResultBean = (GoodsDetailNewResultBean) ObjectCacheUtils.readObject(path);
        // A null read is returned as is. An entry older than TIME_OUT_VALUE is treated as absent
        // and returns null.
        if (detailResultBean != null) {
            long interval = System.currentTimeMillis() - detailResultBean.cacheTime;
            if (interval > TIME_OUT_VALUE)
                return null;
        }
        return detailResultBean;
    }

    public void saveToCache(Context context) {
        // The time is stamped before writing, so the serialised copy carries it for the expiry
        // check in loadFromCache.
        this.cacheTime = System.currentTimeMillis();
        String path = buildCachePath(sku);
        ObjectCacheUtils.saveObject(path, this);
    }

    protected static String buildCachePath(String sku) {
        // A "1" is appended to the sku before it fills {0}. Sku "123" therefore maps to
        // goods_detail_1231.hai360 under fileDir, and a null sku becomes "null1".
        return MessageFormat.format(CACHE_PATH, sku + "1");
    }
}
