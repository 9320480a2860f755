// Stand-in for the MSA OAID SDK (a device service, not served by any registry): answers through
// the listener before InitSdk returns, with an OAID derived from the device it runs on (its
// Android id and build fingerprint). See README, "Stand-ins".
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Result codes of this stand-in: the id was handed to the listener, or it could not be. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return RESULT_ERROR;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes((androidId + "/" + Build.FINGERPRINT)
                .getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return RESULT_OK;
    }
}
