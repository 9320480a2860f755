/*
 * Static helpers that read device and app state through the shared context from ContextUtils:
 * network availability, version name and code, app label, an asset file as text, a cached GPS
 * position, and whether a view sits inside a RecyclerView. They also turn manifest meta-data
 * entries into alliance plugin objects by reflection, and check a plugin's union code against the
 * disable list in GlobalConstants.sAdConfig. Most methods catch their own failures and return a
 * fallback such as true, "", 0, null, a two-slot array of nulls or an empty list instead of
 * throwing.
 */
package com.quatatec.unitionadbase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;
import com.quatatec.unitionadbase.global.GlobalConstants;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppUtils {

    /**
     * Cached position shared by all callers, with longitude at index 0 and latitude at index 1;
     * both stay 0 until a fix has been read.
     */
    private static double[] locations = new double[2];
    /**
     * Last known GPS fix; once it is non-null it is reused and the provider is not asked again.
     */
    private static Location sLocation;


    /**
     * 判断网络是否不可用
     */
    public static boolean checkNetWorkDisable() {
        // Reports true (no network) unless there is an active network that is available; any
        // exception, including a missing service, also yields true.
        try {
            ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getVersionName() {
        PackageManager packageManager = ContextUtils.getContext().getPackageManager();
        // Stays "" if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode() {
        PackageManager packageManager = ContextUtils.getContext().getPackageManager();
        // Stays 0 if the package lookup fails; the int versionCode field is read.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isRecycleView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        boolean recycleFlag = false;
        // Counts the ancestors visited, used only for the debug log below.
        int findFinalCount = 0;
        ViewParent viewParent = viewGroup.getParent();
        try {
            // 确认 RecyclerView 类可用，否则直接返回 false
            RecyclerView.class.getName();
        } catch (Exception e) {
            return false;
        }

        // 向上查找到 content 为止，判断是否处于 RecyclerView 中
        while (viewParent instanceof ViewGroup && ((ViewGroup) viewParent).getId() != android.R.id.content) {
            findFinalCount++;
            if (viewParent instanceof RecyclerView) {
                recycleFlag = true;
                break;
            }
            viewParent = viewParent.getParent();
        }
        TraceAdLogger.debug("RecyclerView calculate count :  " + findFinalCount);
        return recycleFlag;
    }

    public static double[] getLocation() {
        // Returns the cached pair once both values are non-zero; a position where either
        // coordinate is exactly 0 is looked up again on every call.
        if (locations[0] != 0 && locations[1] != 0) return locations;
        if (ContextUtils.getContext() == null) return locations;
        // Both fine and coarse permission must be granted; otherwise the array is returned
        // unchanged, which is all zeros until a fix has been stored.
        if (ActivityCompat.checkSelfPermission(ContextUtils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ContextUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) ContextUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is asked, and only while no fix is cached; if it has none,
            // sLocation stays null and the next call asks again.
            if (sLocation == null)
                sLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (sLocation != null) {
                double latitude = sLocation.getLatitude();
                double longitude = sLocation.getLongitude();
                // Longitude goes first and latitude second, the reverse of the order they are
                // read.
                locations[0] = longitude;
                locations[1] = latitude;
            }

        }
        return locations;
    }


    public static String getAppName() {
        String packageName = ContextUtils.getContext().getPackageName();
        String appName = null;

        // An empty package name falls back to the fixed label "midas", the same value used when
        // the lookup fails below.
        if (TextUtils.isEmpty(packageName)) {
            return "midas";
        }

        try {
            PackageManager packageManager = ContextUtils.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // A null PackageInfo yields null rather than the fallback label.
            if (null == packageInfo) {
                appName = null;
            } else {
                appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            appName = "midas";
        }

        return appName;
    }


    public static String readJSONFromAsset(String fileName) {
        String json;
        try {
            InputStream inputStream = ContextUtils.getContext().getAssets().open(fileName);
            // The whole asset is read by a single read call into a buffer sized by available(),
            // then decoded as UTF-8; any IOException returns null.
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            inputStream.read(bytes);
            inputStream.close();
            json = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public static String[] splitAppId(String multiAppIds) {
        String[] allianceConfig = new String[2];
        // Only input with exactly two non-empty comma-separated parts fills the result; e.g. "a,b"
        // gives {"a","b"}, while "a", "a,", ",b" or "a,b,c" leave both slots null. The returned
        // array always has length 2.
        if (!TextUtils.isEmpty(multiAppIds) && multiAppIds.contains(",")) {
            String[] allianceIds = multiAppIds.split(",");
            try {
                if (allianceIds.length == 2 && !TextUtils.isEmpty(allianceIds[0]) && !TextUtils.isEmpty(allianceIds[1])) {
                    allianceConfig[0] = allianceIds[0];
                    allianceConfig[1] = allianceIds[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allianceConfig;
    }

    /**
     * 获取接入联盟初始化属性
     */
    public static List<AbsAlliancePlugin> parseAbsAlliancePlugin() {
        List<AbsAlliancePlugin> absAlliancePluginList = new ArrayList<>();
        Context applicationContext = ContextUtils.getContext();
        ApplicationInfo applicationInfo;
        try {
            // Every meta-data key is tried as a class name; only a key naming a class that builds
            // as an AbsAlliancePlugin and whose value is a non-empty String becomes a plugin, with
            // that string as its union code.
            applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Set<String> keys = applicationInfo.metaData.keySet();
                for (String key : keys) {
                    AbsAlliancePlugin absAlliancePlugin = parseModule(key);
                    if (applicationInfo.metaData.get(key) instanceof String) {
                        String unionCode = (String) applicationInfo.metaData.get(key);
                        if (!TextUtils.isEmpty(unionCode) && absAlliancePlugin != null) {
                            absAlliancePlugin.setUnionCode(unionCode);
                            absAlliancePluginList.add(absAlliancePlugin);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any failure while reading meta-data ends the scan, and the plugins collected so far are
        // returned, possibly an empty list.
        return absAlliancePluginList;
    }

    private static AbsAlliancePlugin parseModule(String className) {
        try {
            // Needs a no-argument constructor; a missing class, a failed construction or a type
            // that is not an AbsAlliancePlugin all give null, so ordinary meta-data keys are
            // skipped without error.
            Class clz = Class.forName(className);
            Object obj = clz.newInstance();
            if (obj instanceof AbsAlliancePlugin) {
                return (AbsAlliancePlugin) obj;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean enableInit(String unionCode) {
        // Defaults to enabled: a missing config, a null list or an exception all allow init, and
        // only a code present in the disable list returns false.
        boolean enableInit = true;
        try {
            if (GlobalConstants.sAdConfig != null) {
                List<String> disableAllianceInitList = GlobalConstants.sAdConfig.getDisableAllianceInitList();
                if (disableAllianceInitList != null) {
                    if (disableAllianceInitList.contains(unionCode)) {
                        enableInit = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enableInit;
    }


    public static String getPrimaryId() {
        // String concatenation turns whatever NiuDataAPI.getUUID returns into a String; a null
        // value comes back as the text "null".
        return NiuDataAPI.getUUID() + "";
    }
}
