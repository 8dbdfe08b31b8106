package im.dart.boot.open.wx.inter;

import im.dart.boot.open.wx.data.resp.AccessTokenResponse;

/**
 * 获取 AccessToken 的接口
 *
 */
public interface GetAccessToken {

    /**
     * 获取 AccessToken 信息
     *
     * @return AccessToken 响应数据
     */
    AccessTokenResponse accessToken();
}
