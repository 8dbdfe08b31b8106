package im.dart.boot.open.wx;

import im.dart.boot.open.wx.data.AccessTokenData;
import im.dart.boot.open.wx.data.BaseInfo;
import im.dart.boot.open.wx.data.resp.AccessTokenResponse;
import im.dart.boot.open.wx.data.resp.WxUserResponse;
import im.dart.boot.open.wx.mini.program.MiniProgramCache;
import im.dart.boot.open.wx.mini.program.config.MiniProgramConfig;
import im.dart.boot.open.wx.offiaccount.OffiaccountCache;
import im.dart.boot.open.wx.offiaccount.api.OffiaccountAPI;
import im.dart.boot.open.wx.service.AccessTokenService;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules the jobs rest on; nothing here reaches a server.
 */
class RulesTest {

    private static BaseInfo info(Integer code, String msg) {
        BaseInfo info = new BaseInfo();
        info.setErrCode(code);
        info.setErrMsg(msg);
        return info;
    }

    @Test
    void baseInfoSuccess() {
        assertTrue(info(null, null).isSuccess());
        assertTrue(info(0, "anything").isSuccess());
        assertTrue(info(40001, "ok").isSuccess());
        assertFalse(info(40001, "invalid credential").isSuccess());
    }

    @Test
    void accessTokenDataEmptyWithinOneMinuteOfExpiry() {
        long now = System.currentTimeMillis();
        assertTrue(new AccessTokenData().isEmpty());
        assertTrue(new AccessTokenData(null, now + 600_000).isEmpty());
        assertTrue(new AccessTokenData("t", now + 30_000).isEmpty());
        assertFalse(new AccessTokenData("t", now + 600_000).isEmpty());
    }

    @Test
    void tokenServiceRefetchesOnlyWhenExpired() {
        AtomicInteger fetches = new AtomicInteger();
        int[] expiresIn = {7200};
        AccessTokenService service = new AccessTokenService(() -> {
            AccessTokenResponse res = new AccessTokenResponse();
            res.setAccessToken("t" + fetches.incrementAndGet());
            res.setExpiresIn(expiresIn[0]);
            return res;
        });
        assertEquals("t1", service.getAccessToken());
        assertEquals("t1", service.getAccessToken());
        // A token inside the safety margins is stale at once: it is fetched again and not served.
        expiresIn[0] = 60;
        service.setData();
        assertNull(service.getAccessToken());
        assertEquals(3, fetches.get());
    }

    @Test
    void uidPrefersUnionId() {
        WxUserResponse user = new WxUserResponse();
        user.setOpenId("open");
        user.setUnionId("");
        assertEquals("open", user.getUid());
        user.setUnionId("union");
        assertEquals("union", user.getUid());
    }

    @Test
    void cachesKeepOneInstancePerAppId() {
        assertSame(MiniProgramCache.get("wx-rules", "a"), MiniProgramCache.get("wx-rules", "b"));
        assertSame(OffiaccountCache.get("wx-rules", "a"), OffiaccountCache.get("wx-rules", "b"));
        assertNotSame(MiniProgramCache.get("wx-rules", "a"), MiniProgramCache.get("wx-other", "a"));
        assertNull(MiniProgramCache.get(new MiniProgramConfig("wx-rules", "")));
        assertNull(OffiaccountCache.get(null, "a"));
    }

    @Test
    void offiaccountCacheKeepsOneInstanceUnderConcurrentCalls() throws Exception {
        var pool = Executors.newFixedThreadPool(8);
        try {
            for (int round = 0; round < 200; round++) {
                var appId = "wx-race-" + round;
                var start = new CountDownLatch(1);
                var calls = new ArrayList<Future<OffiaccountAPI>>();
                for (int i = 0; i < 8; i++) {
                    calls.add(pool.submit(() -> {
                        start.await();
                        // Equal appIds held in separate string objects, as read from separate requests.
                        return OffiaccountCache.get(new String(appId), "secret");
                    }));
                }
                start.countDown();
                for (var call : calls) {
                    assertSame(OffiaccountCache.get(appId, "secret"), call.get(), appId);
                }
            }
        } finally {
            pool.shutdown();
        }
    }
}
