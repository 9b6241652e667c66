/*
 * Wraps one private SharedPreferences file for typed reads and writes under caller-chosen keys.
 * Every call looks the file up again through the application context. Every write goes through
 * apply, so a read in the same process sees the new value at once while the disk write may still
 * be pending. setObject and getObject add Java serialization plus Base64 on top of the string
 * methods. An object key therefore holds a String and must be read back with getObject. The
 * recommendation switch is stored as an int under its own fixed key.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.mitanor.base.utils.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 存储工具，所有键值保存在应用的同一个配置文件中
 */
public class PrefUtils {

    /**
     * All keys share this single file name, so changing it loses every stored value.
     */
    private static final String PREF_NAME = "config";

    /** 首页个性化推荐开关，1 开启 0 关闭 */
    private static final String KEY_RECOMMEND = "recommendFlag";

    private PrefUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("PrefUtils cannot be instantiated");
    }

    /**
     * The platform keeps one instance per file name, so looking it up on each call does not reload
     * the file.
     */
    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", never null.
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    /**
     * defValue is returned only when the key is absent; a stored empty string comes back as it is.
     */
    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply writes in the background and reports no failure, but the in-memory value changes
        // at once.
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // A key that holds another type, such as a String written by setString, makes the platform
        // throw ClassCastException.
        return getSp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void removeKey(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * 保存个性化推荐开关状态
     */
    public static void setRecommend(int recommendFlag) {
        // The flag is stored as an int, so any reader must use getInt with the same key.
        setInt(KEY_RECOMMEND, recommendFlag);
    }

    /**
     * Stores a Serializable object as Base64 text of its Java serialization. A null object removes
     * the key; an object that is not Serializable (or fails to serialize) is logged and not stored.
     */
    public static void setObject(String key, Object object) {
        if (object == null) {
            // Removing the key instead of storing a marker lets getObject return null both for a
            // missing key and for a null object.
            removeKey(key);
            return;
        }
        // A Serializable object with a field that cannot be serialized still fails inside
        // writeObject and is caught below.
        if (!(object instanceof Serializable)) {
            Logger.e("PrefUtils", "setObject: " + object.getClass().getName() + " is not Serializable");
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Without the flush, data still buffered in the object stream would be missing from
            // bos.toByteArray().
            oos.flush();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            setString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.e("PrefUtils", "setObject failed: " + e);
        } finally {
            // When writing fails, the value already stored under the key stays unchanged.
            CloseUtils.closeIO(oos);
        }
    }

    /**
     * Reads back an object stored by setObject; null when the key is missing or the stored data
     * can no longer be read (e.g. the class changed incompatibly).
     */
    public static Object getObject(String key) {
        // The default is null rather than "", so a missing key and an empty stored string both
        // return null below.
        String value = getSp().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // A value not written by setObject, such as plain text from setString, fails here or
            // in readObject, and the method returns null.
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // The caller must cast the result, and the stored class must still be loadable and
            // compatible.
            return ois.readObject();
        } catch (Exception e) {
            Logger.e("PrefUtils", "getObject failed: " + e);
            return null;
        } finally {
            CloseUtils.closeIO(ois);
        }
    }
}
