package im.dart.boot.open.wx.mini.program.constant;

/**
 * 小程序二维码中的版本信息
 */
public enum Version {

    // 正式版
    release,

    // 测试版
    trial,

    // 开发版
    develop,

}
