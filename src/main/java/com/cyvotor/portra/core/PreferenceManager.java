/*
 * Static accessors over one private SharedPreferences file that holds the app's content state. It
 * stores the set of enabled content names, a built-in-contents flag per app version, cached
 * content JSON and per-country JSON with their update timestamps, the default country code, a
 * default-cache flag and a coach visibility flag. Every setter writes with commit(), so the value
 * is on disk when the call returns. Keys that depend on a parameter are built as
 * "<prefix>_<value>", giving each country code or app version its own entry.
 */
package com.cyvotor.portra.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class PreferenceManager {

    private static final String ACTIVE_CONTENTS = "ACTIVE_CONTENTS";                                        // [Set]           활성된 콘탠츠 목록
    private static final String BUILT_IN_CONTENTS = "BUILT_IN_CONTENTS";                                    // [boolean]       기본 콘탠츠의 로드 상태
    private static final String PREFER_NAME = "com.cyvotor.portra.preference";                       // 환경
    private static final String CACHE_CONTENTS = "CACHE_CONTENTS";                                          // [String]        콘텐츠 Json 캐쉬
    private static final String CACHE_CONTENTS_UPDATE_TIMESTAMP = "CACHE_CONTENTS_UPDATE_TIMESTAMP";        // [long]          마지막 업데이트 시간 (timestamp)
    private static final String CACHE_COUNTRY = "CACHE_COUNTRY";
    private static final String CACHE_COUNTRY_UPDATE_TIMESTAMP = "CACHE_COUNTRY_UPDATE_TIMESTAMP";
    private static final String DEFAULT_LOAD_COUNTRY_CODE = "DEFAULT_LOAD_COUNTRY_CODE";
    private static final String CACHE_DEFAULT_LOADED = "CACHE_DEFAULT_LOADED";

    /**
     * Returns the stored set, or a new empty HashSet when nothing has been saved yet.
     */
    private static Set<String> getActiveContents(Context context) {
        return getPreference(context).getStringSet(ACTIVE_CONTENTS, new HashSet<String>());
    }

    public static String getCacheContentJSON(Context context) {
        // null means no content JSON has been cached yet.
        return getPreference(context).getString(CACHE_CONTENTS, null);
    }

    public static long getCacheContentsUpdateTimeStamp(Context context) {
        // 0 when never stored, so any real timestamp compares as newer.
        return getPreference(context).getLong(CACHE_CONTENTS_UPDATE_TIMESTAMP, 0);
    }

    public static String getCacheCountryJSON(Context context, String countryCode) {
        return getPreference(context).getString(String.format("%s_%s", CACHE_COUNTRY, countryCode), null);
    }

    public static long getCacheCountryUpdateTimeStamp(Context context, String countryCode) {
        // The key uses the CACHE_CONTENTS_UPDATE_TIMESTAMP prefix, e.g. country "kr" reads
        // "CACHE_CONTENTS_UPDATE_TIMESTAMP_kr". setCacheCountryUpdateTimeStamp writes the same key
        // format.
        return getPreference(context).getLong(String.format("%s_%s", CACHE_CONTENTS_UPDATE_TIMESTAMP, countryCode), 0);
    }

    public static String getDefaultLoadCountryCode(Context context) {
        // Falls back to "us" when no country code has been saved.
        return getPreference(context).getString(DEFAULT_LOAD_COUNTRY_CODE, "us");
    }

    private static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isActiveContent(Context context, String contentName) {
        return getPreference(context).getStringSet(ACTIVE_CONTENTS, new HashSet<String>()).contains(contentName);
    }

    public static boolean isBuiltInContents(Context context) {
        try {

            // The flag is keyed on versionName, read as "BUILT_IN_CONTENTS_<versionName>", so a
            // build with a different version name starts out reading false. If the package can't
            // be found, this also returns false.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return getPreference(context).getBoolean(String.format("%s_%s", BUILT_IN_CONTENTS, version), false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Adding a name that is already present, or removing one that is absent, leaves the set
     * unchanged, but the set is still written back.
     */
    public static void setActiveContent(Context context, String contentName, boolean enable) {
        Set<String> activeContents = getActiveContents(context);

        if (enable) {
            activeContents.add(contentName);
        } else {
            activeContents.remove(contentName);
        }

        // 기존 목록을 지운 뒤 다시 저장한다.
        getPreference(context).edit().remove(ACTIVE_CONTENTS).commit();
        // The set stored here is the one read from getActiveContents and edited in place above. It
        // is written in a second commit after the key was removed.
        getPreference(context).edit().putStringSet(ACTIVE_CONTENTS, activeContents).commit();
    }

    public static boolean getVisibleOfEditorCoachAPNG(Context context) {
        // Defaults to true, so the coach shows until something stores false.
        return getPreference(context).getBoolean(COACH_MAIN, true);
    }

    public static void setVisibleOfEditorCoachAPNG(Context context, boolean isVisible) {
        getPreference(context).edit().putBoolean(COACH_MAIN, isVisible).commit();
    }

    private static final String COACH_MAIN = "COACH_MAIN";

    public static void setBuiltInContents(Context context, boolean contentLoaded) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // If the package can't be found, nothing is stored and the call returns quietly.
            getPreference(context).edit().putBoolean(String.format("%s_%s", BUILT_IN_CONTENTS, version), contentLoaded).commit();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public static void setCacheContentJSON(Context context, String cacheContent) {
        getPreference(context).edit().putString(CACHE_CONTENTS, cacheContent).commit();
    }

    public static void setCacheContentsUpdateTimeStamp(Context context, long timestamp) {
        getPreference(context).edit().putLong(CACHE_CONTENTS_UPDATE_TIMESTAMP, timestamp).commit();
    }

    public static void setCacheCountryJSON(Context context, String countryCode, String cacheContent) {
        getPreference(context).edit().putString(String.format("%s_%s", CACHE_COUNTRY, countryCode), cacheContent).commit();
    }

    public static void setCacheCountryUpdateTimeStamp(Context context, String countryCode, long timestamp) {
        getPreference(context).edit().putLong(String.format("%s_%s", CACHE_CONTENTS_UPDATE_TIMESTAMP, countryCode), timestamp).commit();
    }

    public static void setDefaultCacheLoaded(Context context, boolean loaded) {
        getPreference(context).edit().putBoolean(CACHE_DEFAULT_LOADED, loaded).commit();
    }

    public static void setDefaultLoadCountryCode(Context context, String countryCode) {
        getPreference(context).edit().putString(DEFAULT_LOAD_COUNTRY_CODE, countryCode).commit();
    }

    public static boolean isDefaultCacheLoaded(Context context) {
        // false until setDefaultCacheLoaded stores true.
        return getPreference(context).getBoolean(CACHE_DEFAULT_LOADED, false);
    }
}
