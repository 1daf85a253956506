/*
 * Caches a result bean by serializing it to a per-class file in the app's cache directory and
 * reading it back.
 */
package com.elnofen.hai360.bean;

import android.content.Context;

import com.elnofen.hai360.utils.ObjectStorage;

import java.io.File;
import java.io.Serializable;

@SuppressWarnings("all")
public class CacheResultBean extends BaseResultBean implements Serializable {
	private static final long serialVersionUID = -7124468582776700001L;

	/**
	 * The file name comes from the runtime class, such as CategoryResultBean.hai360, so each
	 * subclass has one file shared by all its instances.
	 */
	protected String getCachePath(Context context) {
		return context.getCacheDir() + "/" + this.getClass().getSimpleName() + ".hai360";
	}

	public CacheResultBean loadFromCache(Context context) {
		CacheResultBean bean = (CacheResultBean) ObjectStorage.readObject(getCachePath(context));
		// A bean read from the cache has code reset to 0 before it is returned; null means nothing
		// was read.
		if (bean != null) {
			bean.code = 0;
		}
		return bean;
	}

	public void saveToCache(Context context) {
		ObjectStorage.writeObject(getCachePath(context), this);
	}

	public void deleteCache(Context context) {
		new File(getCachePath(context)).delete();
	}
}
