/*
 * Keeps one OffiaccountAPI per app id for the whole process, creating it on first request and
 * returning that same instance on every later call.
 */
package im.dart.boot.open.wx.offiaccount;

import im.dart.boot.common.util.Checker;
import im.dart.boot.open.wx.offiaccount.api.OffiaccountAPI;
import im.dart.boot.open.wx.offiaccount.config.OffiaccountConfig;

import java.util.HashMap;

/**
 * 公众号缓存
 */
public final class OffiaccountCache {

    /**
     * Keyed by app id only, so a later config with the same id but a different secret gets the
     * first instance back.
     */
    private static HashMap<String, OffiaccountAPI> cache = new HashMap<>();

    public static OffiaccountAPI get(OffiaccountConfig config) {
        // A null or empty config yields null instead of an exception.
        if (Checker.isEmpty(config))
            return null;
        var appId = config.getAppId();
        OffiaccountAPI offiaccountAPI;
        // Every read and write of the map happens under the one lock on the cache itself.
        synchronized (cache) {
            offiaccountAPI = cache.get(appId);
            if (Checker.isEmpty(offiaccountAPI)) {
                offiaccountAPI = new OffiaccountAPI(config);
                cache.put(appId, offiaccountAPI);
            }
        }
        return offiaccountAPI;
    }

    public static OffiaccountAPI get(String appId, String appSecret) {
        return get(new OffiaccountConfig(appId, appSecret));
    }

}
