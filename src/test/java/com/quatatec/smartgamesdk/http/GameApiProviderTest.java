/*
 * Robolectric tests for GameApiProvider's tourist login and Wx login. Both listeners write into
 * the shared result array. call() clears result[0], starts one request and waits until a callback
 * fills the slot, so each reply is read on its own. The tests then check what each reply leaves in
 * LocalPreferencesUtils, GlobalConfig and the statistics user id.
 */
package com.quatatec.smartgamesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.quatatec.smartgamesdk.config.InitConfig;
import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.smartgamesdk.impl.TouristLoginListener;
import com.quatatec.smartgamesdk.impl.WeiXinLoginListener;
import com.quatatec.smartgamesdk.model.TouristModel;
import com.quatatec.smartgamesdk.model.WeiXinModel;
import com.quatatec.smartgamesdk.utils.LocalPreferencesUtils;
import com.quatatec.statistic.NiuDataAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class GameApiProviderTest {

    /**
     * Slot 0 holds the model or the error code from the latest callback, and slot 1 holds the
     * error message. Successes leave slot 1 untouched.
     */
    private final Object[] result = new Object[2];

    private final TouristLoginListener touristListener = new TouristLoginListener() {
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            result[0] = errorCode;
            result[1] = errorMsg;
        }

        @Override
        public void onSuccess(TouristModel touristModel) {
            result[0] = touristModel;
        }
    };

    private final WeiXinLoginListener wxListener = new WeiXinLoginListener() {
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            result[0] = errorCode;
            result[1] = errorMsg;
        }

        @Override
        public void onSuccess(WeiXinModel weiXinModel) {
            result[0] = weiXinModel;
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Test-server config with app id app-1. Tests that need a different setup replace
        // sInitConfig themselves.
        GlobalConfig.sInitConfig = new InitConfig.Build().setAppId("app-1").setChannel("c1").setIsFormal(false).build();
    }

    /**
     * result[0] is cleared first so that Host.await cannot return a reply left over from an
     * earlier call.
     */
    private Object call(Runnable request) throws InterruptedException {
        result[0] = null;
        request.run();
        Host.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void touristLoginSavesTheIdOnTestAndReleaseServers() throws Exception {
        TouristModel model = (TouristModel) call(() -> GameApiProvider.touristLogin(touristListener));
        assertTrue(model.touristId.startsWith("T"));
        assertEquals(model.touristId, LocalPreferencesUtils.getTouristIdFromSp());
        // Reads NiuDataAPI's private static sUserId by reflection, to confirm the tourist id was
        // also handed to the statistics API.
        Field userId = NiuDataAPI.class.getDeclaredField("sUserId");
        userId.setAccessible(true);
        assertEquals(model.touristId, userId.get(null));

        // This config drops setIsFormal(false), which the test name treats as the release server,
        // and adds a 100 dp splash bottom height.
        GlobalConfig.sInitConfig = new InitConfig.Build().setAppId("app-1").setSplashBottomHeightDp(100).build();
        // The height must be the rounded dp conversion. For example, at density 1.5 it is
        // (int)(150 + 0.5) = 150.
        assertEquals((int) (100 * Resources.getSystem().getDisplayMetrics().density + 0.5f), GlobalConfig.sInitConfig.getSplashBottomHeight());
        TouristModel release = (TouristModel) call(() -> GameApiProvider.touristLogin(touristListener));
        // Both logins run on the same device and app, so the id from the second server must match
        // the first.
        assertEquals("the same device and app get the same id", model.touristId, release.touristId);
    }

    @Test
    public void wxLoginSavesTheProfile() throws Exception {
        // The saved tourist id is expected to come back inside the profile JSON checked below.
        LocalPreferencesUtils.saveTouristIdInSp("T-saved");
        WeiXinModel model = (WeiXinModel) call(() -> GameApiProvider.wxLogin("code-42", wxListener));
        assertEquals("wx_code-42", model.nickName);
        assertEquals(model.openId, GlobalConfig.openId);
        assertEquals(model.openId, LocalPreferencesUtils.getWxOpenIdFromSp());
        assertEquals(model.loginTicket, LocalPreferencesUtils.getWxLoginTicketFromSp());
        assertEquals(model.nickName, LocalPreferencesUtils.getWxNickNameFromSp());
        assertEquals(model.headImgUrl, LocalPreferencesUtils.getWxHeadImgUrlFromSp());
        assertEquals(model.sex, LocalPreferencesUtils.getWxSexFromSp());
        assertEquals(model.province, LocalPreferencesUtils.getWxProvinceFromSp());
        assertEquals(model.city, LocalPreferencesUtils.getWxCityFromSp());
        assertEquals(model.country, LocalPreferencesUtils.getWxCountryFromSp());
        // model.json is parsed back into a map. It must carry the stored tourist id and the same
        // city, and have exactly nine keys.
        Map<?, ?> json = new Gson().fromJson(model.json, Map.class);
        assertEquals("T-saved", json.get("touristId"));
        assertEquals(model.city, json.get("city"));
        assertEquals(9, json.size());
    }

    @Test
    public void errorReplyAndEmptyDataReachOnFailed() throws Exception {
        // An empty code is expected to reach onFailed with status 400 and the message "missing
        // code".
        assertEquals(400, call(() -> GameApiProvider.wxLogin("", wxListener)));
        assertEquals("missing code", result[1]);

        // A config with no app id makes touristLogin fail with the code asserted next, and no
        // tourist id may be saved.
        GlobalConfig.sInitConfig = new InitConfig.Build().setIsFormal(false).build();
        assertEquals(9999, call(() -> GameApiProvider.touristLogin(touristListener)));
        // An empty stored id is mapped to null, so this assertion fails only if some id was saved.
        assertNull(LocalPreferencesUtils.getTouristIdFromSp().isEmpty() ? null : "saved");
    }
}
