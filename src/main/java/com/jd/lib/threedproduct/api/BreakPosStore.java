/*
 * Stores resume offsets for downloads as one JSON string in a private SharedPreferences entry. The
 * JSON maps the MD5 of each download key to an object holding its BREAK_POS value. Every public
 * method reads the whole string, parses it, looks up or changes one entry, and writes the whole
 * string back.
 */
package com.jd.lib.threedproduct.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jingdong.jdsdk.utils.Md5Encrypt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 断点信息保存
 */
public final class BreakPosStore {
    /**
     * 缓存保存 只存断点位置
     */
    private static void saveCache(Context context, String content) {
        SharedPreferences sp = context.getSharedPreferences("jd_va_downloader", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DOWNLOAD_CACHE", content);
        // commit writes synchronously, so the updated JSON is stored before saveBreakPos or
        // removeBreakPos returns.
        editor.commit();
    }

    private static String readCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jd_va_downloader", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet, and the callers treat that as
        // an empty map.
        return sp.getString("DOWNLOAD_CACHE", "");
    }

    /**
     * 保存任务下载进度
     *
     * @param breakPos 下载位置
     */
    public static void saveBreakPos(Context context, String key, long breakPos) {
        // An empty key or a zero offset writes nothing. Any earlier entry for that key stays, so
        // getBreakPos can still return the older offset.
        if (TextUtils.isEmpty(key) || breakPos == 0) {
            return;
        }
        String oldCache = readCache(context);
        try {
            JSONObject object;
            if (TextUtils.isEmpty(oldCache)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(oldCache);
            }
            JSONObject cacheInfo = new JSONObject();
            cacheInfo.put("BREAK_POS", breakPos);
            // The key is hashed the same way in getBreakPos and removeBreakPos, so all three
            // methods address the same JSON name.
            String keyMd5 = Md5Encrypt.md5(key);
            object.put(keyMd5, cacheInfo);
            saveCache(context, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载缓存
     *
     * @param key 文件下载key
     * @return key为空时返回false，否则返回true
     */
    public static boolean removeBreakPos(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String oldCache = readCache(context);
        // With no cache there is nothing to remove, so the method still reports true.
        if (TextUtils.isEmpty(oldCache)) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(oldCache);
            key = Md5Encrypt.md5(key);
            object.remove(key);
            saveCache(context, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取下载进度
     */
    public static long getBreakPos(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        String oldCache = readCache(context);
        if (TextUtils.isEmpty(oldCache)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(oldCache);
            String keyMd5 = Md5Encrypt.md5(key);
            // optJSONObject yields null for an unknown key, which falls through to the final
            // return of 0.
            JSONObject cache = object.optJSONObject(keyMd5);
            if (cache != null) {
                return cache.optLong("BREAK_POS", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
