package im.dart.boot.common.util;

import java.nio.charset.StandardCharsets;

/**
 * 转换工具
 */
public final class Convert {

    /**
     * 字节转 UTF-8 字符串
     *
     * @param bytes 字节
     * @return null 返回 null
     */
    public static String toStr(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
