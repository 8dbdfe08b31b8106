/*
 * Calls the WeChat Official Account HTTP endpoints for one app: each method builds a query map
 * from the config credentials or caller tokens and sends a GET through HttpUtils. The platform
 * access token is fetched by getAccessToken but handed out through an AccessTokenService that
 * calls back into it, and the jsapi ticket request draws its token from that service. Web login is
 * a two-step flow: exchange the code, then fetch the profile only when the granted scope allows
 * it.
 */
package im.dart.boot.open.wx.offiaccount.api;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.open.util.HttpUtils;
import im.dart.boot.open.wx.data.resp.AccessTokenResponse;
import im.dart.boot.open.wx.data.resp.WxUserResponse;
import im.dart.boot.open.wx.offiaccount.config.OffiaccountConfig;
import im.dart.boot.open.wx.offiaccount.data.resp.TicketResponse;
import im.dart.boot.open.wx.offiaccount.data.resp.WebUserResponse;
import im.dart.boot.open.wx.service.AccessTokenService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公众号 API
 */
public class OffiaccountAPI {

    private static final Logger log = LoggerFactory.getLogger(OffiaccountAPI.class);

    /**
     * Never null after construction; it supplies appid and secret to the token and login requests.
     */
    private final OffiaccountConfig config;

    private AccessTokenService atService;

    /**
     * 构造函数
     *
     * @param config 配置
     */
    public OffiaccountAPI(OffiaccountConfig config) {
        if (Checker.isEmpty(config)) {
            throw DartCode.RECEIVED_DATA_EMPTY.exception("Config can not be empty");
        }
        this.config = config;
        // The service receives a callback to this instance's token request, so it fetches with
        // this config's credentials whenever it needs a token; config is assigned first because
        // the callback reads it.
        atService = new AccessTokenService(this::getAccessToken);
    }

    /**
     * 获取 Access Token
     *
     * @return 返回请求结果
     */
    public AccessTokenResponse getAccessToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "client_credential");
        params.put("appid", config.getAppId());
        params.put("secret", config.getAppSecret());
        return HttpUtils.get("https://api.weixin.qq.com/cgi-bin/token", params, AccessTokenResponse.class);
    }

    /**
     * 获取 jsapi_ticket
     *
     * @return 返回请求结果
     */
    public TicketResponse getTicket() {
        // At most two ticket requests are made: if the first does not succeed, setData is called
        // on the token service and the second result is returned whether it succeeds or not.
        var res = getTicketInner();
        if (Checker.isSuccess(res)) {
            return res;
        }
        atService.setData();
        return getTicketInner();
    }

    /**
     * 内层实现
     */
    private TicketResponse getTicketInner() {
        var token = atService.getAccessToken();
        // With no token available the ticket endpoint is not called at all, and the exception
        // propagates out of getTicket, including from its retry.
        if (Checker.isEmpty(token)) {
            throw DartCode.NOT_FOUND.exception("Access token can not be empty");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "jsapi");
        params.put("access_token", token);
        return HttpUtils.get("https://api.weixin.qq.com/cgi-bin/ticket/getticket", params, TicketResponse.class);
    }

    /**
     * 用户登录 Code
     *
     * @param code 登录码
     * @return 返回登录用户数据
     */
    public WxUserResponse login(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("appid", config.getAppId());
        params.put("secret", config.getAppSecret());
        params.put("js_code", code);
        // The body is read as a string and parsed separately here, unlike getAccessToken, which
        // lets HttpUtils map the response directly.
        var body = HttpUtils.get("https://api.weixin.qq.com/sns/jscode2session", params, String.class);
        return JsonUtils.safeToObj(body, WxUserResponse.class);
    }

    /**
     * Web 用户登录 Code
     *
     * @param code 登录码
     * @return 返回 access token 信息
     */
    public WebUserResponse webUserLogin(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("appid", config.getAppId());
        params.put("secret", config.getAppSecret());
        params.put("code", code);
        var body = HttpUtils.get("https://api.weixin.qq.com/sns/oauth2/access_token", params, String.class);
        return JsonUtils.safeToObj(body, WebUserResponse.class);
    }

    /**
     * Web 用户登录获取用户信息
     *
     * @param webAccessToken 用户的 access token
     * @param openId         用户的 openId
     * @return 请求结果
     */
    public WebUserResponse fetchWebUserInfo(String webAccessToken, String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", webAccessToken);
        params.put("openid", openId);
        params.put("lang", "zh_CN");
        var body = HttpUtils.get("https://api.weixin.qq.com/sns/userinfo", params, String.class);
        return JsonUtils.safeToObj(body, WebUserResponse.class);
    }

    /**
     * Web 用户完整登录
     *
     * @param code 认证码
     * @return 返回登录数据
     */
    public WebUserResponse webUserInfoLogin(String code) {
        var user = webUserLogin(code);
        if (!Checker.isSuccess(user)) {
            return user;
        }
        // Example: scope "snsapi_base" returns after one request, while "snsapi_userinfo" triggers
        // the profile fetch; contains means any scope string that includes that text passes.
        if (Checker.isEmpty(user.getScope()) || !user.getScope().contains("snsapi_userinfo")) {
            return user;
        }
        var userInfo = fetchWebUserInfo(user.getAccessToken(), user.getOpenId());
        if (Checker.isSuccess(userInfo)) {
            // A failed profile fetch is ignored, so the caller still gets the token and openid
            // from the first step.
            user.fuse(userInfo);
        }
        return user;
    }

}
