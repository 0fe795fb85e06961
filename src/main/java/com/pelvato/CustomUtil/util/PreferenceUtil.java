/*
 * Wraps one SharedPreferences file named "config" behind a lazily created singleton, offering
 * typed save and get, key removal, and storage of objects encoded as strings. The constructor
 * registers the instance as a change listener on that file, and onSharedPreferenceChanged passes
 * each change on to the listeners held in mListenerForKey for the changed key. save chooses the
 * Editor put method from the value's runtime type, while get turns the requested Class into a type
 * code through maptypes and reads with a fixed default. The class also implements
 * SharedPreferences, handing the typed getters, contains and edit on to the wrapped instance.
 */
package com.pelvato.CustomUtil.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvato.CustomUtil.AppFrame.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharePreferenceUtils
 */

public class PreferenceUtil implements SharedPreferences.OnSharedPreferenceChangeListener ,SharedPreferences{
	/**
	 * Name of the preferences file; every caller reaches the same file through the singleton.
	 */
	private static String CONFIGFILENAME = "config";
	private static PreferenceUtil sPreferenceUtil;
	private Context mContext;
	private SharedPreferences mPreference;
	/**
	 * Listener lists keyed by preference name; a key with no entry means changes to it reach no
	 * one.
	 */
	private ConcurrentHashMap<String, ArrayList<OnSharedPreferenceChangeListener>> mListenerForKey;
	private final String TAG = "PreferenceUtil";
	/**
	 * Type codes used as the switch labels in get.
	 */
	private final static int INTEGER_CLASSNAME = 0, LONG_CLASSNAME = 1,
			FLOAT_CLASSNAME = 2, BOOLEAN_CLASSNAME = 3, STRING_CLASSNAME = 4;
	/**
	 * Maps a fully qualified wrapper class name such as "java.lang.Integer" to its type code; any
	 * class not listed makes get return null.
	 */
	private Map<String, Integer> maptypes = new HashMap<String, Integer>();

	private PreferenceUtil(Context context) {
		mContext = BaseApplication.getInstance();
		mPreference = mContext.getSharedPreferences(CONFIGFILENAME,
				Context.MODE_MULTI_PROCESS);
		// Registered here so that onSharedPreferenceChanged sees every change made to the file.
		mPreference.registerOnSharedPreferenceChangeListener(this);
		maptypes.put(Integer.class.getName(), INTEGER_CLASSNAME);
		maptypes.put(Long.class.getName(), LONG_CLASSNAME);
		maptypes.put(Float.class.getName(), FLOAT_CLASSNAME);
		maptypes.put(Boolean.class.getName(), BOOLEAN_CLASSNAME);
		maptypes.put(String.class.getName(), STRING_CLASSNAME);
		mListenerForKey = new ConcurrentHashMap<String, ArrayList<OnSharedPreferenceChangeListener>>();
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; only the first
	 * caller's argument ever reaches the constructor.
	 */
	public synchronized static PreferenceUtil getInstance(Context paramContext) {
		if (sPreferenceUtil == null) {
			sPreferenceUtil = new PreferenceUtil(paramContext);
		}
		return sPreferenceUtil;
	}

	public SharedPreferences getPreference() {
		return mPreference;
	}

	/**
	 * A value of any other type, null included, is only logged, and the empty editor is still
	 * committed and its result returned; for example, save("n", 5L) autoboxes to Long and goes to
	 * putLong.
	 */
	public boolean save(String key, Object value) {
		Editor editor = this.mPreference.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			Log.e(TAG, "Editor put error");
		}
		boolean result = false;
		// commit writes synchronously and reports success; if a StackOverflowError is caught,
		// result stays false.
		try {
			result = editor.commit();
		} catch (StackOverflowError e) {
			Log.e(TAG, "save: " + e.getMessage());
		}
		return result;
	}

	public boolean delete(String key) {
		Editor editor = mPreference.edit();
		editor.remove(key);
		return editor.commit();
	}

	public boolean deleteAll() {
		Editor editor = mPreference.edit();
		editor.clear();
		return editor.commit();
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key, Class<T> classname) {
		// For example, get("n", Long.class) finds LONG_CLASSNAME and returns getLong("n", 0),
		// which is 0L when the key is absent; missing keys give 0, 0L, 0f, false or "".
		T t = null;
		Integer type = maptypes.get(classname.getName());
		if (type != null) {
			switch (type) {
			case INTEGER_CLASSNAME:
				t = (T) Integer.valueOf(this.mPreference.getInt(key, 0));
				break;
			case LONG_CLASSNAME:
				t = (T) Long.valueOf(this.mPreference.getLong(key, 0));
				break;
			case FLOAT_CLASSNAME:
				t = (T) Float.valueOf(this.mPreference.getFloat(key, 0));
				break;
			case BOOLEAN_CLASSNAME:
				t = (T) Boolean.valueOf(this.mPreference.getBoolean(key, false));
				break;
			case STRING_CLASSNAME:
				t = (T) this.mPreference.getString(key, "");
				break;
			}
		}
		return t;
	}

	// Forwards a change to the listeners kept for that key
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A key with no registered list is ignored; otherwise each listener is called in the order
		// it was added.
		ArrayList<OnSharedPreferenceChangeListener> list = mListenerForKey.get(key);
		if (list == null) {
			return;
		}
		for (OnSharedPreferenceChangeListener listener : list) {
			listener.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	@Override
	public boolean contains(String key) {
		if(mPreference.contains(key)){
			return true;
		}
		return false;
	}

	@Override
	public Editor edit() {
		return (Editor) mPreference.edit();
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
	}

	@Override
	public Map<String, ?> getAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean getBoolean(String key, boolean paramBoolean) {
		return mPreference.getBoolean(key, paramBoolean);
	}

	@Override
	public float getFloat(String key, float paramFloat) {
		return mPreference.getFloat(key, paramFloat);
	}

	@Override
	public int getInt(String key, int paramInt) {
		return mPreference.getInt(key, paramInt);
	}

	@Override
	public long getLong(String key, long paramLong) {
		return mPreference.getLong(key, paramLong);
	}

	@Override
	public String getString(String key, String paramString) {
		return mPreference.getString(key, paramString);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> paramSet) {
		return null;
	}

	/**
	 * An empty encoding is not saved, so any earlier value under the key stays in place.
	 */
	public void saveObject(String key, Object obj) {
		String value = StringUtil.stringWithObject(obj);
		if (!value.equals("")) {
			save(key, value);
		}
	}

	/**
	 * A missing key and an empty stored string both yield null.
	 */
	public Object getObject(String key) {
		String value = getString(key, "");
		if (value.equals("")) {
			return null;
		}
		return StringUtil.objectWithString(value);
	}
	
	/**
	 * Public key names for values kept in this file; the string literal, not the constant's name,
	 * is the stored key.
	 */
	public static String ISPAD = "isPad";
	public static String LOGOUT = "logOut";
	public static String SCREEN_LAYOUT = "screen_layout";
	public static String ISCAMERACANUSE = "isCameraCanUse";
	public static String ACCOUNT_REPLACE = "account_replace";
	public static String NEED_WAIT_ASYNCTASK = "need_del_asynctask";
	public static final String SWITCH_STOCK = "switch_stock";
	public static String SUNMI_SN = "sunmi_sn";
	public static String SUNMI_V1 = "sunmi_v1";
	public static String SUNMI_V1s = "sunmi_v1s";
	public static final String SUNMI_V2 = "sunmi_v2";
	public static String SUNMI_P1 = "sunmi_p1";
	public static String SUNMIS_SYSTEM = "sunmis_system";
	public static String UNION_PAY_SYSTEM = "union_pay_system";
	public static String LAKALA_SYSTEM = "lakala_system";
	public static String LAKALA_A8_SN = "lakala_a8_sn";
	public static String SUNMI_T1 = "sunmi_t1";

	
}
