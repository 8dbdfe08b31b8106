/*
 * Holds either reply of the web login flow: the token, openid and scope fields belong to the code
 * exchange, the profile fields to the userinfo request. webUserInfoLogin parses each reply into
 * its own instance and then calls fuse on the first with the second, so one object can end up
 * carrying both sets of fields. Every field is boxed or a reference, so anything absent from a
 * reply stays null.
 */
package im.dart.boot.open.wx.offiaccount.data.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import im.dart.boot.open.wx.data.BaseInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class WebUserResponse extends BaseInfo {

    /**
     * webUserInfoLogin passes this and openId straight to fetchWebUserInfo, so both must be
     * present in the code exchange reply for the profile step to work.
     */
    @Schema(description = "网页授权接口调用凭证,注意：此access_token与基础支持的access_token不同")
    @JsonProperty("access_token")
    private String accessToken;

    @Schema(description = "access_token接口调用凭证超时时间，单位（秒）")
    @JsonProperty("expires_in")
    private Integer expiresIn;

    @Schema(description = "用户刷新access_token")
    @JsonProperty("refresh_token")
    private String refreshToken;

    @Schema(description = "用户唯一标识，请注意，在未关注公众号时，用户访问公众号的网页，也会产生一个用户和公众号唯一的OpenID")
    @JsonProperty("openid")
    private String openId;

    /**
     * Only this field decides whether webUserInfoLogin makes the profile request; a null or empty
     * scope skips it, and the check is a substring match on the whole string, not a split on
     * commas.
     */
    @Schema(description = "用户授权的作用域，使用逗号（,）分隔")
    @JsonProperty("scope")
    private String scope;

    /**
     * Stays null for ordinary users because the reply omits it.
     */
    @Schema(description = "是否为快照页模式虚拟账号，只有当用户是快照页模式虚拟账号时返回，值为1")
    @JsonProperty("is_snapshotuser")
    private Integer isSnapshotUser;

    @Schema(description = "用户统一标识（针对一个微信开放平台账号下的应用，同一用户的 unionid 是唯一的），只有当scope为 snsapi_userinfo 时返回")
    @JsonProperty("unionid")
    private String unionId;

    @Schema(description = "用户昵称")
    @JsonProperty("nickname")
    private String nickname;

    /**
     * Boxed, so a missing sex stays null, distinct from a reported 0.
     */
    @Schema(description = "用户的性别，值为1时是男性，值为2时是女性，值为0时是未知")
    @JsonProperty("sex")
    private Integer sex;

    @Schema(description = "用户个人资料填写的省份")
    @JsonProperty("province")
    private String province;

    @Schema(description = "普通用户个人资料填写的城市")
    @JsonProperty("city")
    private String city;

    @Schema(description = "国家，如中国为CN")
    @JsonProperty("country")
    private String country;

    @Schema(description = "用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。")
    @JsonProperty("headimgurl")
    private String headImgUrl;

    /**
     * Left null when the reply has no privilege array; an empty array gives an empty list.
     */
    @Schema(description = "用户特权信息，json 数组，如微信沃卡用户为（chinaunicom）")
    @JsonProperty("privilege")
    private List<String> privilege;

    /**
     * Getters carry no annotation but share the property name of the annotated field, so Jackson
     * writes these values under the same snake_case keys it reads.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getScope() {
        return scope;
    }

    public Integer getIsSnapshotUser() {
        return isSnapshotUser;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getSex() {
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

    public List<String> getPrivilege() {
        return privilege;
    }

    /**
     * Setters repeat the field's JSON name so incoming snake_case keys bind through them.
     */
    @JsonProperty("access_token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("expires_in")
    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    @JsonProperty("refresh_token")
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @JsonProperty("openid")
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @JsonProperty("scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    @JsonProperty("is_snapshotuser")
    public void setIsSnapshotUser(Integer isSnapshotUser) {
        this.isSnapshotUser = isSnapshotUser;
    }

    @JsonProperty("unionid")
    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JsonProperty("sex")
    public void setSex(Integer sex) {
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

    @JsonProperty("privilege")
    public void setPrivilege(List<String> privilege) {
        this.privilege = privilege;
    }
}
