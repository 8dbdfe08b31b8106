/*
 * Keeps one MiniProgramAPI per app id for the whole process and builds it lazily on first request.
 * Callers with the same app id therefore share one instance and its access token service.
 */
package im.dart.boot.open.wx.mini.program;

import im.dart.boot.common.util.Checker;
import im.dart.boot.open.wx.mini.program.api.MiniProgramAPI;
import im.dart.boot.open.wx.mini.program.config.MiniProgramConfig;

import java.util.HashMap;

/**
 * 微信小程序的缓存
 *
 */
public final class MiniProgramCache {
    /**
     * Keyed by appId alone. A later call with the same appId but a different secret gets back the
     * first instance with its original config.
     */
    private static HashMap<String, MiniProgramAPI> cache = new HashMap<>();

    /**
     * 获取缓存的 MiniProgramAPI 实例
     *
     * @param config 要获取的配置
     * @return 缓存的实例
     */
    public static MiniProgramAPI get(MiniProgramConfig config) {
        // A config Checker reports empty returns null rather than throwing.
        if (Checker.isEmpty(config)) {
            return null;
        }
        String appId = config.getAppId();
        // Locks the map for the whole lookup and insert, so concurrent first calls for one appId
        // cannot create two instances.
        synchronized (cache) {
            MiniProgramAPI res = cache.get(appId);
            if (Checker.isEmpty(res)) {
                res = new MiniProgramAPI(config);
                cache.put(appId, res);
            }
            return res;
        }
    }

    /**
     * 获取缓存的 MiniProgramAPI 实例
     *
     * @param appId     AppId
     * @param appSecret AppSecret
     * @return 缓存的实例
     */
    public static MiniProgramAPI get(String appId, String appSecret) {
        // Builds a fresh config on every call, but it is only used when no instance exists yet for
        // that appId.
        return get(new MiniProgramConfig(appId, appSecret));
    }
}
