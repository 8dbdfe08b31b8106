package im.dart.boot.open.wx.config;

import im.dart.boot.common.data.EmptyData;
import im.dart.boot.common.util.Checker;

/**
 * 微信配置信息
 */
public class WxConfig implements EmptyData {

    private String appId;

    private String appSecret;

    public WxConfig() {

    }

    public WxConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * 判断配置是否为空
     *
     * @return AppId 或 AppSecret 为空时返回 true
     */
    @Override
    public boolean isEmpty() {
        return Checker.isEmpty(appId) || Checker.isEmpty(appSecret);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
