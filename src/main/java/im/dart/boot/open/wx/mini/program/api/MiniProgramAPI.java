/*
 * Calls the mini program HTTP endpoints with one app's credentials. It fetches access tokens,
 * makes unlimited QR codes and exchanges login codes. The constructor passes its own
 * getAccessToken to an AccessTokenService, and getUnlimitedQRCode asks that service for the token
 * instead of calling the endpoint directly. The QR code reply is either image bytes or a JSON
 * error, so both outcomes are folded into one QRCodeResponse.
 */
package im.dart.boot.open.wx.mini.program.api;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.Convert;
import im.dart.boot.common.util.ImageUtils;
import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.open.util.HttpUtils;
import im.dart.boot.open.wx.data.BaseInfo;
import im.dart.boot.open.wx.data.resp.AccessTokenResponse;
import im.dart.boot.open.wx.data.resp.WxUserResponse;
import im.dart.boot.open.wx.mini.program.config.MiniProgramConfig;
import im.dart.boot.open.wx.mini.program.constant.Version;
import im.dart.boot.open.wx.mini.program.data.resp.QRCodeResponse;
import im.dart.boot.open.wx.service.AccessTokenService;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信小程序 API
 *
 */
public class MiniProgramAPI {
    private final MiniProgramConfig config;
    private final AccessTokenService atService;

    public MiniProgramAPI(MiniProgramConfig config) {
        // Fails at construction, so every method can use config without a null check.
        if (Checker.isEmpty(config)) {
            throw DartCode.RECEIVED_DATA_EMPTY.exception("Config can not be empty");
        }
        this.config = config;
        // Gives atService this instance's token fetch, so tokens are always requested with this
        // config's appid and secret.
        atService = new AccessTokenService(this::getAccessToken);
    }

    /**
     * 获取 AccessToken
     *
     * @return AccessToken
     */
    public AccessTokenResponse getAccessToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "client_credential");
        params.put("appid", config.getAppId());
        params.put("secret", config.getAppSecret());
        // Sends a GET with the client_credential grant and binds the reply straight to
        // AccessTokenResponse; errors come back inside that object rather than as an exception
        // thrown here.
        return HttpUtils.get("https://api.weixin.qq.com/cgi-bin/token", params, AccessTokenResponse.class);
    }

    /**
     * 获取小程序码
     *
     * @param scene   要传递的场景值
     * @param page    要转跳的页面
     * @param version 要打开的小程序版本
     * @param size    二维码的宽度
     * @return 二维码响应数据
     */
    public QRCodeResponse getUnlimitedQRCode(String scene, String page, Version version, int size) {
        // 获取访问凭证令牌
        String token = atService.getAccessToken();
        // Stops before the request, because a call without a token cannot produce an image.
        if (Checker.isEmpty(token)) {
            throw DartCode.NOT_FOUND.exception("Access token can not be empty");
        }
        QRCodeResponse response = new QRCodeResponse();
        String url = "https://api.weixin.qq.com/wxa/getwxacodeunlimit?access_token=" + token;
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("page", page);
        params.put("check_path", true);
        // With a null version, env_version is sent as an empty string rather than left out.
        params.put("env_version", Checker.isEmpty(version) ? "" : version.name());
        params.put("width", size);
        // auto_color and is_hyaline are always true; only scene, page, version and width vary per
        // call.
        params.put("auto_color", true);
        params.put("is_hyaline", true);
        // 请求
        byte[] res = HttpUtils.post(url, params, byte[].class);
        // 转储原始数据
        response.setSource(res);
        // 是图片则解析图片
        BufferedImage img = ImageUtils.read(res);
        // Any body that decodes as an image counts as success, so errCode 0 and errMsg "ok" are
        // set to make isSuccess return true.
        if (img != null) {
            response.setImage(img);
            response.setErrMsg("ok");
            response.setErrCode(0);
        } else {
            // 不是图片尝试转 JSON 对象（只可能是报错信息）
            BaseInfo base = null;
            // Anything other than an image is read as text and parsed as the errcode and errmsg
            // pair.
            String text = Convert.toStr(res);
            if (Checker.isNotEmpty(text)) {
                base = JsonUtils.safeToObj(text, BaseInfo.class);
            }
            // An empty body, or one that does not parse, gets errCode 50000 so the caller still
            // sees a failure.
            if (Checker.isEmpty(base)) {
                response.setErrCode(50000);
                response.setErrMsg("Unkown Error");
            } else {
                response.setErrCode(base.getErrCode());
                response.setErrMsg(base.getErrMsg());
            }
        }
        // The raw bytes are always kept in source, whichever branch ran.
        return response;
    }

    /**
     * Exchanges a login code for session data with the authorization_code grant. The body is
     * fetched as text and parsed with safeToObj, so the result carries user fields or the errcode
     * and errmsg pair.
     */
    public WxUserResponse login(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("appid", config.getAppId());
        params.put("secret", config.getAppSecret());
        params.put("js_code", code);
        String body = HttpUtils.get("https://api.weixin.qq.com/sns/jscode2session", params, String.class);
        return JsonUtils.safeToObj(body, WxUserResponse.class);
    }
}
