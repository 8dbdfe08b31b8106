/*
 * Binds the JSON reply of the login code exchange to fields. The error fields and the success
 * check come from BaseInfo. getUid reduces the reply to one identifier, preferring unionid over
 * openid. Getters and setters are written by hand here, while BaseInfo relies on Lombok. The
 * equality Lombok generates on BaseInfo is inherited unchanged, so two instances compare equal
 * when their errCode and errMsg match, whatever their user fields hold.
 */
package im.dart.boot.open.wx.data.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import im.dart.boot.common.util.Checker;
import im.dart.boot.open.wx.data.BaseInfo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(name = "微信返回", description = "微信返回")
public class WxUserResponse extends BaseInfo {

    @Schema(description = "会话密钥")
    @JsonProperty("session_key")
    private String sessionKey;

    @Schema(description = "用户在开放平台的唯一标识符，若当前小程序已绑定到微信开放平台账号下会返回")
    @JsonProperty("unionid")
    private String unionId;

    @Schema(description = "用户唯一标识")
    @JsonProperty("openid")
    private String openId;

    @Schema(description = "用户昵称")
    @JsonProperty("nickname")
    private String nickName;

    /**
     * Kept as a String, so callers must compare against the text codes, such as "1", rather than
     * integers.
     */
    @Schema(description = "用户的性别，值为1时是男性，值为2时是女性，值为0时是未知")
    @JsonProperty("sex")
    private String sex;

    @Schema(description = "用户个人资料填写的省份")
    @JsonProperty("province")
    private String province;

    @Schema(description = "普通用户个人资料填写的城市")
    @JsonProperty("city")
    private String city;

    @Schema(description = "国家，如中国为CN")
    @JsonProperty("country")
    private String country;

    /**
     * Stored exactly as received; nothing here changes the size suffix or checks the link.
     */
    @Schema(description = "用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。")
    @JsonProperty("headimgurl")
    private String headImgUrl;

    /**
     * Returns unionId when Checker reports it non-empty and openId otherwise. For example, a reply
     * with openid "a" and no unionid gives "a", while adding unionid "u" gives "u". It may be null
     * when neither field was sent.
     */
    public String getUid() {
        return Checker.isEmpty(unionId) ? openId : unionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @JsonProperty("session_key")
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @JsonProperty("unionid")
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @JsonProperty("openid")
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @JsonProperty("nickname")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @JsonProperty("sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    @JsonProperty("province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("headimgurl")
    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
