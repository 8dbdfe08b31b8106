package im.dart.boot.common.data;

/**
 * 可判空的数据
 */
public interface EmptyData {

    /**
     * 判断是否为空
     *
     * @return true 为空
     */
    boolean isEmpty();
}
