package im.dart.boot.open.wx.data.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import im.dart.boot.open.wx.data.BaseInfo;

/**
 * AccessToken Response
 */
public class AccessTokenResponse extends BaseInfo {

    /**
     * The token is only meaningful when the inherited status marks the response as a success.
     */
    @JsonProperty("access_token")
    private String accessToken;

    /**
     * Lifetime of the token in seconds as sent by the server; null if the field is absent.
     */
    @JsonProperty("expires_in")
    private Integer expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    @JsonProperty("access_token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("expires_in")
    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }
}
