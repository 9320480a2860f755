/*
 * Fetches the OAID through the MSA identifier library. getDeviceIds starts MdidSdkHelper.InitSdk
 * with this object as the listener. The library then calls OnSupport, which forwards the OAID to
 * the AppIdsUpdater given to the constructor. getOAid wraps this in one call that returns whatever
 * value has arrived by the time InitSdk returns.
 */
package com.quatatec.smartgamesdk.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

public class MittHelper implements IIdentifierListener {

    private AppIdsUpdater mListener;

    public MittHelper(AppIdsUpdater callback) {
        mListener = callback;
    }


    public void getDeviceIds(Context cxt) {
        int resultCode = directCall(cxt);
        // The InitSdk result code is only logged; the OAID itself arrives through OnSupport, not
        // through this value.
        TraceAdLogger.debug("resultCode = " + resultCode);
    }

    private int directCall(Context context) {
        //ret值参见错误代码表
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier the listener is never called, so callers waiting on it get nothing.
        if (supplier == null) {
            return;
        }

        String oaid = supplier.getOAID();
        if (mListener != null) {
            mListener.onOAidCallback(oaid);
        }
    }


    public static String getOAid(Context context) {
        if (context == null) {
            return "";
        }
        // A one-element array lets the anonymous callback write a value the enclosing method can
        // still read.
        final String[] oAid = {""};
        MittHelper mittHelper = new MittHelper(new AppIdsUpdater() {
            @Override
            public void onOAidCallback(@NonNull String oaid) {
                TraceAdLogger.debug("-->OAid: = " + oaid);
                oAid[0] = oaid;
            }
        });
        mittHelper.getDeviceIds(context);

        // Returns "" unless OnSupport ran before InitSdk returned; a later callback only updates
        // the array after this has returned.
        return oAid[0];
    }


    public interface AppIdsUpdater {
        void onOAidCallback(@NonNull String oAid);
    }
}
