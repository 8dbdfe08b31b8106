/*
 * Holds an access token together with the absolute time it expires, in epoch milliseconds, and
 * reports the token as empty once it is missing or within one minute of that time, so callers can
 * tell whether to fetch a new one.
 */
package im.dart.boot.open.wx.data;

import im.dart.boot.common.data.EmptyData;
import im.dart.boot.common.util.Checker;

/**
 * Token 数据
 *
 */
public class AccessTokenData implements EmptyData {
    private String token;
    /**
     * Defaults to 0, so an instance built without arguments is always empty.
     */
    private long expiresAt = 0;

    public AccessTokenData() {
    }

    public AccessTokenData(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    /**
     * 判断是否有效
     *
     * @return true 无效
     */
    public boolean isEmpty() {
        if (Checker.isEmpty(token)) {
            return true;
        }
        // 添加 1 分钟的缓冲时间
        long cur = System.currentTimeMillis() + 60 * 1000;
        // Example: if expiresAt is now plus 30 seconds, cur is now plus 60 seconds, which is at or
        // past expiresAt, so the token already counts as empty.
        return cur >= expiresAt;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
