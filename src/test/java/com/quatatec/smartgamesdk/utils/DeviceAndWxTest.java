/*
 * Robolectric tests for DeviceUtils' device id fallback order, MittHelper's OAID, WXHelper's login
 * and image-share paths, and the values clearUserInfo keeps. setUp clears GlobalConfig.OAid and
 * installs a test config with a Wx app id, so every test starts from the same globals. Tests read
 * result[0] directly when a callback is synchronous, and through Host.await when a server reply is
 * involved.
 */
package com.quatatec.smartgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.quatatec.smartgamesdk.config.InitConfig;
import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.smartgamesdk.impl.WeiXinLoginListener;
import com.quatatec.smartgamesdk.model.WeiXinModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.StubServers;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndWxTest {

    private Application app;
    private final Object[] result = new Object[2];
    /**
     * onFailed records only the code, so these tests cannot check error messages.
     */
    private final WeiXinLoginListener listener = new WeiXinLoginListener() {
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            result[0] = errorCode;
        }

        @Override
        public void onSuccess(WeiXinModel weiXinModel) {
            result[0] = weiXinModel;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = Host.start();
        GlobalConfig.OAid = null;
        GlobalConfig.sInitConfig = new InitConfig.Build().setAppId("app-1").setWxAppId("wx-app-7").setIsFormal(false).build();
    }

    private String freshDeviceId() throws Exception {
        // Resets the static sDeviceID through Host.setStatic, so that getDeviceId runs its lookup
        // again instead of reusing an earlier result.
        Host.setStatic(DeviceUtils.class, "sDeviceID", "");
        return DeviceUtils.getDeviceId();
    }

    @Test
    public void deviceIdFallsBackFromImeiToOaidToAndroidIdAndIsStored() throws Exception {
        // With phone-state permission granted and an IMEI set, the IMEI becomes the id and is
        // written to preferences.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        assertEquals("860000000000001", freshDeviceId());
        assertEquals("860000000000001", LocalPreferencesUtils.getDeviceIdFromSp());
        assertEquals("860000000000001", DeviceUtils.getNiuDeviceID(app));

        // Removing the IMEI alone does not change the answer, because the stored id is read first.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(null);
        assertEquals("a stored id wins over the device", "860000000000001", freshDeviceId());

        // From here on, each step empties the stored id first, since otherwise it would still win.
        // Next comes the OAID.
        LocalPreferencesUtils.putDeviceIdInSp("");
        GlobalConfig.OAid = MittHelper.getOAid(app);
        assertEquals(GlobalConfig.OAid, freshDeviceId());

        // With no IMEI, no stored id and no OAID, the ANDROID_ID from Settings.Secure is used. A
        // null context gives an empty id.
        LocalPreferencesUtils.putDeviceIdInSp("");
        GlobalConfig.OAid = "";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        assertEquals("android-id-1", freshDeviceId());
        assertEquals("", DeviceUtils.getNiuDeviceID(null));
    }

    @Test
    public void oaidComesFromTheDeviceService() {
        String oaid = MittHelper.getOAid(app);
        // The OAID has 36 characters, is the same on a second call, and is empty for a null
        // context.
        assertEquals(36, oaid.length());
        assertEquals(oaid, MittHelper.getOAid(app));
        assertEquals("", MittHelper.getOAid(null));
    }

    @Test
    public void wxLoginAnswersFromStorageOrNotInstalledOrThroughTheCode() throws Exception {
        WXHelper wx = WXHelper.getInstance();
        wx.regToWx();
        // Reads WXHelper's private iWxApi, and then the appId field one class up, to check that
        // regToWx used the configured wx-app-7.
        Object api = field(wx, "iWxApi");
        Field appId = api.getClass().getSuperclass().getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals("wx-app-7", appId.get(api));
        assertFalse(wx.isWXAppInstalled());

        // With no saved open id and no app installed, wxLogin answers at once through onFailed
        // with the code asserted next.
        LocalPreferencesUtils.saveWxOpenIdInSp("");
        wx.wxLogin(listener);
        assertEquals(666666, result[0]);

        // Drives the login event listener by hand. A failed authorization passes its code, -4
        // here, straight to onFailed.
        wx.getWxLoginEventListener().authorizeFailed(-4, "denied");
        assertEquals(-4, result[0]);

        // result[0] is cleared so that the await waits for the server reply that authorizeSuccess
        // triggers with the code.
        result[0] = null;
        wx.getWxLoginEventListener().authorizeSuccess("code-9");
        Host.await(() -> result[0] != null);
        WeiXinModel fromServer = (WeiXinModel) result[0];
        assertEquals("wx_code-9", fromServer.nickName);

        // result[0] still holds fromServer at this point, so assertNotEquals also proves the
        // cached path called the listener again. The openId check shows that path restores
        // GlobalConfig.openId.
        GlobalConfig.openId = null;
        wx.wxLogin(listener);
        WeiXinModel cached = (WeiXinModel) result[0];
        assertNotEquals(fromServer, cached);
        assertEquals(fromServer.openId, GlobalConfig.openId);
        // The cached model's JSON holds profile fields such as headImgUrl, but no nested json key.
        Map<?, ?> json = new Gson().fromJson(cached.json, Map.class);
        assertEquals(fromServer.headImgUrl, json.get("headImgUrl"));
        assertFalse(json.containsKey("json"));
    }

    @Test
    public void imageShareSendsTheImageWithAJpegThumbUnder32Kb() throws Exception {
        WXHelper wx = WXHelper.getInstance();
        wx.regToWx();
        final List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field apiField = WXHelper.class.getDeclaredField("iWxApi");
        apiField.setAccessible(true);
        // Swaps iWxApi for a dynamic proxy that records each sendReq request. It returns true for
        // boolean methods and null for all others.
        apiField.set(wx, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));

        // a noisy screenshot-sized picture, over 32 KB as a JPEG even at quality 1
        int[] pixels = new int[1080 * 1920];
        // Seed 1 makes the pixels the same on every run. ORing with 0xff000000 keeps every pixel
        // opaque.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 1080, 1920, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = StubServers.serveFile(file);

        // An empty URL must send nothing. If it did, sent.get(1) would be a session request and
        // the scene check below would fail.
        wx.shareImageToWxSession("");
        wx.shareImageToWxSession(url);
        Host.await(() -> sent.size() == 1);
        wx.shareImageToWxTimeLine(url);
        Host.await(() -> sent.size() == 2);

        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        // The thumbnail must stay under 32 KB even for this noisy picture, and start with the JPEG
        // start-of-image bytes FF D8.
        byte[] thumb = sent.get(0).message.thumbData;
        assertTrue(thumb.length < 32 * 1024);
        assertEquals((byte) 0xFF, thumb[0]);
        assertEquals((byte) 0xD8, thumb[1]);
        assertTrue(((WXImageObject) sent.get(0).message.mediaObject).imageData.length > 0);
    }

    @Test
    public void clearUserInfoKeepsDeviceIdAndFlags() {
        // The environment flag reads true until false is stored.
        assertTrue(LocalPreferencesUtils.getEnvironmentSp());
        LocalPreferencesUtils.putEnvironmentInSp(false);
        assertFalse(LocalPreferencesUtils.getEnvironmentSp());
        LocalPreferencesUtils.putDeviceIdInSp("dev-1");
        LocalPreferencesUtils.putHaveSetNiuDataIMeiInSp();
        LocalPreferencesUtils.saveTouristIdInSp("T1");
        LocalPreferencesUtils.saveWxNickNameInSp("nick");
        // clearUserInfo must drop the tourist id and nickname, but keep the device id and the IMei
        // flag. The Real flag stays false because this test never sets it.
        LocalPreferencesUtils.clearUserInfo();
        assertEquals("", LocalPreferencesUtils.getTouristIdFromSp());
        assertEquals("", LocalPreferencesUtils.getWxNickNameFromSp());
        assertEquals("dev-1", LocalPreferencesUtils.getDeviceIdFromSp());
        assertTrue(LocalPreferencesUtils.getBooleanNiuDataIMeiFromSp());
        assertFalse(LocalPreferencesUtils.getBooleanNiuDataIMeiRealFromSp());
    }

    /**
     * Only finds fields declared on the target's own class, not on its superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
