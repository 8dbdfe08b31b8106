package im.dart.boot.open.wx;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.open.util.HttpUtils;
import im.dart.boot.open.wx.data.resp.WxUserResponse;
import im.dart.boot.open.wx.mini.program.MiniProgramCache;
import im.dart.boot.open.wx.mini.program.api.MiniProgramAPI;
import im.dart.boot.open.wx.mini.program.config.MiniProgramConfig;
import im.dart.boot.open.wx.mini.program.constant.Version;
import im.dart.boot.open.wx.mini.program.data.resp.QRCodeResponse;
import im.dart.boot.open.wx.offiaccount.OffiaccountCache;
import im.dart.boot.open.wx.offiaccount.api.OffiaccountAPI;
import im.dart.boot.open.wx.offiaccount.config.OffiaccountConfig;
import im.dart.boot.open.wx.offiaccount.data.resp.WebUserResponse;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each job of the library, run against the WeChat stand-in in stubs/.
 */
class JobsTest {

    private static Process stub;

    @BeforeAll
    static void startStub() throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        stub = new ProcessBuilder(java, "stubs/WxApiStub.java", "0", "wx-mini=mini-secret", "wx-offi=offi-secret")
                .redirectErrorStream(true).start();
        String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        System.setProperty("open.http.host", "http://127.0.0.1:" + port);
    }

    @AfterAll
    static void stopStub() {
        System.clearProperty("open.http.host");
        stub.destroy();
    }

    /**
     * The one-time code the WeChat client would hand the user's app.
     */
    private static String code(String appId, String user, String scope) {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("user", user);
        params.put("scope", scope);
        return HttpUtils.get("http://localhost/stub/authorize", params, String.class);
    }

    @Test
    void miniProgramLogin() {
        MiniProgramAPI api = MiniProgramCache.get("wx-mini", "mini-secret");
        String code = code("wx-mini", "alice", "snsapi_base");
        WxUserResponse user = api.login(code);
        assertTrue(user.isSuccess());
        assertNotNull(user.getOpenId());
        assertNotNull(user.getSessionKey());
        assertEquals(user.getUnionId(), user.getUid());
        WxUserResponse again = api.login(code);
        assertFalse(again.isSuccess());
        assertEquals(40163, again.getErrCode());
    }

    @Test
    void miniProgramQRCode() {
        MiniProgramAPI api = MiniProgramCache.get("wx-mini", "mini-secret");
        QRCodeResponse res = api.getUnlimitedQRCode("id=42", "pages/index", Version.release, 280);
        assertEquals(0, res.getErrCode());
        assertEquals(280, res.getImage().getWidth());
        QRCodeResponse tooLong = api.getUnlimitedQRCode("x".repeat(33), "pages/index", Version.release, 280);
        assertEquals(40169, tooLong.getErrCode());
        assertNull(tooLong.getImage());
        MiniProgramAPI wrongSecret = new MiniProgramAPI(new MiniProgramConfig("wx-mini", "wrong"));
        var e = assertThrows(DartCode.DartException.class,
                () -> wrongSecret.getUnlimitedQRCode("id=42", "pages/index", Version.release, 280));
        assertEquals(DartCode.NOT_FOUND, e.getCode());
    }

    @Test
    void jsapiTicketSurvivesAReplacedToken() {
        OffiaccountConfig config = new OffiaccountConfig("wx-offi", "offi-secret");
        OffiaccountAPI first = new OffiaccountAPI(config);
        assertNotNull(first.getTicket().getTicket());
        // A second instance of the same app takes a new token, so the first one's is revoked.
        assertTrue(new OffiaccountAPI(config).getTicket().isSuccess());
        var ticket = first.getTicket();
        assertTrue(ticket.isSuccess());
        assertNotNull(ticket.getTicket());
    }

    @Test
    void offiaccountCodeLogin() {
        WxUserResponse user = OffiaccountCache.get("wx-offi", "offi-secret").login(code("wx-offi", "carol", "snsapi_base"));
        assertTrue(user.isSuccess());
        assertNotNull(user.getOpenId());
    }

    @Test
    void offiaccountWebLogin() {
        OffiaccountAPI api = OffiaccountCache.get("wx-offi", "offi-secret");
        WebUserResponse full = api.webUserInfoLogin(code("wx-offi", "bob", "snsapi_userinfo"));
        assertNotNull(full.getAccessToken());
        assertEquals("bob", full.getNickname());
        WebUserResponse base = api.webUserInfoLogin(code("wx-offi", "bob", "snsapi_base"));
        assertNotNull(base.getAccessToken());
        assertNull(base.getNickname());
        WebUserResponse unknown = api.webUserInfoLogin("no-such-code");
        assertFalse(unknown.isSuccess());
        assertEquals(40029, unknown.getErrCode());
    }
}
