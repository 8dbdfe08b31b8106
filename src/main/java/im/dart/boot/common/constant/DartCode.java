package im.dart.boot.common.constant;

/**
 * 错误码
 */
public enum DartCode {

    // 接收到的数据为空
    RECEIVED_DATA_EMPTY,

    // 未找到
    NOT_FOUND;

    /**
     * 生成异常
     *
     * @param message 异常信息
     * @return 带有错误码的异常
     */
    public DartException exception(String message) {
        return new DartException(this, message);
    }

    /**
     * 带有错误码的异常
     */
    public static class DartException extends RuntimeException {

        private final DartCode code;

        public DartException(DartCode code, String message) {
            super(code.name() + ": " + message);
            this.code = code;
        }

        public DartCode getCode() {
            return code;
        }
    }
}
