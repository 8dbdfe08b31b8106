package im.dart.boot.common.util;

import im.dart.boot.common.data.EmptyData;
import im.dart.boot.common.data.StateData;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 检查工具
 */
public final class Checker {

    /**
     * 判断是否为空
     *
     * @param obj 要检查的对象
     * @return null、空字符串、空集合、空 Map、空数组以及为空的 EmptyData 都返回 true
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Expired tokens and incomplete configs report themselves as empty.
        if (obj instanceof EmptyData) {
            return ((EmptyData) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 判断是否全部为空
     *
     * @param objs 要检查的对象
     * @return 每一个都为空时返回 true
     */
    public static boolean isAllEmpty(Object... objs) {
        for (Object obj : objs) {
            if (isNotEmpty(obj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否成功
     *
     * @param data 状态数据
     * @return null 返回 false
     */
    public static boolean isSuccess(StateData data) {
        return data != null && data.isSuccess();
    }
}
