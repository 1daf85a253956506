/*
 * Holds a paged list of AdBean slides parsed from a response and caches it as a serialized object
 * in the app cache directory, with one file per URL. fromJson fills the list only when isSucceed
 * holds and never returns null. A bad element is skipped, and a bad array leaves the list empty;
 * both print their message to standard out.
 */
package com.elnofen.hai360.bean;

import android.content.Context;

import com.elnofen.hai360.utils.ObjectStorage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SliderResultBean extends CacheResultBean {

    private static final long serialVersionUID = -4341080605986383348L;

    public int page = 1;
    public ArrayList<AdBean> slider = new ArrayList<AdBean>();

    public void append(SliderResultBean sliderResultBean) {
        slider.addAll(sliderResultBean.slider);
        page = sliderResultBean.page;
    }

    protected String getCachePath(Context context, String urlKey) {
        // The path is cacheDir/SliderResultBean<urlKey>.hai360, so each URL gets its own file; the
        // URL goes into the file name unchanged.
        return context.getCacheDir() + "/" + getClass().getSimpleName() + urlKey + ".hai360";
    }

    public CacheResultBean load(Context context, String url) {
        CacheResultBean sliderResultBean = (CacheResultBean) ObjectStorage.readObject(getCachePath(context, url));
        if (sliderResultBean != null) {
            // Sets code to 0 on the loaded copy; a null read is returned as null.
            sliderResultBean.code = 0;
        }
        return sliderResultBean;
    }

    public void save(Context context, String url) {
        ObjectStorage.writeObject(getCachePath(context, url), this);
    }

    @Override
    public void deleteCache(Context context) {
        File file = new File(getCachePath(context));
        file.delete();
    }

    public static SliderResultBean fromJson(JSONObject json) {
        SliderResultBean sliderResultBean = new SliderResultBean();
        sliderResultBean.parseCommon(json);
        if (sliderResultBean.isSucceed()) {
            try {
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    try {
                        AdBean ad = AdBean.fromJson(jsonArray.getJSONObject(i));
                        if (ad != null) {
                            sliderResultBean.slider.add(ad);
                        }
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                }
            } catch (Exception e) {
                System.out.print(e.getMessage());
            }
        }
        return sliderResultBean;
    }
}
