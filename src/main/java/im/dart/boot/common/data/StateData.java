package im.dart.boot.common.data;

/**
 * 带有状态的数据
 */
public interface StateData {

    /**
     * 判断是否成功
     *
     * @return true 成功
     */
    boolean isSuccess();
}
