/*
 * Maps the errcode and errmsg fields of a JSON reply and decides from them whether the call
 * succeeded; reply classes extend it to inherit these fields.
 */
package im.dart.boot.open.wx.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import im.dart.boot.common.data.Base;
import im.dart.boot.common.data.StateData;
import im.dart.boot.common.util.Checker;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Objects;

/**
 * 微信基础信息
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class BaseInfo extends Base implements StateData {
    @JsonProperty("errcode")
    private Integer errCode;
    @JsonProperty("errmsg")
    private String errMsg;

    @Override
    public boolean isSuccess() {
        // A reply succeeds in three cases: both fields are absent, errCode is 0, or errMsg is
        // exactly "ok". So errMsg "ok" with errCode 1 still counts as success.
        return Checker.isAllEmpty(errMsg, errCode)
                || Objects.equals(0, errCode)
                || Objects.equals("ok", errMsg);
    }
}
