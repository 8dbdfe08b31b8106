/*
 * Mini program configuration that reuses the WeChat app id and secret fields and constructors
 * unchanged.
 */
package im.dart.boot.open.wx.mini.program.config;

import im.dart.boot.open.wx.config.WxConfig;

/**
 * 小程序配置信息
 */
public class MiniProgramConfig extends WxConfig {

    public MiniProgramConfig() {

    }

    public MiniProgramConfig(String appId, String appSecret) {
        super(appId, appSecret);
    }
}
