package com.quatatec.smartgamesdk.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

/**
 * Bridges the MdidSdkHelper identifier callback to an AppIdsUpdater, forwarding only the OAID.
 */
public class MittHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MittHelper(AppIdsUpdater callback) {
        _listener = callback;
    }


    public void getDeviceIds(Context cxt) {
        int resultCode = CallFromReflect(cxt);
        TraceAdLogger.debug("resultCode = " + resultCode);
    }

    /**
     * Return code comes from MdidSdkHelper and is only logged.
     */
    private int CallFromReflect(Context context) {
        //ret值参见错误代码表
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without notifying the listener.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.onOAidCallback(oaid);
        }
    }


    /**
     * Returns whatever the callback wrote before InitSdk returned; if the callback comes later,
     * the result is empty.
     */
    public static String getOAid(Context context) {
        if (context == null) {
            return "";
        }
        // Array so the anonymous callback can write into a local captured as final.
        final String[] oAid = {""};
        MittHelper appIdsUpdater = new MittHelper(new AppIdsUpdater() {
            @Override
            public void onOAidCallback(@NonNull String _oaid) {
                TraceAdLogger.debug("-->OAid: = " + _oaid);
                oAid[0] = _oaid;
            }
        });
        appIdsUpdater.getDeviceIds(context);

        return oAid[0];
    }


    public interface AppIdsUpdater {
        void onOAidCallback(@NonNull String oAid);
    }
}
