package com.elnofen.hai360.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述: </b>封装SharedPreferences
 */
public class PreferencesHelper implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Built once from the first Context passed to getInstance; later calls ignore their argument.
	 */
	private static PreferencesHelper instance;
	private static final String PREF_NAME = "hai360";

	/**
	 * One pending editor is shared by every put and remove call. Changes stay unsaved until
	 * commit() or one of the *Now methods runs, and calls from any thread add to this same batch.
	 */
	private SharedPreferences.Editor editor;

	/** SharedPreferences数据监听者们 */
	private final List<OnPreferenceChangeListener> listeners;

	private SharedPreferences prefs;

	private PreferencesHelper(Context context, String name) {
		listeners = new ArrayList<OnPreferenceChangeListener>();
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 单例：Get Singleton
	 * 
	 * @param context
	 */
	public synchronized static PreferencesHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesHelper(context, PREF_NAME);
		}
		return instance;
	}

	/**
	 * 添加监听者
	 * 
	 * @param listener
	 */
	public void addListener(OnPreferenceChangeListener listener) {
		// Null is skipped. The same listener can be added twice, and it is then notified twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Writes data
	 */
	public void commit() {
		// Writes synchronously. Clearing the editor makes the next put start a new batch.
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	/**
	 * Returns the value of key associated to givin preference key. If a value
	 * for key does not exist, the passed defaultValue is returned.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * Returns the value of key associated to givin preference key. If a value
	 * for key does not exist, the passed defaultValue is returned.
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * @return A Map of all key/value pairs of SharedPreferences.
	 * @see {@link SharedPreferences#getAll()}
	 */
	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	/**
	 * 保存数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putBoolean(key, value);
	}

	/**
	 * Commits the whole pending batch, not only this key. The same applies to every *Now method.
	 */
	public void putBooleanNow(String key, boolean value) {
		putBoolean(key, value);
		editor.commit();
		editor = null;
	}

	/**
	 * Writes data
	 */
	public void putInt(String key, int value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putInt(key, value);
	}

	public void putIntNow(String key, int value) {
		putInt(key, value);
		editor.commit();
		editor = null;
	}

	/**
	 * Writes data
	 */
	public void putString(String key, String value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putString(key, value);
	}

	public void putStringNow(String key, String value) {
		putString(key, value);
		editor.commit();
		editor = null;
	}

	/**
	 * 删除数据
	 */
	public void remove(String key) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.remove(key);
	}

	public void removeNow(String key) {
		remove(key);
		editor.commit();
		editor = null;
	}

	/**
	 * 数据发生变化时触发，通知所有关注者
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (listeners != null) {
			// Walks backwards, so the most recently added listener is notified first.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).onPreferenceChanged(prefs, key);
			}
		}
	}

	/**
	 * 注册监听事件，应该在所监听数据发生变化前注册
	 */
	public void registerListener() {
		// Listeners added through addListener hear nothing until this is called.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * 注销监听事件
	 */
	public void unregisterListener() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * 数据监听者的接口
	 * 
	 */
	public interface OnPreferenceChangeListener {
		public void onPreferenceChanged(SharedPreferences prefs, String key);
	}

}
