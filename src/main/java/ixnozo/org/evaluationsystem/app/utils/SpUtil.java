/*
 * Each accessor opens the "config" preferences file through MyApplication, so the application
 * instance must exist before any call. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background. Lists are written as Gson JSON strings and read back
 * by getList as subject beans.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.app.bean.Subject;
import ixnozo.org.evaluationsystem.app.global.MyApplication;

/**
 * SharedPreferences of the app, through the application context. Lists are kept as JSON.
 */
public class SpUtil {

    private static final String SP_NAME = "config";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Any list type is accepted here, but getList parses the JSON back only as subject beans.
     */
    public static void put(String key, List<?> value) {
        sp().edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * The subject list stored under key ("subject_key"); empty, never null, when there is none.
     */
    public static List<Subject.ResponseBean.SubjectsBean> getList(String key) {
        String json = sp().getString(key, null);
        List<Subject.ResponseBean.SubjectsBean> list = null;
        if (json != null) {
            list = new Gson().fromJson(json, new TypeToken<List<Subject.ResponseBean.SubjectsBean>>() {
            }.getType());
        }
        // A stored null list is saved as the JSON "null", which Gson parses to null; that case
        // also comes back as an empty list here.
        return list == null ? new ArrayList<Subject.ResponseBean.SubjectsBean>() : list;
    }
}
