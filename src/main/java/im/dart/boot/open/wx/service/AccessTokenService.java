/*
 * Caches an access token from GetAccessToken and refreshes it on demand: getAccessToken reads the
 * volatile cache, calls setData when Checker reports it empty, and setData stores a fresh fetch
 * under the lock.
 */
package im.dart.boot.open.wx.service;

import im.dart.boot.common.util.Checker;
import im.dart.boot.open.wx.data.AccessTokenData;
import im.dart.boot.open.wx.data.resp.AccessTokenResponse;
import im.dart.boot.open.wx.inter.GetAccessToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessTokenService {

    private static final Logger log = LoggerFactory.getLogger(AccessTokenService.class);
    private final Object lock = new Object();

    private GetAccessToken getAccessToken;

    /**
     * Volatile so getAccessToken sees data published by setData without taking the lock.
     */
    private volatile AccessTokenData data;

    public AccessTokenService(GetAccessToken getAccessToken) {
        this.getAccessToken = getAccessToken;
    }

    public AccessTokenData fetchAccessTokenData() {
        AccessTokenResponse res = getAccessToken.accessToken();
        if (!Checker.isSuccess(res)) {
            log.error("Get AccessToken Fail : {}", res);
            // setData stores this null, so the next getAccessToken call fetches again.
            return null;
        }
        // Expiry in milliseconds, shortened by five minutes as a safety margin
        long expires = res.getExpiresIn() * 1000L + (System.currentTimeMillis() - 1000 * 60 * 5);
        return new AccessTokenData(res.getAccessToken(), expires);
    }

    public void setData() {
        synchronized (lock) {
            this.data = fetchAccessTokenData();
        }
    }

    public String getAccessToken() {
        // Fetches while no data is held or the held token has expired (AccessTokenData.isEmpty).
        var current = data;
        if (Checker.isEmpty(current)) {
            setData();
            current = data;
        }
        if (Checker.isEmpty(current)) {
            return null;
        }
        return current.getToken();
    }

}
