package im.dart.boot.open.wx.offiaccount.config;

import im.dart.boot.open.wx.config.WxConfig;

/**
 * 公众号配置信息
 */
public class OffiaccountConfig extends WxConfig {

    public OffiaccountConfig() {

    }

    public OffiaccountConfig(String appId, String appSecret) {
        super(appId, appSecret);
    }
}
