package im.dart.boot.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具
 */
public final class JsonUtils {

    // The WeChat replies carry more fields than the classes hold, so unknown ones are ignored.
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 对象转 JSON
     */
    public static String toJson(Object obj) throws JsonProcessingException {
        return MAPPER.writeValueAsString(obj);
    }

    /**
     * JSON 转对象
     */
    public static <T> T toObj(String json, Class<T> clazz) throws JsonProcessingException {
        return MAPPER.readValue(json, clazz);
    }

    /**
     * JSON 转对象，失败时不抛出异常
     *
     * @return 文本为空或无法解析时返回 null
     */
    public static <T> T safeToObj(String json, Class<T> clazz) {
        if (Checker.isEmpty(json)) {
            return null;
        }
        try {
            return toObj(json, clazz);
        } catch (JsonProcessingException e) {
            return null;
        }
    }
}
