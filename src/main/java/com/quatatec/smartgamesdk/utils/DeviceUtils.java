/*
 * Produces one device identifier that is looked up once and then kept. getDeviceId tries, in
 * order, the in-memory value, SharedPreferences through LocalPreferencesUtils, and the telephony
 * IMEI. It then falls back through setDeviceID to the OAID in GlobalConfig (Android 10 and up) or
 * to getAndroidId. A non-empty result is written back to SharedPreferences, so later processes
 * skip the lookup. getNiuDeviceID is separate: it only reads the telephony id, with no caching and
 * no fallback.
 */
package com.quatatec.smartgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.unitionadbase.utils.ContextUtils;

public class DeviceUtils {


    /**
     * Empty means not yet resolved; once filled, every later getDeviceId call returns it without
     * touching storage or system services.
     */
    private static String sDeviceID = "";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {

        if (TextUtils.isEmpty(sDeviceID)) {
            Context context = ContextUtils.getContext();
            // A stored id wins over a fresh lookup, so the id stays stable across restarts even if
            // the IMEI later becomes readable or unreadable.
            String deviceId = LocalPreferencesUtils.getDeviceIdFromSp();
            if (!TextUtils.isEmpty(deviceId)) {
                sDeviceID = deviceId;
                return sDeviceID;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The IMEI API depends on the SDK level: getImei on 26+, getDeviceId(0) for slot 0
                // on 23–25, and plain getDeviceId below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //android 8.0以上
                    sDeviceID = telephonyManager.getImei();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sDeviceID = telephonyManager.getDeviceId(0);
                } else {
                    sDeviceID = telephonyManager.getDeviceId();
                }

                // Called on success too, because the telephony call can return null or empty;
                // setDeviceID does nothing when an id was already obtained.
                setDeviceID();

            } catch (Exception e) {
                // A thrown exception (for example a missing permission) still reaches the fallback
                // chain rather than leaving the id empty.
                setDeviceID();
            } finally {
                // Only a non-empty id is persisted, so an empty result is retried on the next
                // call.
                if (!TextUtils.isEmpty(sDeviceID)) {
                    LocalPreferencesUtils.putDeviceIdInSp(sDeviceID);
                }
            }

        }

        return sDeviceID;

    }


    private static void setDeviceID() {
        if (TextUtils.isEmpty(sDeviceID)) {
            // OAID is used only on API 29+ and only if GlobalConfig.OAid was filled beforehand;
            // otherwise the Android id path is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //OAID
                if (!TextUtils.isEmpty(GlobalConfig.OAid)) {
                    sDeviceID = GlobalConfig.OAid;
                } else {
                    sDeviceID = getAndroidId();
                }
            } else {
                sDeviceID = getAndroidId();
            }
        }
    }


    @SuppressLint("HardwareIds")
    private static String getAndroidId() {

        if (!TextUtils.isEmpty(sDeviceID)) {
            return sDeviceID;
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null and this one fixed value are both treated as no Android id, which sends the
            // method to the Build-based fallback.
            if ("9774d56d682e549c".equals(androidId) || androidId == null) {
                androidId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }


        //android_id取不到时用设备信息拼一个ID
        String devIdShort = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        // The fallback is "35" followed by 13 digits, each the length of one Build string mod 10;
        // for example a 6-character BRAND contributes the digit 6. Devices with identical build
        // strings get the same value.
        return devIdShort;
    }


    /**
     * 获取Niu用的deviceid
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getNiuDeviceID(Context context) {
        // Returns "" for a null context. It may return null if the telephony call returns null,
        // and "" if it throws, because the exception is only printed.
        if (context == null) {
            return "";
        }

        String deviceId = "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8.0以上
                deviceId = tm.getImei();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceId = tm.getDeviceId(0);
            } else {
                deviceId = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }


}
