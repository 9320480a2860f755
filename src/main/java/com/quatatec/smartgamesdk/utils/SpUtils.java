/*
 * Static helpers over a single SharedPreferences file, one typed get/set pair per value kind. Each
 * method creates the shared instance on first use, so the first call needs ContextUtils.getContext
 * to return a usable context. Writes use apply: the in-memory values change at once and the disk
 * write happens in the background.
 */
package com.quatatec.smartgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatatec.unitionadbase.utils.ContextUtils;

import java.util.Set;

public class SpUtils {

    /**
     * One file name for every key in the SDK, so keys from all callers share one namespace.
     */
    private static String XML_NAME = "game_open_share_data";

    /**
     * Created lazily by whichever method runs first and then reused by every method.
     */
    private static SharedPreferences sp;

    public static void setBoolean(String key, boolean value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        // apply does not report failure; callers cannot tell whether the disk write succeeded.
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, value);
    }

    public static void setString(String key, String value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).apply();
    }


    public static String getString(String key, String value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }

        return sp.getString(key, value);
    }

    public static void setInt(String key, int value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, value);
    }

    public static void setFloat(String key, float value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * The primitive result is boxed into Float; getLong below does the same with Long.
     */
    public static Float getFloat(String key, float value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getFloat(key, value);
    }

    public static void setLong(String key, long value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putLong(key, value).apply();
    }

    public static Long getLong(String key, long value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getLong(key, value);
    }

    public static void setList(String key, Set<String> value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }

        // Values are stored as a Set, so order is not kept and duplicate strings collapse into
        // one.
        sp.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getList(String key, Set<String> value) {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        return sp.getStringSet(key, value);
    }


    /**
     * The context argument is used only if no other method has created the instance yet; otherwise
     * it is ignored.
     */
    public static void remove(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).apply();
    }
}
