/*
 * Robolectric tests for the ad base layer: plug-in discovery from manifest meta-data and the
 * disable list, the AppUtils helpers that read the host app, and how an AbsBaseAd reports load
 * results and ad events. Plugin exposes mUnionCode so the union code from meta-data can be
 * checked. TestAd succeeds synchronously in requestAd and fails through fail(). Listeners append
 * to calls, so each test asserts the exact order of callbacks.
 */
package com.quatatec.unitionadbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;
import com.quatatec.unitionadbase.abs.AbsBaseAd;
import com.quatatec.unitionadbase.global.GlobalConstants;
import com.quatatec.unitionadbase.impl.IRequestAdListener;
import com.quatatec.unitionadbase.model.AdConfigModel;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AdBaseTest {

    /** An ad-network plug-in as a host names it in its manifest. */
    public static class Plugin extends AbsAlliancePlugin {
        String unionCode() {
            return mUnionCode;
        }
    }

    public static class OtherPlugin extends Plugin {
    }

    /** The smallest ad of an ad network. */
    static class TestAd extends AbsBaseAd {
        @Override
        public void requestAd() {
            // Success is reported inside requestAd, so the emitter and the listener fire before
            // requestAd returns.
            onLoadSuccess();
        }

        @Override
        public void showAd() {
        }

        void fail() {
            // A fixed code and message, which the listener records as "error 500 no fill".
            onLoadError("500", "no fill");
        }
    }

    private Application app;
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Host.start();
    }

    @Test
    public void pluginsComeFromManifestMetaDataAndTheDisableList() {
        // Only the first entry should give a plug-in. An empty union code, a class that is not a
        // plug-in, a class name that does not load, and a non-string value are all skipped.
        Bundle metaData = new Bundle();
        metaData.putString(Plugin.class.getName(), "union_a");
        metaData.putString(OtherPlugin.class.getName(), "");
        metaData.putString(String.class.getName(), "not a plug-in");
        metaData.putString("com.example.Missing", "union_b");
        metaData.putInt(Plugin.class.getName() + "x", 1);
        // Installs the bundle as the app's manifest meta-data in Robolectric's package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        List<AbsAlliancePlugin> plugins = AppUtils.parseAbsAlliancePlugin();
        assertEquals(1, plugins.size());
        assertEquals("union_a", ((Plugin) plugins.get(0)).unionCode());

        // With no config, every union may initialize. The asset ad_config.json disables gdt but
        // leaves csj enabled.
        GlobalConstants.sAdConfig = null;
        assertTrue(AppUtils.enableInit("gdt"));
        GlobalConstants.sAdConfig = new Gson().fromJson(AppUtils.readJSONFromAsset("ad_config.json"), AdConfigModel.class);
        assertFalse(AppUtils.enableInit("gdt"));
        assertTrue(AppUtils.enableInit("csj"));
        assertNull(AppUtils.readJSONFromAsset("missing.json"));

        // splitAppId gives two parts for "a,b", but an array of two nulls for three parts or for
        // an empty second part.
        assertArrayEquals(new String[]{"a", "b"}, AppUtils.splitAppId("a,b"));
        assertArrayEquals(new String[2], AppUtils.splitAppId("a,b,c"));
        assertArrayEquals(new String[2], AppUtils.splitAppId("a,"));
    }

    @Test
    public void appUtilitiesReadTheHostApp() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package info is edited in place, so the AppUtils getters read these values.
        info.versionName = "2.1.0";
        info.versionCode = 21;
        info.applicationInfo.nonLocalizedLabel = "Host Game";
        assertEquals("2.1.0", AppUtils.getVersionName());
        assertEquals(21, AppUtils.getVersionCode());
        assertEquals("Host Game", AppUtils.getAppName());

        // The test environment starts with an active network. Clearing it makes
        // checkNetWorkDisable return true.
        assertFalse(AppUtils.checkNetWorkDisable());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(AppUtils.checkNetWorkDisable());

        // Without location permission the result is {0, 0}. With a GPS fix it is longitude first,
        // then latitude.
        assertArrayEquals("no permission, no location", new double[2], AppUtils.getLocation(), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.15);
        fix.setLatitude(30.28);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertArrayEquals(new double[]{120.15, 30.28}, AppUtils.getLocation(), 0);

        // The primary id is the statistics UUID, 36 characters long.
        NiuDataAPI.init(app, new NiuDataAPI.Build());
        assertEquals(NiuDataAPI.getUUID(), AppUtils.getPrimaryId());
        assertEquals(36, AppUtils.getPrimaryId().length());
    }

    @Test
    public void loadResultsReachListenerAndEmitterUnlessTimedOut() {
        IRequestAdListener listener = new IRequestAdListener() {
            @Override
            public void onLoadSuccess(AdInfoModel adInfoModel) {
                calls.add("success");
            }

            @Override
            public void onLoadError(AdInfoModel adInfoModel, String code, String msg) {
                calls.add("error " + code + " " + msg);
            }
        };
        AdInfoModel model = new AdInfoModel();
        TestAd ad = new TestAd();
        ad.setAdInfoModel(model);
        ad.setIRequestAdListener(listener);
        // Observable.create hands its emitter to the ad. A load result emits 1 and then completes.
        TestObserver<Object> observer = Observable.create(ad::setObservableEmitter).test();
        ad.requestAd();
        observer.assertValues(1).assertComplete();
        assertEquals(Arrays.asList("success"), calls);

        // The second ad shares the model, so setting its time-out flag drops both its success and
        // its failure: no emission and no listener call.
        TestAd late = new TestAd();
        late.setAdInfoModel(model);
        late.setIRequestAdListener(listener);
        TestObserver<Object> lateObserver = Observable.create(late::setObservableEmitter).test();
        model.setTimeOut(true);
        late.requestAd();
        late.fail();
        lateObserver.assertNoValues().assertNotComplete();
        assertEquals(Arrays.asList("success"), calls);

        // Once the flag is cleared, the same ad's failure is delivered. The emitter sends 1 for an
        // error just as it does for a success.
        model.setTimeOut(false);
        late.fail();
        lateObserver.assertValues(1).assertComplete();
        assertEquals(Arrays.asList("success", "error 500 no fill"), calls);
    }

    @Test
    public void adEventsReachTheBusinessCallbackOnlyWithAModel() {
        AbsAdBusinessCallback callback = new AbsAdBusinessCallback() {
            @Override
            public void onAdClick(AdInfoModel adInfoModel) {
                calls.add("click");
            }

            @Override
            public void onAdExposure(AdInfoModel adInfoModel) {
                calls.add("exposure");
            }

            @Override
            public void onAdClose(AdInfoModel adInfoModel) {
                calls.add("close");
            }

            @Override
            public void onChangeAnotherAd(AdInfoModel adInfoModel) {
                calls.add("change");
            }

            @Override
            public void onAdVideoComplete(AdInfoModel adInfoModel) {
                calls.add("video");
            }
        };
        TestAd ad = new TestAd();
        // With a null model, the click is ignored. Once a model is set, each event reaches its
        // matching callback in the order called.
        ad.setExtraInfo(null, callback);
        ad.onAdClick();
        assertTrue(calls.isEmpty());
        ad.setExtraInfo(new AdInfoModel(), callback);
        ad.onAdClick();
        ad.onAdShowExposure();
        ad.onAdClose();
        ad.onChangeAnother();
        ad.onAdVideoComplete();
        assertEquals(Arrays.asList("click", "exposure", "close", "change", "video"), calls);
    }
}
